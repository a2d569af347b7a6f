package com.syvetor.web

import android.os.Bundle
import android.view.View
import com.syvetor.basis.base.fragment.LayoutBaseFragment
import com.syvetor.drama.R
import com.syvetor.web.view.QuanWebView
import unnamed.StringDecoder

/**
 * A page of the app's H5 site in a [QuanWebView]. The pages that open it (welfare and mine tabs, withdraw)
 * name its route and argument keys with hidden strings, so no @Route is given here: the route is unknown.
 */
open class CommonWebViewFragment : LayoutBaseFragment() {

    lateinit var mQuanWebView: QuanWebView

    override fun layoutResID(): Int {
        return R.layout.gz_drama_overall_web
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mQuanWebView = view.findViewById(R.id.quan_web_view)
        // The pages that open this one hand the address and a flag as route extras (hidden keys)
        val args = arguments ?: return
        args.getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))?.let {
            mQuanWebView.loadPage(it, args.getBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true))
        }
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
