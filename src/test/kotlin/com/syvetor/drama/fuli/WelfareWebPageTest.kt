package com.syvetor.drama.fuli

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.syvetor.web.CommonWebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The welfare tab's web page. The tab opens it by a hidden route with the address and a flag as extras (hidden
 * keys: ""; the flag, put last under the same key, replaces the address, so the tab itself loads nothing); here the
 * page gets the address as the route would hand it. Once its page has loaded, the welfare callback the tab sets
 * releases what waits for the welfare page (TabSwitchUtil's tab-switch ad).
 */
@RunWith(RobolectricTestRunner::class)
class WelfareWebPageTest {

    @Test
    fun theWebPageLoadsItsAddressAndTellsTheWelfarePageLoaded() {
        val page = openWebPage()
        page.mQuanWebView.setCallback(QuanWebCallback())
        val webView = page.mQuanWebView.getWebView()
        assertEquals("http://localhost/fuli", shadowOf(webView).lastLoadedUrl)

        DramaFuliFragment.getLoadFinishFlag().set(false)
        val waited = mutableListOf<String>()
        DramaFuliFragment.whenFragmentLoaded { waited.add("tab-switch ad") }
        assertEquals(emptyList<String>(), waited)
        shadowOf(webView).webViewClient.onPageFinished(webView, "http://localhost/fuli")
        assertEquals(listOf("tab-switch ad"), waited)
    }

    @Test
    fun aPageThatLoadsAfterAFailedOneIsToldLoaded() {
        val page = openWebPage()
        val results = mutableListOf<Boolean?>()
        page.mQuanWebView.setResultCallback { results.add(it) }
        val webView = page.mQuanWebView.getWebView()
        val client = shadowOf(webView).webViewClient
        client.onReceivedError(webView, null, null)
        client.onPageFinished(webView, "http://localhost/fuli")
        client.onPageStarted(webView, "http://localhost/fuli/task", null)
        client.onPageFinished(webView, "http://localhost/fuli/task")
        assertEquals(listOf(false, true), results)
    }

    /** The web page as the route hands it its address. */
    private fun openWebPage(): CommonWebViewFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = CommonWebViewFragment().apply { arguments = Bundle().apply { putString("", "http://localhost/fuli") } }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        return page
    }
}
