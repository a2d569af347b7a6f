/*
 * A RecyclerView subclass whose nested-scrolling and touch-interception overrides each call the
 * RecyclerView implementation with the same arguments and return its result unchanged, so
 * scrolling and fling hand-off to a parent behave as in a plain RecyclerView. Around each call it
 * assembles a text from StringDecoder output and the call's arguments or result. The overrides
 * share no state with one another, and none of them changes the order of calls.
 */
package com.syvetor.drama.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.syvetor.drama.R
import kotlin.jvm.JvmOverloads
import unnamed.DimenResolver
import unnamed.StringDecoder

class NestedRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Built once per instance, at construction, from StringDecoder.
     */
    val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    /**
     * Resolved through DimenResolver when the view is constructed, before any layout pass.
     */
    private var minTop = DimenResolver.getDimen(R.dimen.gz_dp_84)

    override fun dispatchNestedFling(
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ): Boolean {
        // The fling and the consumed flag go to the parent untouched, so the parent's answer is
        // returned as is.
        return super.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return super.dispatchNestedPreFling(velocityX, velocityY)
    }

    // The debug messages below are built but never logged.
    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?,
        type: Int
    ): Boolean {
        var msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dx + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dy + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + type

        // consumed may be null when the caller does not want consumed offsets, and then the let is
        // skipped. When it is present, it[0] and it[1] are read before super fills them, so they
        // hold the values from before the dispatch. This text replaces the earlier msg rather than
        // appending to it.
        consumed?.let {
            msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + it[0] +
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + it[1]
        }

        // Super writes the parent's share into consumed and offsetInWindow, and it returns true
        // when the parent consumed part of the scroll.
        val dispatchNestedPreScroll = super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)
        msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dispatchNestedPreScroll
        return dispatchNestedPreScroll
    }

    /**
     * This overload has no type argument, and the six-argument overload at the end handles the
     * calls that carry a touch or non-touch type.
     */
    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?
    ): Boolean {
        var msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dxConsumed +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dyConsumed +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dxUnconsumed +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dyUnconsumed

        val dispatchNestedScroll = super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)
        msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dispatchNestedScroll
        return dispatchNestedScroll
    }

    override fun isNestedScrollingEnabled(): Boolean {
        // The flag set through setNestedScrollingEnabled is read back unchanged.
        val isNestedScrollingEnabled = super.isNestedScrollingEnabled()
        val msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isNestedScrollingEnabled

        return isNestedScrollingEnabled
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Super runs first for every event, null included, so RecyclerView alone decides
        // interception. A null ev skips the let, and actions other than DOWN, MOVE and UP, such as
        // CANCEL, match no branch.
        val result = super.onInterceptTouchEvent(ev)
        ev?.let {
            when (it.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    val msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + result
                }

                MotionEvent.ACTION_MOVE -> {
                    var msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + result
                }

                MotionEvent.ACTION_UP -> {
                    val msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + result
                }
            }
        }

        return result
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        val msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + enabled
        // The flag is stored by super, so isNestedScrollingEnabled reads it back.
        super.setNestedScrollingEnabled(enabled)
    }

    override fun startNestedScroll(axes: Int, type: Int): Boolean {
        // Super runs before the text is built, so the text can include whether a nested-scrolling
        // parent accepted the given axes.
        val startNestedScroll = super.startNestedScroll(axes, type)
        val msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + axes +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + type +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + startNestedScroll

        return startNestedScroll
    }

    /**
     * type separates touch scrolling from non-touch scrolling such as a fling.
     */
    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
        type: Int
    ): Boolean {
        val msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dxConsumed +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dyConsumed +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dxUnconsumed +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dyUnconsumed +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + type

        val dispatchNestedScroll = super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type)

        val msg2 = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dispatchNestedScroll
        return dispatchNestedScroll
    }
}
