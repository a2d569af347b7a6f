package com.syvetor.web

import android.os.Bundle
import android.view.View
import com.syvetor.basis.base.fragment.LayoutBaseFragment
import com.syvetor.drama.R
import com.syvetor.web.view.QuanWebView

/**
 * A page of the app's H5 site in a [QuanWebView]. The pages that open it (welfare and mine tabs, withdraw)
 * name its route and argument keys with hidden strings, so no @Route is given here: the route is unknown.
 */
open class CommonWebViewFragment : LayoutBaseFragment() {

    lateinit var mQuanWebView: QuanWebView

    /** The page to load when the view is made. */
    var url: String? = null

    override fun layoutResID(): Int {
        return R.layout.gz_drama_overall_web
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mQuanWebView = view.findViewById(R.id.quan_web_view)
        url?.let { mQuanWebView.loadPage(it, true) }
    }

    override fun onBackPressed(): Boolean {
        val webView = mQuanWebView.getWebView()
        if (webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }
}
