/*
 * Builds its view tree in code: a vertical stack holds a title bar above a SwipeRefreshLayout that
 * wraps the web view, and a spinner is centred over everything. The WebViewClient keeps the state
 * of each load. onPageStarted clears the failure flag and shows the spinner, and onReceivedError
 * marks failures of the main frame. onPageFinished hides the spinner, ends a pull refresh, clears
 * history if asked, then reports success. loadPage records the URL so that a pull to refresh
 * reloads it.
 */
package com.syvetor.web.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.syvetor.drama.web.DramaWebInterface
import unnamed.GuideCallback
import unnamed.QuanWebCallback
import unnamed.TouchAreaJSContainer

/**
 * The app's H5 container: an optional title bar, a pull-to-refresh [BaseWebView] with the JS bridge
 * (DramaWebInterface through a [TouchAreaJSContainer]) and a loading indicator.
 */
class QuanWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** Native calls the page makes through the bridge. */
    interface WebViewCallback {
        fun callHandler(method: String, protocol: String, callBackId: String, param: String)
    }

    private val titleBar = TextView(context)
    private val refreshLayout = SwipeRefreshLayout(context)
    private val webView = BaseWebView(context)
    private val loadingView = ProgressBar(context)
    /**
     * The container wraps this web view; it receives the bridge object at the end of init and the
     * QuanWebCallback through setCallback.
     */
    private val jsContainer = TouchAreaJSContainer(webView)

    private var webViewCallback: WebViewCallback? = null
    private var resultCallback: GuideCallback<Boolean>? = null
    private var quanWebCallback: QuanWebCallback? = null
    private var showLoading = true
    private var loadFailed = false
    private var currentUrl: String? = null
    /**
     * History is cleared in onPageFinished rather than right after loadUrl, because at that point
     * the old page is still current and would stay as a back entry.
     */
    private var clearHistoryPending = false

    init {
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.addView(titleBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        refreshLayout.addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Height 0 with weight 1 lets the refresh layout fill all the height left under the title
        // bar.
        content.addView(refreshLayout, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        addView(content, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        addView(loadingView, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        loadingView.visibility = View.GONE

        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                titleBar.text = title
            }
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                loadFailed = false
                if (showLoading) loadingView.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                loadingView.visibility = View.GONE
                refreshLayout.isRefreshing = false
                if (clearHistoryPending) {
                    clearHistoryPending = false
                    webView.clearHistory()
                }
                // The result is true when no main-frame error was seen since the load started; for
                // example, a failed image on the page still leaves it true.
                resultCallback?.onResult(!loadFailed)
                quanWebCallback?.onPageLoaded()
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // A null request is counted as a main-frame failure.
                if (request == null || request.isForMainFrame) loadFailed = true
            }
        }
        // A pull reloads the last URL without clearing history; before any loadPage call it does
        // nothing.
        refreshLayout.setOnRefreshListener { currentUrl?.let { loadPage(it, false) } }
        jsContainer.addJsBridge(DramaWebInterface())
    }

    /** Loads [url]; [clearHistory] starts a new back stack. */
    fun loadPage(url: String, clearHistory: Boolean) {
        // The flag is also reset here, not only in onPageStarted, so isLoadFailed reads false
        // right after this call.
        loadFailed = false
        currentUrl = url
        if (clearHistory) clearHistoryPending = true
        webView.loadUrl(url)
    }

    fun enablePullToRefresh(enabled: Boolean) {
        refreshLayout.isEnabled = enabled
    }

    fun setShowTitleBar(show: Boolean) {
        titleBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setShowLoading(show: Boolean) {
        showLoading = show
        // Turning loading off hides the spinner at once; turning it on only takes effect at the
        // next page start.
        if (!show) loadingView.visibility = View.GONE
    }

    fun setCallbacks(webViewCallback: WebViewCallback?, callback: QuanWebCallback?) {
        this.webViewCallback = webViewCallback
        setCallback(callback)
    }

    fun setCallback(callback: QuanWebCallback?) {
        quanWebCallback = callback
        // The callback is kept both here, to hear of loaded pages, and in the JS container.
        jsContainer.setCallback(callback)
    }

    fun setWebViewCallback(callback: WebViewCallback?) {
        webViewCallback = callback
    }

    fun getWebViewCallback(): WebViewCallback? = webViewCallback

    /** Told whether each page load finished without error. */
    fun setResultCallback(callback: GuideCallback<Boolean>?) {
        resultCallback = callback
    }

    fun getWebView(): WebView = webView

    fun isLoadFailed(): Boolean = loadFailed

    fun getJsContainer(): TouchAreaJSContainer = jsContainer
}
