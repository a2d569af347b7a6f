package com.syvetor.drama.web

import com.syvetor.drama.datacenter.SignedInConfig
import android.os.Looper
import android.view.ViewGroup
import androidx.core.view.children
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.main.MainActivity
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The welfare float window the main page attaches and shows (FloatWindow2: a view over the Activity).
 * It shows once the server config gave the user's mode (the mode's flag is a hidden string, so any mode passes).
 * The page it loads is DramaRouterPath.rewardRoute, whose path is a hidden string: only the region host is left.
 */
@RunWith(RobolectricTestRunner::class)
class DramaCommonWebViewTest {

    @After
    fun hideWindow() = DramaCommonWebView.getInstance().hide()

    @Test
    fun theWelfareWindowComesOverTheMainScreen() {
        answerConfig("""{"userMode":"1","configInfo":{}}""")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val window = DramaCommonWebView.getInstance()
        window.attach(activity)
        window.show(activity)
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)

        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        assertEquals(1, content.children.count { it is DramaOverallWebView })
        assertTrue(window.controller!!.isVisited(activity))

        window.hide()
        assertEquals(0, content.children.count { it is DramaOverallWebView })
    }

    // The welfare page lives on from one Activity to the next, so it is made with the application, not with the
    // first Activity it comes over
    @Test
    fun theWelfarePageIsMadeWithTheApplication() {
        answerConfig("""{"userMode":"1","configInfo":{}}""")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        DramaCommonWebView.getInstance().show(activity)
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)

        val page = activity.findViewById<ViewGroup>(android.R.id.content).children.single { it is DramaOverallWebView }
        assertSame(activity.application, page.context)
    }

    /** Hands DataCenter a server answer the way its index request does (the answer's data key is a hidden string). */
    private fun answerConfig(config: String) {
        SignedInConfig.parse(config)
    }
}
