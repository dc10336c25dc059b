/*
 * View and navigation helpers: opening web content, showing a single error dialog, animated
 * resizing, animated or instant showing and hiding of views, and hiding the keyboard. openWebView
 * checks connectivity first and otherwise falls back to errorMessage. errorMessage uses
 * removePreviousDialog so that only one MessageDialog with its tag is shown at a time. The show
 * helpers make a view visible when its animation starts, and the hide helpers make it gone or
 * invisible when its animation ends. AnimationAdapterListener provides empty callbacks so a
 * listener overrides only the ones it needs.
 */
package com.drareren.sofcot2018.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;

import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.activities.WebViewActivity;
import com.drareren.sofcot2018.dialogs.MessageDialog;

public class UIUtils {

    /**
     * Open WebView activity to view web content.
     */
    public static void openWebView(Context context, String activityTitle, String url, FragmentManager fragmentManager) {
        if (SystemUtils.isOnline(context)) {
            Intent webViewIntent = new Intent(context, WebViewActivity.class);
            // These extra keys must match the ones WebViewActivity reads.
            webViewIntent.putExtra("key-web-view-title", activityTitle);
            webViewIntent.putExtra("key-web-view-url", url);
            context.startActivity(webViewIntent);
        } else {
            String popupMessage = context.getString(R.string.offline_message);
            // When offline, the method shows the error dialog with an empty title instead of
            // opening the page.
            errorMessage("", popupMessage, fragmentManager);
        }
    }

    /**
     * Show error popup message.
     */
    public static void errorMessage(String title, String message, FragmentManager fragmentManager) {
        FragmentTransaction transaction = removePreviousDialog(MessageDialog.TAG, fragmentManager);
        MessageDialog popup = MessageDialog.newInstance();
        popup.setPopupContent(title, message);
        // Showing through the prepared transaction removes any earlier dialog with this tag and
        // adds the new one in one commit, which is also recorded on the back stack.
        popup.show(transaction, MessageDialog.TAG);
    }

    public static FragmentTransaction removePreviousDialog(String dialogTag, FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment preFragment = fragmentManager.findFragmentByTag(dialogTag);

        // Remove last dialog instance if there is one
        if (preFragment != null) {
            transaction.remove(preFragment);
        }

        // Adding to the back stack lets the back button undo the dialog transaction. The
        // transaction is returned uncommitted, so the caller must commit it, for example through
        // DialogFragment.show.
        transaction.addToBackStack(null);

        return transaction;
    }

    public static class ResizeAnim extends Animation {
        private View view;
        private Param param;
        private final int startSize;
        private final int targetSize;

        ResizeAnim(int targetSize, View view, Param param) {
            // The start size is read once, at construction, so the view must already be laid out.
            // An unmeasured view reports 0, and the animation then grows from 0.
            this.startSize = param == Param.WIDTH ? view.getWidth() : view.getHeight();
            this.targetSize = targetSize;
            this.view = view;
            this.param = param;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            // Linear blend by interpolated time: going from 100 to 300, a time of 0.25 gives 100 +
            // 200*0.25 = 150. Overshooting interpolators push the time past 1 and give sizes
            // beyond the target.
            int value = (int) (startSize + (targetSize - startSize) * interpolatedTime);
            if (param == Param.WIDTH) {
                view.getLayoutParams().width = value;
            } else {
                view.getLayoutParams().height = value;
            }
            // Writing to the layout params does not trigger a layout by itself; requestLayout
            // applies each frame's size.
            view.requestLayout();
        }

        public enum Param {
            HEIGHT, WIDTH
        }

        @Override
        public boolean willChangeBounds() {
            // Tells the animation system that the view's bounds change on every frame.
            return true;
        }
    }

    /**
     * Chooses whether hidden views keep their space (INVISIBLE) or release it (GONE).
     */
    public enum Visibility {
        INVISIBLE, GONE
    }

    public static void resizeView(View view, int targetSize, int duration, Interpolator interpolator, ResizeAnim.Param param,
                                  Animation.AnimationListener listener) {
        ResizeAnim resizeAnim = new ResizeAnim(targetSize, view, param);
        resizeAnim.setInterpolator(interpolator);
        resizeAnim.setDuration(duration);
        // A null listener leaves no listener attached.
        if (listener != null)
            resizeAnim.setAnimationListener(listener);
        view.startAnimation(resizeAnim);
    }

    public static void show(int animation, int duration, final View... views) {
        for (final View view : views) {
            // isShown also returns false when an ancestor is hidden, so such a view is still
            // animated and set to visible.
            if (!view.isShown()) {
                Animation anim = AnimationUtils.loadAnimation(view.getContext(), animation);
                anim.setDuration(duration);
                anim.setAnimationListener(new AnimationAdapterListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Visibility is set at the start so the view appears while the animation
                        // plays rather than after it.
                        view.setVisibility(View.VISIBLE);
                    }
                });
                view.startAnimation(anim);
            }
        }
    }

    public static void show(final View... views) {
        for (final View view : views) {
            if (!view.isShown()) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void hide(int animation, int duration, Visibility visibility, final Animation.AnimationListener listener,
                            final View... views) {
        for (final View view : views) {
            // Views that are not shown are skipped and produce no listener callbacks. With several
            // views, the shared listener is called once for each animated view.
            if (view.isShown()) {
                Animation anim = AnimationUtils.loadAnimation(view.getContext(), animation);
                anim.setDuration(duration);
                anim.setAnimationListener(new AnimationAdapterListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        super.onAnimationStart(animation);
                        if (listener != null) {
                            listener.onAnimationStart(animation);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        super.onAnimationRepeat(animation);
                        if (listener != null) {
                            listener.onAnimationRepeat(animation);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationStart(animation);
                        // Visibility changes only at the end so the view stays visible while it
                        // animates out. Any value other than GONE gives INVISIBLE.
                        view.setVisibility(visibility == Visibility.GONE ? View.GONE : View.INVISIBLE);
                        if (listener != null) {
                            listener.onAnimationEnd(animation);
                        }
                    }
                });
                view.startAnimation(anim);
            }
        }
    }

    public static void hide(Visibility visibility, final View... views) {
        for (final View view : views) {
            if (view.isShown()) {
                view.setVisibility(visibility == Visibility.GONE ? View.GONE : View.INVISIBLE);
            }
        }
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive(view) limits hiding to the case where this view is the input method's current
        // target.
        if (imm.isActive(view)) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static class AnimationAdapterListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

}
