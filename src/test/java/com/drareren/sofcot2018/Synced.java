package com.drareren.sofcot2018;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drareren.sofcot2018.activities.HomeActivity;
import com.drareren.sofcot2018.network.ApiService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screen tests' way in: the sync as the app runs it, the app's own sign-in, and what the user
 * sees in a list.
 */
final class Synced {

    private Synced() {
    }

    /** Opens Home, whose first run stores every data set of the server, and waits for the end. */
    static HomeActivity home() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestServer.await(() -> App.getContext().isAppLoaded());
        return home;
    }

    /** Signs in through the app's login while Home is open, and waits for the sync that Home starts then. */
    static void signIn(String login, String password) throws InterruptedException {
        ApiService.getInstance().login(login, password, error -> {
            throw new AssertionError(error);
        });
        TestServer.await(() -> !App.getUserInfo().getSignHash().isEmpty() && !App.getContext().haveSomethingToSync());
    }

    /** Opens the screen that the activity started last, as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of the given view in each row of the list, scrolling through it as the user would. */
    static List<String> texts(RecyclerView list, int textViewId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) rowAt(list, i).findViewById(textViewId)).getText().toString());
        }
        return texts;
    }

    /** The row of the list that shows this text. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (shows(rowAt(list, i), text)) {
                return rowAt(list, i);
            }
        }
        throw new AssertionError("No row shows " + text);
    }

    private static View rowAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The list that the tab of this type shows in the activity's pager. */
    static RecyclerView tab(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (RecyclerView) fragment.getView();
            }
        }
        throw new AssertionError("No tab " + type.getSimpleName());
    }

    /** Draws the view as the screen would: Robolectric draws no window, and some views wait for their first draw. */
    static <V extends View> V drawn(V view) {
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888)));
        return view;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().equals(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
