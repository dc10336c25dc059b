/*
 * Vertical fast-scroller that holds a draggable handle and a bubble and links them both ways with
 * a RecyclerView. Dragging places the handle and bubble at the touch point and scrolls the list to
 * the matching share of its items. Scrolling the list moves them the other way. The handle fades
 * in and out with scale and alpha animations, and one HandleHider posted on the view's Handler
 * hides it a second after touch-up or scroll idle. height (from onSizeChanged) and currentAnimator
 * are shared by both paths, and setRecyclerView must be called before either works.
 */
package com.drareren.sofcot2018.views.linearlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.interfaces.OnHandleMoveListener;

import java.util.ArrayList;

/*
 * A custom vertical scroller with handle and bubble
 */

public class FastScroll extends LinearLayout {
    private static final String TAG = "FastScroll";
    private static final String SCALE_Y = "scaleY";
    private static final String SCALE_X = "scaleX";
    private static final String ALPHA = "alpha";
    /**
     * Pixel distance from the track's bottom within which the bubble counts as at the end, so a
     * drag maps to the last item.
     */
    private static final int TRACK_SNAP_RANGE = 5;
    private static final int HANDLE_ANIMATION_DURATION = 100;
    /**
     * Milliseconds to wait after touch-up or scroll idle before the hide animation starts.
     */
    private static final int HANDLE_HIDE_DELAY = 1000;

    private View mBubble;
    private TextView mHandle;
    private RecyclerView mRecyclerView;
    /**
     * Non-null only while a hide animation runs; both of its end callbacks reset it, so a touch
     * can cancel a fade-out in progress.
     */
    private AnimatorSet currentAnimator = null;
    private OnHandleMoveListener mOnHandleMoveListener;
    /**
     * Track length in pixels, taken from the last size change; every position calculation divides
     * by or scales with it.
     */
    private int height;

    private Class mObjectClass;
    private ArrayList<?> mList;
    private int mRowTextViewId;

    /**
     * Single instances, so removeCallbacks can match the exact Runnable that postDelayed queued.
     */
    private final ScrollListener scrollListener = new ScrollListener();
    private final HandleHider handleHider = new HandleHider();

    public FastScroll(Context context) {
        super(context);
        initialise(context);
    }

