/*
 * Replaces the default smooth scroll of a LinearLayoutManager with one that brings the target item
 * to the start of the list rather than stopping once it is visible. Each smoothScrollToPosition
 * call builds a fresh inner scroller, which borrows the manager's own scroll vector so it knows
 * which way to move.
 */
package com.drareren.sofcot2018.helpers;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

public class SmoothScrollLayoutManager extends LinearLayoutManager {
    public SmoothScrollLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    public SmoothScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        TopSnappedSmoothScroller topSnappedSmoothScroller =
                new TopSnappedSmoothScroller(recyclerView.getContext());
        topSnappedSmoothScroller.setTargetPosition(position);
        startSmoothScroll(topSnappedSmoothScroller);
    }

    private class TopSnappedSmoothScroller extends LinearSmoothScroller {
        public TopSnappedSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegates to the enclosing manager, whose orientation and reverse-layout setting
            // decide the direction of travel.
            return SmoothScrollLayoutManager.this
                    .computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getVerticalSnapPreference() {
            // Aligns the target's leading edge with the list's top, whichever direction the scroll
            // runs.
            return SNAP_TO_START;
        }
    }

}
