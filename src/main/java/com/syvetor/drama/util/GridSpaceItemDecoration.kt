package com.syvetor.drama.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of a grid: [horizontalSpacing] between columns, [verticalSpacing] between rows,
 * [leftEdge] and [rightEdge] outside the first and the last column.
 */
class GridSpaceItemDecoration(
    private val spanCount: Int,
    private val horizontalSpacing: Int,
    private val verticalSpacing: Int,
    private val leftEdge: Int,
    private val rightEdge: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position < 0 || spanCount <= 0) return
        val column = position % spanCount
        // Every column gets the same width: the edges and gaps are shared out evenly
        val total = leftEdge + rightEdge + horizontalSpacing * (spanCount - 1)
        val each = total / spanCount
        outRect.left = leftEdge + column * horizontalSpacing - column * each
        outRect.right = each - outRect.left
        if (position >= spanCount) {
            outRect.top = verticalSpacing
        }
    }
}
