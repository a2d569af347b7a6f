/*
 * Hosts a QuanWebView inside this FrameLayout and loads either a debug URL or the reward route
 * into it. Through QuanWebCallback the page reports a list of rectangles in dp and whether back
 * presses should be handled. The rectangles are stored and checked on each ACTION_DOWN to decide
 * whether that whole gesture reaches the web page, and until a list arrives no touch is
 * dispatched. reload() loads again only after a failed load.
 */
package com.syvetor.drama.web

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView
import android.widget.FrameLayout

import com.syvetor.drama.R
import com.syvetor.drama.constant.DramaRouterPath
import com.syvetor.drama.debug.DramaDebug
import com.syvetor.web.view.QuanWebView

import unnamed.DebugConfig
import unnamed.DisplayAdapter
import unnamed.GuideCallback
import unnamed.QuanWebCallback
import unnamed.StringDecoder

class DramaOverallWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * 是否允许分发事件，默认为false
     */
    private var dispatchAllowed = false

    /**
     * 防误触区域（dp）
     */
    private var disableTouchAreas: List<DisableTouchAreaBean>? = null

    /**
     * 是否允许处理返回键
     */
    private var backPressEnabled = false

    /**
     * Assigned at the end of init, after it has been configured and started loading; public
     * methods reach it through safe calls.
     */
    private var webView: QuanWebView? = null

    companion object {
        private val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    init {
        // Inflating with this as the root attaches the layout to this FrameLayout, so findViewById
        // can find the web view among its children.
        inflate(context, R.layout.gz_drama_overall_web, this)
        val quanWebView = findViewById<QuanWebView>(R.id.quan_web_view)
        quanWebView.enablePullToRefresh(false)
        // The callback is registered before loadPage is called.
        quanWebView.setCallbacks(null, object : QuanWebCallback {
            override fun onDisableTouchAreas(areaList: List<DisableTouchAreaBean>) {
                // The new list replaces any earlier one and is first used on the next ACTION_DOWN.
                disableTouchAreas = areaList
            }

            override fun enableOnBackPressed(enabled: Boolean) {
                setBackPressEnabled(enabled)
            }
        })
        quanWebView.setShowTitleBar(false)
        quanWebView.setShowLoading(false)
        loadUrl(quanWebView)
        webView = quanWebView
    }

    private fun loadUrl(quanWebView: QuanWebView?) {
        var isDebug = false
        var debugUrl = ""

        // The debug URL is used only when debug config is on and the URL is non-empty; otherwise
        // the reward route loads.
        if (DebugConfig.isDebug()) {
            debugUrl = DramaDebug.getFloatWindowUrl()
            if (debugUrl.isNotEmpty()) {
                isDebug = true
            }
        }

        if (isDebug) {
            quanWebView?.loadPage(debugUrl, true)
        } else {
            quanWebView?.loadPage(DramaRouterPath.rewardRoute, true)
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val rawX = event.rawX
        val rawY = event.rawY
        // Only ACTION_DOWN re-checks the areas, so MOVE and UP events follow the decision made at
        // the start of the gesture.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            checkTouchInArea(rawX, rawY)
        }
        return if (dispatchAllowed) {
            super.dispatchTouchEvent(event)
        } else {
            false
        }
    }

    private fun checkTouchInArea(x: Float, y: Float) {
        // With no list reported yet, the previous decision is left as it is.
        if (disableTouchAreas != null) {
            // Reset first, and any one matching area turns dispatch back on, so the result is the
            // union of all areas and an empty list blocks every touch.
            dispatchAllowed = false
            disableTouchAreas?.forEach {
                // Origin and size are converted from dp to px and compared with raw screen
                // coordinates; for example at density 2, x=10 and w=100 give left 20 and right
                // 220, and points on an edge do not count because the comparisons are strict.
                val left: Float = DisplayAdapter.dpToPxFloat(it.x.toFloat())
                val right: Float = left + DisplayAdapter.dpToPx(it.w.toFloat())
                val top: Float = DisplayAdapter.dpToPxFloat(it.y.toFloat())
                val bottom: Float = top + DisplayAdapter.dpToPx(it.h.toFloat())
                val str =
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + left + "-" + right + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + top + "-" + bottom
                if (x > left && x < right) {
                    if (y > top && y < bottom) {
                        // 触点位于区域内，允许分发事件
                        dispatchAllowed = true
                    }
                }
            }
        }
    }

    fun getBackPressEnabled(): Boolean {
        return backPressEnabled
    }

    fun setBackPressEnabled(enabled: Boolean) {
        backPressEnabled = enabled
    }

    fun setResultCallback(callback: GuideCallback<Boolean>) {
        webView?.setResultCallback(callback)
    }

    fun getWebView(): WebView? {
        return webView?.getWebView()
    }

    fun reload() {
        // A page that loaded successfully is left untouched.
        if (webView?.isLoadFailed() == true) {
            loadUrl(webView)
        }
    }
}
