/*
 * Gives each grid cell left and right insets that add up to the same total in every column, so all
 * cells keep equal widths, and adds the row gap above every row after the first.
 */
package com.syvetor.drama.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spacing between the cells of a grid only: [horizontalSpacing] between columns, [verticalSpacing] between rows. */
class GridSpaceItemDecoration2(
    private val spanCount: Int,
    private val horizontalSpacing: Int,
    private val verticalSpacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // This guard skips items whose position is unknown (-1) and protects the modulo below from
        // a span count of zero.
        if (position < 0 || spanCount <= 0) return
        val column = position % spanCount
        // Example: 3 columns and 30px spacing. Column 0 gets left 0 and right 20, column 1 gets 10
        // and 10, column 2 gets 20 and 0. Each column loses 20px, and every gap between neighbours
        // is 30px.
        outRect.left = column * horizontalSpacing / spanCount
        outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount
        if (position >= spanCount) {
            outRect.top = verticalSpacing
        }
    }
}
