/*
 * Decides, as a parent layout, whether a touch gesture is taken from its children. ACTION_DOWN
 * resets the state and records where the gesture starts. Each ACTION_MOVE looks at the step since
 * the last event to update horizontalSwipe. ACTION_UP measures the whole gesture against the touch
 * slop and against div to give the final answer. A release that stays inside the slop counts as a
 * tap and runs tapAction. Horizontal distance is halved before every comparison, so sideways
 * motion must be longer to count.
 */
package com.syvetor.drama.play.csj

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout

import com.blankj.utilcode.util.ScreenUtils

import kotlin.math.abs

import unnamed.StringDecoder

class CsjPlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f
    /**
     * The touch slop in pixels. Motion at or below it on both weighted axes counts as small when
     * moving and as a tap on release.
     */
    private var eventFilter = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * A vertical release longer than this is left to the children. It starts at a quarter of the
     * screen height and is reset to a quarter of the view height on each layout.
     */
    private var div = ScreenUtils.getScreenHeight() / 4
    // 水平滑动标记
    private var horizontalSwipe = false

    /**
     * Runs when a release stays inside the slop on both axes, just before the event is
     * intercepted.
     */
    var tapAction: Runnable? = null


    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) return false
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                horizontalSwipe = false
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                downX = ev.x
                downY = ev.y
                lastX = ev.x
                lastY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val dx = ev.x - lastX
                val dy = ev.y - lastY
                val horizontal = abs(dx) * 0.5f
                val vertical = abs(dy) * 1.0f

                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + eventFilter
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dx
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + horizontal
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dy
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + vertical

                lastX = ev.x
                lastY = ev.y

                // 根据本次移动的横竖比例更新水平滑动标记
                if (horizontal > eventFilter || vertical > eventFilter) {
                    // Only reached when one weighted axis exceeds the slop. Example with slop 8:
                    // dx = 20 and dy = 10 give horizontal 10 and vertical 10. 10 is not above 50
                    // but is below 30, so the flag becomes true. A step of dx = 2 and dy = 20
                    // gives 1 and 20, and since 20 > 5 the flag becomes false.
                    if (vertical > 5 * horizontal) {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        horizontalSwipe = false
                    } else if (vertical < 3 * horizontal) {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        horizontalSwipe = true
                    } else if (vertical < horizontal) {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        horizontalSwipe = true
                    } else if (horizontal < eventFilter) {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        horizontalSwipe = false
                    } else if (horizontal > eventFilter * 1.5) {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        horizontalSwipe = true
                    } else {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        horizontalSwipe = false
                    }
                } else {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    // A step inside the slop also marks the gesture horizontal, so the last MOVE
                    // before release sets the flag.
                    horizontalSwipe = true
                }
            }

            MotionEvent.ACTION_UP -> {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())

                // Unlike MOVE, this measures from the down point, so it covers the whole gesture.
                val dx = ev.x - downX
                val dy = ev.y - downY
                val horizontal = abs(dx) * 0.5f
                val vertical = abs(dy) * 1.0f

                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + eventFilter
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dx
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + horizontal
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dy
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + vertical

                if (horizontal > eventFilter || vertical > eventFilter) {
                    if (vertical > horizontal) {
                        // For a mostly vertical release, a drag longer than div goes to the
                        // children; for example, div is 500 px in a 2000 px tall view. A shorter
                        // drag is intercepted only if the last move marked it horizontal.
                        return if (vertical > div) {
                            false
                        } else if (horizontalSwipe) {
                            true
                        } else {
                            false
                        }
                    }
                    // Here the weighted horizontal distance is at least the vertical one.
                    // Intercepting makes the framework send the child ACTION_CANCEL.
                    return true
                } else {
                    // 点击按钮时兼容父布局点击事件
                    tapAction?.run()
                    return true
                }
            }
        }
        // DOWN, MOVE and other actions never intercept, so the children keep receiving events
        // until UP decides.
        return false // 默认放行事件分发
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Keeps the vertical threshold matched to the view's own height after each layout.
        div = height / 4
    }
}