    public FastScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialise(context);
    }

    public FastScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialise(context);
    }

    private void initialise(Context context) {
        // Make this internal container horizontal
        setOrientation(HORIZONTAL);
        // Lets the handle and bubble draw outside this layout's bounds.
        setClipChildren(false);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the children, which is why findViewById on this
        // view finds them below.
        inflater.inflate(R.layout.scroll_controller, this);
        mBubble = findViewById(R.id.fastscroller_bubble);
        mHandle = findViewById(R.id.fastscroller_handle);
    }

    // Animations for when the handle shows
    private void showHandle() {
        // This set is not stored in currentAnimator, so only a fade-out can be cancelled.
        AnimatorSet animatorSet = new AnimatorSet();
        // Pivot at the bottom-right corner, so the handle grows out of that corner.
        mHandle.setPivotX(mHandle.getWidth());
        mHandle.setPivotY(mHandle.getHeight());
        // Made visible before the animation starts from scale 0; the bubble appears at once,
        // without animating.
        mHandle.setVisibility(View.VISIBLE);
        mBubble.setVisibility(VISIBLE);
        Animator scaleX = ObjectAnimator.ofFloat(mHandle, SCALE_X, 0.0f, 1.0f).setDuration(HANDLE_ANIMATION_DURATION);
        Animator scaleY = ObjectAnimator.ofFloat(mHandle, SCALE_Y, 0.0f, 1.0f).setDuration(HANDLE_ANIMATION_DURATION);
        Animator alpha = ObjectAnimator.ofFloat(mHandle, ALPHA, 0.0f, 1.0f).setDuration(HANDLE_ANIMATION_DURATION);
        animatorSet.playTogether(scaleX, scaleY, alpha);
        animatorSet.start();
    }

    // Animations for when the handle hides
    private void hideHandle() {
        currentAnimator = new AnimatorSet();
        mHandle.setPivotX(mHandle.getWidth());
        mHandle.setPivotY(mHandle.getHeight());
        Animator scaleX = ObjectAnimator.ofFloat(mHandle, SCALE_X, 1.0f, 0.0f).setDuration(HANDLE_ANIMATION_DURATION);
        Animator scaleY = ObjectAnimator.ofFloat(mHandle, SCALE_Y, 1.0f, 0.0f).setDuration(HANDLE_ANIMATION_DURATION);
        Animator alpha = ObjectAnimator.ofFloat(mHandle, ALPHA, 1.0f, 0.0f).setDuration(HANDLE_ANIMATION_DURATION);
        currentAnimator.playTogether(scaleX, scaleY, alpha);
        currentAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // The same reset runs on cancel, so a touch that interrupts the fade leaves the
                // views invisible. onTouchEvent then sees INVISIBLE and plays showHandle from
                // scale 0.
                mHandle.setVisibility(INVISIBLE);
                mBubble.setVisibility(INVISIBLE);
                currentAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mHandle.setVisibility(INVISIBLE);
                mBubble.setVisibility(INVISIBLE);
                currentAnimator = null;
            }
        });
        currentAnimator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        height = h;
    }

    // Sets handle and bubble position
    private void setPosition(float y) {
        // Maps y to a share of the track and places each view so that its top stays inside it.
        // With height 1000, y 500 and a bubble 100 tall, position is 0.5, giving bubble Y = 900 ×
        // 0.5 = 450, within 0 to 900.
        float position = y / height;
        int bubbleHeight = mBubble.getHeight();
        mBubble.setY(getValueInRange(0, height - bubbleHeight, (int) ((height - bubbleHeight) * position)));
        int handleHeight = mHandle.getHeight();
        mHandle.setY(getValueInRange(0, height - handleHeight, (int) ((height - handleHeight) * position)));
    }

    // Clamps value between min and max
    private int getValueInRange(int min, int max, int value) {
        // Returns value limited to min at the low end and max at the high end; if max is below
        // min, max wins.
        int minimum = Math.max(min, value);
        return Math.min(minimum, max);
    }

    // Sets the RecyclerView the FastScroller is assigned to
    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    // Moves the handle and list while the handle is dragged
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {

        // Order matters: place the views, stop any fade-out, drop the pending hide, show the
        // handle if it is hidden, then scroll the list. Returning true for ACTION_DOWN is what
        // keeps the later MOVE and UP events coming here.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            setPosition(event.getY());
            if (currentAnimator != null) {
                currentAnimator.cancel();
            }
            // Prevents the handle from hiding during use
            getHandler().removeCallbacks(handleHider);
            if (mHandle.getVisibility() == View.INVISIBLE) {
                showHandle();
            }
            setRecyclerViewPosition(event.getY());
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Hides the handle and bubble after preset delay
            getHandler().postDelayed(handleHider, HANDLE_HIDE_DELAY);
            return true;
        }

        return super.onTouchEvent(event);
    }

    // Scrolls the list to the correct position
    private void setRecyclerViewPosition(float y) {
        if (mRecyclerView != null) {
            // An adapter must already be set on the RecyclerView.
            int itemCount = this.mRecyclerView.getAdapter().getItemCount();
            float position;
            // Snaps the ends: a bubble at the top maps to the first item, and a bubble whose
            // bottom is within TRACK_SNAP_RANGE of the end maps to the last. Otherwise, with 50
            // items, y 400 and height 1000, position 0.4 gives target 20, while position 1 gives
            // 50, clamped to 49.
            if (mBubble.getY() == 0) {
                position = 0f;
            } else if (mBubble.getY() + mBubble.getHeight() >= height - TRACK_SNAP_RANGE) {
                position = 1f;
            } else {
                position = y / (float) height;
            }
            int targetPosition = getValueInRange(0, itemCount - 1, (int) (position * (float) itemCount));
            mRecyclerView.scrollToPosition(targetPosition);
            if (mOnHandleMoveListener != null) {
                // Tells the listener which item the drag landed on, together with the handle view.
                mOnHandleMoveListener.onMove(mHandle,targetPosition);
            }
            Log.i(TAG,"Position: " + targetPosition);
        }
    }

    // Listener used for onMove() callback
    public void setOnHandleMoveListener(OnHandleMoveListener listener){
        this.mOnHandleMoveListener = listener;
    }

    // Moves the handle and bubble as the list scrolls
    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Takes the visible range from the laid-out children, treating child 0 as the first
            // visible item and assuming the children are contiguous.
            View firstVisibleView = mRecyclerView.getChildAt(0);
            int firstVisiblePosition = mRecyclerView.getChildPosition(firstVisibleView);
            int visibleRange = mRecyclerView.getChildCount();
            int lastVisiblePosition = firstVisiblePosition + visibleRange - 1;
            int itemCount = mRecyclerView.getAdapter().getItemCount();
            int position;
            // Uses the top item unless the list shows its last item and not its first. With 100
            // items, 10 children and the first at 90, the last is 99, so position becomes 99 and
            // the handle moves near the bottom.
            if (firstVisiblePosition == 0) {
                position = firstVisiblePosition;
            } else if (lastVisiblePosition == itemCount - 1) {
                position = itemCount - 1;
            } else {
                position = firstVisiblePosition;
            }
            // Dividing by itemCount keeps the proportion just under 1 for the last item;
            // setPosition clamps the views to the track anyway.
            float proportion = (float) position / (float) itemCount;
            setPosition(height * proportion);
            if (mOnHandleMoveListener != null) {
                mOnHandleMoveListener.onMove(mHandle,position);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                // Idle schedules the fade-out, and dragging cancels it and shows the handle.
                // Settling, which has no case, leaves the handle as it is.
                case RecyclerView.SCROLL_STATE_IDLE:
                    getHandler().postDelayed(handleHider, HANDLE_HIDE_DELAY);
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    getHandler().removeCallbacks(handleHider);
                    if (mHandle.getVisibility() == INVISIBLE) {
                        showHandle();
                    }
                    break;
            }
        }
    }

    // Runnable to hide Handle and Bubble
    private class HandleHider implements Runnable {
        @Override
        public void run() {
            // Runs on the view's Handler thread after HANDLE_HIDE_DELAY, unless removeCallbacks
            // drops it first.
            hideHandle();
        }
    }
}
