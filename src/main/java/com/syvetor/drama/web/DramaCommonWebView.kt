package com.syvetor.drama.web

import android.app.Activity
import com.syvetor.drama.constant.DramaRouterPath
import com.syvetor.drama.windows.FloatWindow2
import unnamed.FloatWebViewController
import java.lang.ref.WeakReference

/**
 * The welfare float window of the main screen and the player: a web page over the current Activity
 * (FloatWindow2), told of page changes and sent commands from native pages.
 */
class DramaCommonWebView private constructor() {

    /** The window: a [FloatWindow2]. */
    var controller: FloatWebViewController? = FloatWindow2()

    private var activityRef: WeakReference<Activity>? = null

    /** The last state the page reported through the JS bridge. */
    var floatWindowState: String? = null
        private set

    companion object {
        private val INSTANCE: DramaCommonWebView by lazy { DramaCommonWebView() }

        @JvmStatic
        fun getInstance(): DramaCommonWebView = INSTANCE

        fun instance(): DramaCommonWebView = INSTANCE

        val instance: DramaCommonWebView
            @JvmName("instanceValue") get() = INSTANCE
    }

    /** The main screen's Activity hosts the window. */
    fun attach(activity: Activity) {
        activityRef = WeakReference(activity)
        controller?.onPageCreate(activity)
    }

    fun show(activity: Activity) {
        activityRef = WeakReference(activity)
        controller?.show(activity)
    }

    fun hide() {
        controller?.hide()
    }

    fun onPageChanged(activity: Activity?, pageName: String) {
        activity ?: return
        controller?.onPageChange(activity, pageName)
    }

    /** true when the page took the back key. */
    fun handleBackPressed(): Boolean = controller?.goBack() ?: false

    fun setFloatWindowState(status: String) {
        floatWindowState = status
        controller?.onPageNameChanged(status)
    }

    fun refresh() {
        controller?.reload()
    }

    fun refreshPage() {
        activityRef?.get()?.let { controller?.onResume(it) }
    }

    fun openPage(type: Int, subType: Int, dramaId: String?) {
        sendCommand(type, subType, dramaId)
    }

    fun jumpToDrama(type: Int, subType: Int, dramaId: String?) {
        sendCommand(type, subType, dramaId)
    }

    /** Hands the page a command: its id, a code and the drama it concerns. */
    fun sendCommand(type: Int, subType: Int, dramaId: String?) {
        controller?.sendResult(type, subType, dramaId ?: "")
    }

    fun openWebPage(activity: Activity) {
        show(activity)
    }

    fun openWithdrawPage(activity: Activity) {
        DramaRouterPath.jumpToWithdrawPage()
    }
}
