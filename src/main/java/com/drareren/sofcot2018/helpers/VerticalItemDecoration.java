/*
 * Spaces the rows of a RecyclerView and paints a coloured band in each gap below every visible
 * row.
 */
package com.drareren.sofcot2018.helpers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class VerticalItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int color;

    public VerticalItemDecoration(int space, int color) {
        this.space = space;
        this.color = color;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each gap is split between the two rows around it: with space 20, a middle row gets 10
        // above and 10 below, so neighbours sit 20 apart.
        outRect.bottom = space / 2;
        outRect.top = space / 2;

        // The first row gets no top gap and the last row no bottom gap, so the list has no extra
        // padding at its ends.
        if(parent.getChildAdapterPosition(view) == 0) {
            outRect.top = 0;
        }

        if(parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = 0;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent,
                       RecyclerView.State state) {
        Paint mPaint = new Paint();
        mPaint.setColor(this.color);

        int left, right, top, bottom;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);

            left = view.getLeft();
            right = view.getRight();
            // The band starts at the row's bottom and is a full space tall, so it covers both
            // halves of the gap between this row and the next.
            top = view.getBottom();
            bottom = view.getBottom() + space;
            c.drawRect(left, top, right, bottom, mPaint);
        }
    }
}
