/*
 * Draws a solid divider after each list item. getItemOffsets reserves dividerHeight px after every
 * item: at its bottom in a vertical list, at its right otherwise. onDraw then paints a rectangle
 * into each gap for the children on screen. paddingStart and paddingEnd shorten the line across
 * the list, not along it.
 */
package com.syvetor.basis.base.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A divider line of [dividerHeight] px in [dividerColor] between list items, inset by the paddings. */
class RecycleViewDivider(
    context: Context,
    private val orientation: Int,
    private val dividerHeight: Int,
    private val paddingStart: Int,
    private val paddingEnd: Int,
    dividerColor: Int
) : RecyclerView.ItemDecoration() {

    /**
     * Same divider with no insets, so the line runs from the list's own padding on one side to its
     * padding on the other.
     */
    constructor(context: Context, orientation: Int, dividerHeight: Int, dividerColor: Int) :
            this(context, orientation, dividerHeight, 0, 0, dividerColor)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = dividerColor
        style = Paint.Style.FILL
    }

    /**
     * Any orientation other than LinearLayoutManager.VERTICAL is treated as horizontal. The gap is
     * also given to the last item, so a divider follows it too.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == LinearLayoutManager.VERTICAL) outRect.set(0, 0, 0, dividerHeight)
        else outRect.set(0, 0, dividerHeight, 0)
    }

    /**
     * Only attached children are visited, so a divider is drawn for each visible item and none for
     * off-screen ones.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Example: dividerHeight 2 and a child whose bottom is 100 gives a band from 100
                // to 102. With a list width of 1080, no list padding and insets of 32, it runs
                // from x 32 to x 1048.
                val top = child.bottom.toFloat()
                c.drawRect(
                    (parent.paddingLeft + paddingStart).toFloat(), top,
                    (parent.width - parent.paddingRight - paddingEnd).toFloat(), top + dividerHeight, paint
                )
            } else {
                // In a horizontal list the band starts at the child's right edge, and the insets
                // shorten it at the top and bottom instead.
                val left = child.right.toFloat()
                c.drawRect(
                    left, (parent.paddingTop + paddingStart).toFloat(),
                    left + dividerHeight, (parent.height - parent.paddingBottom - paddingEnd).toFloat(), paint
                )
            }
        }
    }
}
