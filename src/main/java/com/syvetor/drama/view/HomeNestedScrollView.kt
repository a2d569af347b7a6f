/*
 * A ScrollView that acts as a nested-scroll parent for a list container below a header. On upward
 * drags it scrolls itself first, so the header moves away before the child list scrolls. Once it
 * can scroll no further, it marks the tab as pinned and gives it a background. When the child
 * reaches its top and still has downward motion left over, the parent scrolls back and unpins the
 * tab. The layout children are looked up in onFinishInflate, and onMeasure sizes the container to
 * this view's height.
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

import unnamed.ResUtil
import unnamed.i1ilill

class HomeNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr), NestedScrollingParent3 {

    val TAG: String = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())

    /**
     * Offset from the window top at which the tab counts as reaching the top.
     */
    private var mTopMargin = ResUtil.getDimen(R.dimen.gz_dp_88)


    private var isTabOnTheTop: Boolean = false // tab是否固定在顶部




    private var dramaTotalListLl: View? = null

    /**
     * Reused buffer for getLocationInWindow; index 1 holds the window y.
     */
    private val tabOutLocation = intArrayOf(0, 0)

    private var isInSameEvent = false // 是否在同一个事件序列中，用来只在第一次ACTION_MOVE时判断是否拦截

    private var mDownX = 0
    private var mDownY = 0

    private var scaledTouchSlop = 0

    private var dramaTabLayout: TabLayout? = null // 顶部tab
    private var dramaTabLayoutHeight: Int = 0


    init {
        scaledTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    private var mScrollingParentHelper: NestedScrollingParentHelper? = null
    /**
     * Created lazily on the first accepted or stopped nested scroll.
     */
    private fun getScrollingParentHelper(): NestedScrollingParentHelper? {
        if (mScrollingParentHelper == null) {
            mScrollingParentHelper = NestedScrollingParentHelper(this)
        }
        return mScrollingParentHelper
    }

    private fun getTabCanScrollY(): Int {
        val y = getTabTopToWindow() - mTopMargin
        return y.coerceAtLeast(0)
    }

    /**
     * tab距离窗口顶部的距离
     */
    private fun getTabTopToWindow(): Int {
        // Without the container, 0 is returned.
        val view = dramaTotalListLl ?: return 0
        view.getLocationInWindow(tabOutLocation)
        val msg = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()) + tabOutLocation[1]
        return tabOutLocation[1]
    }

    /**
     * 是否已经滚动到tab顶部
     */
    private fun isTabScrolledTop(): Boolean {
        if (dramaTotalListLl == null) {
            return false //没有tab控件时默认未滑动
        }
        return getTabTopToWindow() <= mTopMargin
    }

    /**
     * 处理自定义的滚动事件
     */
    private fun onNestedScrollInternal(dy: Int, consumed: IntArray?): Int {
        val oldScrollY = scrollY
        // scrollBy is clamped to the scroll range, so the measured change can be smaller than dy.
        // Example: dy is 30 with 10 left, so 10 is returned and added to consumed[1], and the
        // child gets the remaining 20.
        scrollBy(0, dy)
        val myConsumed = scrollY - oldScrollY
        consumed?.let { it[1] += myConsumed }
        return myConsumed
    }

    /**
     * 是否在顶部固定导航tab
     */
    private fun setTabOnTheTop(onTheTop: Boolean) {
        // The background changes only when the state flips, not on every scroll step.
        if (isTabOnTheTop != onTheTop) {
            isTabOnTheTop = onTheTop
            val msg = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()) + isTabOnTheTop
            if (isTabOnTheTop) {
                dramaTabLayout?.setBackgroundResource(R.drawable.drama_tab_on_top_bg)
            } else {
                dramaTabLayout?.background = null
            }
        }
    }

    /**
     * 判断此View 是否能向下滚动
     */
    private fun viewCanScrollDown(view: View): Boolean {
        // canScrollVertically(-1) checks whether the view can still move toward its content top.
        return view.canScrollVertically(-1)
    }

    /**
     * 判断此View 是否能向上滚动
     */
    private fun viewCanScrollUp(view: View): Boolean {
        return view.canScrollVertically(1)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Either id can be missing. A null container makes onNestedPreScroll do nothing.
        dramaTotalListLl = findViewById(R.id.drama_total_list_ll)
        dramaTabLayout = findViewById(R.id.drama_tab_layout)
    }

    /**
     * 竖向滑动且触点位于列表容器上方时拦截事件，横向滑动不拦截
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        var intercepted = false
        ev?.let { event ->
            val x = event.x.toInt()
            val y = event.y.toInt()

            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    mDownY = y
                    mDownX = x
                    isInSameEvent = false
                    // The super call lets ScrollView record the down state. Its result is ignored,
                    // so a DOWN event is never intercepted.
                    super.onInterceptTouchEvent(ev)
                }
                MotionEvent.ACTION_MOVE -> {
                    if (!isInSameEvent) {
                        val deltaY: Int = y - mDownY
                        val deltaX: Int = x - mDownX
                        // Only the first MOVE of a gesture decides, and only when the vertical
                        // movement is greater than the horizontal.
                        if (Math.abs(deltaY) > Math.abs(deltaX)) {
                            dramaTotalListLl?.let { view ->
                                val msg = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()) + scrollY +
                                        i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()) + y +
                                        i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()) + view.top
                                // scrollY + y turns the touch into content coordinates. A touch
                                // above the container is intercepted so that this view scrolls the
                                // header. Example: scrollY 100, y 200, top 500 gives 300 < 500, so
                                // the event is intercepted.
                                if (scrollY + y < view.top) {
                                    intercepted = true
                                }
                            }
                        }
                        isInSameEvent = true
                    }
                }
                MotionEvent.ACTION_UP -> {
                    // A new ACTION_DOWN also resets this flag.
                    isInSameEvent = false
                }
            }
        }
        return intercepted
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        dramaTotalListLl?.let { view ->
            view.layoutParams.let { lp ->
                if (lp.height != measuredHeight) { //高度与ScrollView保持一致
                    // Making the container as tall as this view lets it fill the viewport once the
                    // header has scrolled away.
                    lp.height = measuredHeight
                    view.layoutParams = lp
                    val msg = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()) + measuredHeight
                }
            }
        }
        dramaTabLayout?.let { view ->
            dramaTabLayoutHeight = view.measuredHeight
        }
        i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
    }



    //region NestedScrollingParent3

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        if (dramaTotalListLl == null) {
            return
        }
        // Because of the && short-circuit, the parent scrolls only for a positive dy. Example: a
        // dy of 40 with 15 left consumes 15, so the tab is not yet pinned. The next dy of 40
        // consumes 0, so the tab is pinned.
        if (isScrollUp(dy) &&        // 向上滑动
            onNestedScrollInternal(dy, consumed) <= 0
        ) {
            setTabOnTheTop(true)
        }
    }

    // 向下滑动
    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        // This runs when the child is at its top and motion toward the top is left over. The
        // parent then scrolls back and the tab is unpinned.
        if (isScrollDown(dyUnconsumed) && !viewCanScrollDown(target)) {
            onNestedScrollInternal(dyUnconsumed, consumed)
            setTabOnTheTop(false)
        }
    }

    /**
     * Left empty because the overload with the consumed array does the work.
     */
    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
    ) {
    }

    override fun onStartNestedScroll(
        child: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // Every nested scroll is accepted, whatever its axes or type.
        return true
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        getScrollingParentHelper()?.onNestedScrollAccepted(child, target, axes, type)
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        getScrollingParentHelper()?.onStopNestedScroll(target, type)
    }

    // 是否向下滑动
    private fun isScrollDown(dyUnconsumed: Int): Boolean {
        return dyUnconsumed < 0
    }

    // 是否向上滑动
    private fun isScrollUp(dyUnconsumed: Int): Boolean {
        return dyUnconsumed > 0
    }

    override fun onNestedFling(
        target: View,
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ): Boolean {
        // Returning false here and in onNestedPreFling leaves flings wholly to the child.
        return false
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        return false
    }
    //endregion

}
