/*
 * Shows a DramaOverallWebView as a full-screen translucent window attached to an activity's
 * window. show() records the activity, creates the view once and schedules attachment on the main
 * looper. Attachment retries every 100 ms until the activity's decor view has a window token,
 * which the attached-dialog window type needs. viewAdded guards against adding twice and tells
 * remove() whether there is a view to take away. destroy() removes the window and drops the view,
 * so the next show() builds a new one.
 */
package com.syvetor.drama.windows

import android.app.Activity
import android.graphics.PixelFormat
import android.os.Handler
import android.os.Looper
import android.view.WindowManager

import com.syvetor.drama.web.DramaOverallWebView

import unnamed.FloatWebViewController
import unnamed.StringDecoder

class FloatWindow1 : FloatWebViewController {

    /**
     * Created on the first show() and reused until destroy().
     */
    private var overallWebView: DramaOverallWebView? = null

    private val windowParams: WindowManager.LayoutParams by lazy {
        WindowManager.LayoutParams()
    }

    private val handler by lazy {
        Handler(Looper.getMainLooper())
    }

    private var viewAdded = false

    private var windowManager: WindowManager? = null

    private var activity: Activity? = null

    /**
     * These parameters are set once and reused for every add; only the token changes on each
     * attach.
     */
    init {
        windowParams.apply {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG
            height = WindowManager.LayoutParams.MATCH_PARENT
            width = WindowManager.LayoutParams.MATCH_PARENT
            format = PixelFormat.TRANSLUCENT
            windowAnimations = android.R.style.Animation_Toast
            // 不拦截窗口外的触摸，不获取焦点，并使背景变暗
            flags =
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        }
    }

    override fun showRemind(activity: Activity, remindType: String) {

    }

    override fun isShowing(): Boolean {
        return false
    }

    override fun show(activity: Activity) {
        try {
            this@FloatWindow1.activity = activity
            if (overallWebView == null) {
                overallWebView = DramaOverallWebView(activity)
            }
            // Clears any pending attach from an earlier call so only one attach chain runs.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({
                attachOverlay()
            }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun attachOverlay() {
        // The token stays null until the decor view is attached to a window, so the attach is
        // rescheduled 100 ms later with no limit on retries.
        val decorToken = activity?.window?.decorView?.windowToken
        if (decorToken == null) {
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({
                attachOverlay()
            }, 100)
            return
        }
        // The service name comes from StringDecoder, and the cast is to a nullable WindowManager,
        // so later calls on it are skipped when it is null.
        windowManager =
            activity?.getSystemService(StringDecoder.decode(byteArrayOf(), byteArrayOf())) as WindowManager?
        windowParams.token = decorToken
        addOverlayView()
    }

    private fun addOverlayView() {
        try {
            if (viewAdded) {
                return
            }
            viewAdded = true
            windowManager?.addView(overallWebView, windowParams)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun updateType(type: String) {

    }

    override fun onResult(from: Int, subType: Int, resultExt: String) {

    }

    override fun canShow(activity: Activity): Boolean {
        return false
    }

    override fun refresh(activity: Activity) {

    }

    override fun destroy() {
        activity?.let { remove(it) }
        // Dropping the view makes the next show() create and load a fresh one.
        overallWebView = null
    }

    override fun remove(activity: Activity) {
        try {
            // Cancels a pending attach so that no view is added after removal.
            handler.removeCallbacksAndMessages(null)
            if (viewAdded) {
                viewAdded = false
                // removeViewImmediate takes the view out synchronously before returning.
                windowManager?.removeViewImmediate(overallWebView)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Cleared even when removal throws, so a later show() has to supply the activity again.
        this.activity = null
    }

    override fun hide() {

    }
}
