package com.syvetor.drama.a.style

import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.syvetor.drama.R
import com.yao.guang.adcore.ad.loader.AdLoader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.AdListener

/** J22: the in-player ad page loads the ad of its position and shows it; a failed load closes the page. */
@RunWith(RobolectricTestRunner::class)
class CPOnSPageTest {

    private val events = mutableListOf<String>()

    private val listener = object : AdListener() {
        override fun onAdShowed() { events.add("showed") }
        override fun onVideoFinished() { events.add("finished") }
        override fun onAdFailed(msg: String?) { events.add("failed") }
    }

    @After
    fun reset() {
        AdLoader.clearFills()
        AdLoader.setLoadSucceeds(true)
    }

    private fun startPage(): CPOnSPage {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        CPOnSPage.start(app, "pause-ad", listener)
        val intent: Intent = shadowOf(app).nextStartedActivity
        val page = Robolectric.buildActivity(CPOnSPage::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        return page
    }

    @Test
    fun showsTheLoadedAd() {
        AdLoader.addFill("pause-ad", 2.5)
        val page = startPage()

        assertEquals(listOf("showed", "finished"), events)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.iv_close).visibility)
    }

    @Test
    fun aFailedLoadClosesThePage() {
        AdLoader.setLoadSucceeds(false)
        val page = startPage()

        assertEquals(listOf("failed"), events)
        assertTrue(page.isFinishing)
    }
}
