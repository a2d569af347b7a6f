/*
 * Ad listener handed to the drama widget. It returns a bare FrameLayout built on the container's
 * context for each ad view and leaves every ad lifecycle callback empty, so nothing is bound,
 * shown or reported.
 */
package com.syvetor.drama.review

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.dp.IDPAdListener

import unnamed.PagerController

class DrawAdListener : IDPAdListener(), PagerController {

    override fun createAdView(container: ViewGroup): View = FrameLayout(container.context)

    override fun onAdShow(data: Map<String, Any>) {
    }

    override fun bindAdView(adView: View, list: MutableList<String>, index: Int, count: Int, pageHolder: PagerController.PageHolder, data: Map<String, Any>) {
    }

    override fun onAdDismissed() {
    }

    override fun onAdLoaded(data: Map<String, Any>) {
    }

    override fun onAdError(code: Int, data: Map<String, Any>?) {
    }

    override fun onAdFinished(data: Map<String, Any>?) {
    }
}
