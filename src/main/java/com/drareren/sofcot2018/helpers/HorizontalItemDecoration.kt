/*
 * Spaces the items of a horizontal RecyclerView and paints a coloured bar in each gap.
 * getItemOffsets splits space into a half on each side of every item, dropping the outer half of
 * the first and last items. onDraw fills a rectangle space wide from each visible child's right
 * edge.
 */
package com.drareren.sofcot2018.helpers

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * RecyclerView Item Decoration for horizontal view (View draw between items)
 */
class HorizontalItemDecoration(val space: Int,
                               val color: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = space / 2
        outRect.right = space / 2

        // With space 10, neighbours each give 5, so the gap is 10 and the first item stays flush.
        if (parent.getChildAdapterPosition(view) === 0) {
            outRect.left = 0
        }

        // This needs an adapter to be set, or the !! throws.
        if (parent.getChildAdapterPosition(view) === parent.adapter!!.itemCount - 1) {
            outRect.right = 0
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val paint = Paint()
        paint.color = color

        for (i in 0 until parent.childCount) {
            val item = parent.getChildAt(i)
            val left = item.right
            val right = left + space
            val top = item.top
            val bottom = item.bottom
            c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
        }
    }
}
