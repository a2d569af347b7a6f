/*
 * A ScrollView that acts as the nested-scrolling parent for a scrollable list held inside its
 * container child, the view found as drama_total_list_ll. When the list scrolls content upward,
 * this view first scrolls itself until it reaches the end of its range, and then puts a background
 * on the tab row. When the list is at its top and still has downward distance left over, this view
 * scrolls back and removes that background. onMeasure sizes the container to this view's own
 * height, and onInterceptTouchEvent takes vertical drags that start above the container. The child
 * views are looked up in onFinishInflate; until then most methods do nothing.
 */
package com.syvetor.drama.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ScrollView

import androidx.core.view.NestedScrollingParent3
import androidx.core.view.NestedScrollingParentHelper

import com.google.android.material.tabs.TabLayout
import com.syvetor.drama.R

import kotlin.jvm.JvmOverloads

import unnamed.DimenResolver
import unnamed.StringDecoder

class HomeNestedScrollViewB @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr), NestedScrollingParent3 {

    val TAG: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    /**
     * Reused buffer for getLocationInWindow; index 1 holds the window Y.
     */
    private val tabOutLocation = IntArray(2)

    private var mTopMargin = DimenResolver.getDimensionPixelSize(R.dimen.gz_dp_88)   // VIEW的top距离顶部距离

    private var mDownY = 0  // 记录DOWN事件的Y坐标

    private var mDownX = 0  // 记录DOWN事件的X坐标

    /**
     * Set after the first MOVE of a gesture so that the intercept decision is made only once; DOWN
     * and UP clear it.
     */
    private var isInSameEvent = false   // 每次事件都被拦截判断多次

    private var isTabOnTheTop = false
    private var scaledTouchSlop = 0

    private var dramaTotalListLl: View? = null
    private var dramaTabLayout: TabLayout? = null
    private var dramaTabLayoutHeight = 0
    private var dramaTabLl: View? = null
    private var mScrollingParentHelper: NestedScrollingParentHelper? = null

    init {
        val viewConfiguration = ViewConfiguration.get(context)
        scaledTouchSlop = viewConfiguration.scaledTouchSlop
    }

    /**
     * Creates the helper lazily on first use, then returns the same instance every time.
     */
    private fun getScrollingParentHelper(): NestedScrollingParentHelper? {
        mScrollingParentHelper ?: run {
            mScrollingParentHelper = NestedScrollingParentHelper(this)
        }
        return mScrollingParentHelper
    }

    /**
     * tab的top距离顶部还差多少scroll的距离
     */
    private fun getTabCanScrollY(): Int {
        // For example, if the container top is at window Y 300 and mTopMargin is 100, this gives
        // 200; at window Y 50 it gives 0.
        val can = getTabTopToWindow() - mTopMargin
        return Math.max(can, 0)
    }

    /**
     * Measures the container child, not the TabLayout; it returns 0 when the container was not
     * found.
     */
    private fun getTabTopToWindow(): Int {
        val tabLayout = dramaTotalListLl
        tabLayout?.getLocationInWindow(tabOutLocation)
        if (tabLayout != null) {
            val logMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + tabOutLocation[1]
            return tabOutLocation[1]
        }
        return 0
    }

    private fun isTabScrolledTop(): Boolean {
        return dramaTotalListLl?.let {
            getTabTopToWindow() <= mTopMargin
        } ?: false
    }

    /**
     * Lets ScrollView clamp the scroll, so only the real change is counted. For example, with
     * scrollY 100, a maximum of 150 and dy 80, myConsumed is 50 and the child keeps the other 30.
     */
    private fun onNestedScrollInternal(dy: Int, consumed: IntArray?): Int {
        val oldScrollY = scrollY
        scrollBy(0, dy)
        val myConsumed = scrollY - oldScrollY
        if (consumed != null) {
            consumed[1] += myConsumed
        }
        return myConsumed
    }

    /**
     * Acts only when the state changes, so the calls made on every pre-scroll do not reset the
     * background again and again.
     */
    private fun setTabOnTheTop(onTop: Boolean) {
        if (isTabOnTheTop != onTop) {
            isTabOnTheTop = onTop
            val logMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isTabOnTheTop
            if (onTop) {
                dramaTabLl?.setBackgroundResource(R.drawable.drama_tab_on_top_bg)
            } else {
                dramaTabLl?.background = null
            }
        }
    }

