/*
 * Static helpers that swap fragments and launch the app's screens. The two fragment methods share
 * the same animation switch and differ only in how they use the back stack. Each start method
 * builds an explicit Intent, adds the extras its target screen needs, and hands it to the private
 * startActivity, so every launch goes through the Context it was given. Most launchers first set
 * App's transition flag. News and Infos open the shared web viewer with a URL that carries the
 * user's sign hash when one exists.
 */
package com.drareren.sofcot2018.utils;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.activities.AbstractListActivity;
import com.drareren.sofcot2018.activities.CameraActivity;
import com.drareren.sofcot2018.activities.ExhibitorActivity;
import com.drareren.sofcot2018.activities.FacultyActivity;
import com.drareren.sofcot2018.activities.MyVisitsActivity;
import com.drareren.sofcot2018.activities.PlanActivity;
import com.drareren.sofcot2018.activities.ProgramActivity;
import com.drareren.sofcot2018.activities.WebViewActivity;
import com.drareren.sofcot2018.utils.ConstantUtils.CommonValues;
import com.drareren.sofcot2018.utils.ConstantUtils.WebUrl;
import com.drareren.sofcot2018.utils.ConstantUtils.WebView;

public class ActivityUtils {
    /**
     * NONE matches no case in either switch, so no custom animation is set and the platform
     * default applies.
     */
    public enum FragmentAnim {
        NONE,
        SLIDE_VERTICAL,
        FADE
    }

    /**
     * Replaces whatever the container id holds and does not add the transaction to the back stack.
     * Back therefore cannot restore the old fragment, and the pop animations passed for
     * SLIDE_VERTICAL never play here.
     */
    public static void replaceFragment(FragmentManager fragmentManager, Fragment newFragment, @IdRes int id, FragmentAnim animMode) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (animMode) {
            case FADE:
                transaction.setCustomAnimations(android.R.anim.fade_in,android.R.anim.fade_out);
                break;
            case SLIDE_VERTICAL:
                transaction.setCustomAnimations(R.anim.slide_up_entry, R.anim.slide_up_exit, R.anim.slide_down_enty, R.anim.slide_down_exit);
                break;
        }
        // commit() schedules the transaction to run later on the main thread. Calling it after the
        // host has saved its state throws IllegalStateException.
        transaction.replace(id, newFragment).commit();
    }

    /**
     * Places the new fragment on top of the current content of the container id and records the
     * transaction with a null name. Back then removes the new fragment, and in SLIDE_VERTICAL mode
     * the slide-down pop animations play.
     */
    public static void addFragment(FragmentManager fragmentManager, Fragment newFragment, @IdRes int id, FragmentAnim animMode) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (animMode) {
            case FADE:
                transaction.setCustomAnimations(android.R.anim.fade_in,android.R.anim.fade_out);
                break;
            case SLIDE_VERTICAL:
                transaction.setCustomAnimations(R.anim.slide_up_entry, R.anim.slide_up_exit, R.anim.slide_down_enty, R.anim.slide_down_exit);
                break;
        }
        transaction.add(id, newFragment).addToBackStack(null).commit();
    }

    public static void startMyVisits(Context context) {
        App.setIsOnTransition(true);
        startActivity(context, new Intent(context, MyVisitsActivity.class));
    }

    public static void startProgram(Context context) {
        App.setIsOnTransition(true);
        Intent intent = new Intent(context, ProgramActivity.class);
        // The extra key is a literal that is not defined in ConstantUtils, so the receiving screen
        // must read the same literal. The value selects Program rather than
        // CommonValues.SESSION_WORKSHOP.
        intent.putExtra("LabelTypeSession", ConstantUtils.CommonValues.SESSION_PROGRAM);
        startActivity(context, intent);
    }

    public static void startAbstracts(Context context) {
        App.setIsOnTransition(true);
        startActivity(context, new Intent(context, AbstractListActivity.class));
    }

    public static void startFaculty(Context context) {
        App.setIsOnTransition(true);
        startActivity(context, new Intent(context, FacultyActivity.class));
    }

    public static void startExhibitors(Context context) {
        App.setIsOnTransition(true);
        startActivity(context, new Intent(context, ExhibitorActivity.class));
    }

    public static void startNews(Context context) {
        App.setIsOnTransition(true);
        String url = WebUrl.NEWS;
        // The hash parameter is added only when the sign hash is non-empty. For a hash "ab12" the
        // URL becomes NEWS followed by "&&mobilehash=ab12".
        if (!App.getUserInfo().getSignHash().isEmpty()) {
            url = url.concat("&&mobilehash=" + App.getUserInfo().getSignHash());
        }
        startWebViewer(context, context.getString(R.string.infos), url);
    }

    /**
     * Unlike the other launchers, this one does not set App's transition flag.
     */
    public static void startSelfie(Context context) {
        startActivity(context, new Intent(context, CameraActivity.class));
    }

    public static void startMap(Context context, @Nullable String exhibitor, @Nullable String xCoordinate, @Nullable String yCoordinate) {
        App.setIsOnTransition(true);
        Intent intent = new Intent(context, PlanActivity.class);
        // TextUtils.isEmpty treats null and "" the same way, so either value leaves the extra out.
        if (!TextUtils.isEmpty(exhibitor)) {
            intent.putExtra(CommonValues.KEY_EXHIBITOR, exhibitor);
        }
        // Coordinates are passed only as a pair. For example, x "120" with a null y sends neither
        // coordinate.
        if (!TextUtils.isEmpty(xCoordinate) && !TextUtils.isEmpty(yCoordinate)) {
            intent.putExtra(CommonValues.KEY_X_COORDINATE, xCoordinate);
            intent.putExtra(CommonValues.KEY_Y_COORDINATE, yCoordinate);
        }
        startActivity(context, intent);
    }

    public static void startInfos(Context context) {
        App.setIsOnTransition(true);
        String url = WebUrl.INFOS;
        if (!App.getUserInfo().getSignHash().isEmpty()) {
            url = url.concat("&&mobilehash=" + App.getUserInfo().getSignHash());
        }
        startWebViewer(context, context.getString(R.string.infos), url);
    }

    /**
     * Both extras use the WebView keys from ConstantUtils, so the viewer must read them under
     * those same keys.
     */
    private static void startWebViewer(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WebView.KEY_WEB_VIEW_TITLE, title);
        intent.putExtra(WebView.KEY_WEB_VIEW_URL, url);
        startActivity(context, intent);
    }

    /**
     * This is the single point where activities are launched. The intents carry no
     * FLAG_ACTIVITY_NEW_TASK, so callers should pass an Activity context.
     */
    private static void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
