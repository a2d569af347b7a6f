package com.syvetor.drama.web

import com.syvetor.drama.datacenter.SignedInConfig
import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.web.view.QuanWebView
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wendu.dsbridge.CompletionHandler
import wendu.dsbridge.DWebView

/**
 * The H5 pages' JS bridge (DramaWebInterface), reached the way a page reaches it: through the web view of the
 * float window, which QuanWebView gives the bridge when it is made. The bridge's JSON keys are hidden strings,
 * i.e. empty in this build, so the page's arguments travel under the key "".
 */
@RunWith(RobolectricTestRunner::class)
class DramaWebInterfaceTest {

    private fun bridgeOf(view: DramaOverallWebView): DramaWebInterface =
        (view.getWebView() as DWebView).getJavascriptObject(null) as DramaWebInterface

    private fun down(xPx: Float, yPx: Float): MotionEvent {
        val now = SystemClock.uptimeMillis()
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, xPx, yPx, 0)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun thePageSetsWhereTouchesReachTheFloatWindow() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = DramaOverallWebView(activity)
        activity.setContentView(view)
        idle()
        val reached = mutableListOf<Int>()
        // the page's container (Robolectric's WebView has no size of its own to be hit)
        view.findViewById<QuanWebView>(R.id.quan_web_view).setOnTouchListener { _, event -> reached.add(event.actionMasked); true }
        val density = activity.resources.displayMetrics.density

        // no areas from the page yet: the window lets every touch through to the screen below
        assertFalse(view.dispatchTouchEvent(down(10f, 10f)))

        // the page names one area (dp): touches there reach the page, the others pass through
        val area = JSONObject().put("x", 0).put("y", 0).put("w", 100).put("h", 50)
        bridgeOf(view).videoDisableTouchArea(JSONObject().put("", JSONArray().put(area).toString()))
        idle()
        assertTrue(view.dispatchTouchEvent(down(50 * density, 20 * density)))
        assertFalse(view.dispatchTouchEvent(down(50 * density, 200 * density)))
        assertEquals(listOf(MotionEvent.ACTION_DOWN), reached)
    }

    @Test
    fun thePageAsksWhetherTheUserIsAMember() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bridge = bridgeOf(DramaOverallWebView(activity))
        answerConfig("""{"memberInfo":{"userMemberInfo":{"memberType":20,"expireTime":0}},"configInfo":{}}""")

        val answers = mutableListOf<String?>()
        bridge.isMemberUser(JSONObject(), handler(answers))
        idle()
        assertEquals(listOf("true"), answers)
    }

    @Test
    fun thePageColoursTheNavigationBar() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bridge = bridgeOf(DramaOverallWebView(activity))
        bridge.controlMainTabMask(JSONObject().put("", ""))
        idle()
        assertEquals(ContextCompat.getColor(activity, R.color.color_000000), activity.window.navigationBarColor)
    }

    @Test
    fun thePageReportsTheFloatWindowState() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bridge = bridgeOf(DramaOverallWebView(activity))
        bridge.floatWindowStateChange(JSONObject().put("", "opened"))
        assertEquals("opened", DramaCommonWebView.getInstance().floatWindowState)
    }

    private fun handler(answers: MutableList<String?>) = object : CompletionHandler<String> {
        override fun complete(retValue: String?) { answers.add(retValue) }
        override fun complete() { answers.add(null) }
        override fun setProgressData(value: String?) {}
    }

    /** Hands DataCenter a server answer the way its index request does (the answer's data key is a hidden string). */
    private fun answerConfig(config: String) {
        SignedInConfig.parse(config)
    }
}