    /**
     * True while the view can still show content above; this matches a downward finger drag.
     */
    private fun viewCanScrollDown(view: View) = view.canScrollVertically(-1)

    private fun viewCanScrollUp(view: View): Boolean {
        return view.canScrollVertically(1)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        dramaTotalListLl = findViewById(R.id.drama_total_list_ll)
        dramaTabLayout = findViewById(R.id.drama_tab_layout)
        dramaTabLl = findViewById(R.id.drama_tab_ll)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        var intercepted = false
        if (ev != null) {
            val x = ev.x.toInt()
            val y = ev.y.toInt()
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    mDownY = y
                    mDownX = x
                    isInSameEvent = false
                    // Lets ScrollView record the DOWN for its own drag tracking; its return value
                    // is ignored.
                    super.onInterceptTouchEvent(ev)
                }
                MotionEvent.ACTION_MOVE -> {
                    if (!isInSameEvent) {
                        val childUnderPointer = dramaTotalListLl
                        val yForChildLayout = y
                        val deltaY = y - mDownY
                        val deltaX = x - mDownX
                        // Only vertically dominant moves count; horizontal drags stay with the
                        // children.
                        if (Math.abs(deltaY) > Math.abs(deltaX)
                            && childUnderPointer != null) {
                            val logMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + scrollY +
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + yForChildLayout +
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + childUnderPointer.top
                            // 触点位于可滚动布局上方时由父布局拦截
                            if (scrollY + yForChildLayout < childUnderPointer.top) {
                                intercepted = true
                            }
                        }
                        isInSameEvent = true
                    }
                }
                MotionEvent.ACTION_UP -> {
                    isInSameEvent = false
                }
            }
        }
        return intercepted
    }


    /**
     * Gives the container exactly this view's height, so the list fills the viewport once this
     * view is scrolled to its end. Setting layoutParams again requests a new layout, so this is
     * done only when the height differs.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        dramaTotalListLl?.let { childLayout ->
            val layoutParam = childLayout.layoutParams
            val measureHeight = measuredHeight
            if (layoutParam.height != measureHeight) {
                layoutParam.height = measureHeight
                childLayout.layoutParams = layoutParam
                val logMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + measureHeight
            }
        }
        dramaTabLayout?.let { dramaTabLayoutHeight = it.measuredHeight }
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    /**
     * Only upward content scrolls are handled here, and this view takes its share before the
     * child. Downward scrolls wait for onNestedScroll, so the list scrolls back to its own top
     * first.
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // todo 需要处理dx?
        if (dramaTotalListLl == null) return
        // target is the nested scroll view
        if (isScrollUp(dy)) {
            // scroll up
            if (dy > 0) {
                val myConsumed = onNestedScrollInternal(dy, consumed)
                // 父布局完全展开的时候
                if (myConsumed <= 0) {
                    // Zero consumed means this view is already at the end of its range.
                    setTabOnTheTop(true)
                }
            }
        }
    }

    /**
     * 判断是否收起父布局, 仅仅用于向下滚动时候
     *
     */
    private fun isScrollDown(dy: Int): Boolean {
        return dy < 0
    }

    private fun isScrollUp(dy: Int): Boolean {
        return dy > 0
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        // Only the distance the child could not use is taken, and only once the child cannot
        // scroll further toward its top. The tab background is cleared even if this view consumed
        // nothing.
        if (isScrollDown(dyUnconsumed) && !viewCanScrollDown(target)) {
            val myConsumed = onNestedScrollInternal(dyUnconsumed, consumed)
            setTabOnTheTop(false)
        }
    }

    override fun onNestedFling(
        target: View,
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ): Boolean {
        // Returning false lets the child fling on its own.
        return false
    }

    override fun onStartNestedScroll(
        child: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // Accepts every nested scroll, whatever the axis or type.
        return true
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        getScrollingParentHelper()?.onStopNestedScroll(target, type)
    }

    override fun onNestedScrollAccepted(
        child: View,
        target: View,
        axes: Int,
        type: Int
    ) {
        getScrollingParentHelper()?.onNestedScrollAccepted(child, target, axes, type)
    }

    override fun onNestedPreFling(
        target: View,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return false
    }

    /**
     * Left empty; the overload with the consumed array holds the handling.
     */
    override fun onNestedScroll(
        target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int
    ) {
    }


}
