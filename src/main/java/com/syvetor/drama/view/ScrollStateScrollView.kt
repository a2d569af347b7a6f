package com.syvetor.drama.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/**
 * A scroll view that tells its listener when scrolling starts and when it has come to rest
 * (no scroll change for [STOP_DELAY_MS]), so the lists inside can report what became visible.
 */
class ScrollStateScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    interface OnScrollStateListener {
        fun onScrollStart()
        fun onScrollStop()
    }

    private var onScrollStateListener: OnScrollStateListener? = null
    private var scrolling = false

    private val stopCheck = Runnable {
        scrolling = false
        onScrollStateListener?.onScrollStop()
    }

    fun setOnScrollStateListener(listener: OnScrollStateListener?) {
        onScrollStateListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (!scrolling) {
            scrolling = true
            onScrollStateListener?.onScrollStart()
        }
        removeCallbacks(stopCheck)
        postDelayed(stopCheck, STOP_DELAY_MS)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(stopCheck)
        super.onDetachedFromWindow()
    }

    companion object {
        private const val STOP_DELAY_MS = 100L
    }
}
