/*
 * Reacts to a fallback ad driven by an AdController. Once the ad loads, it is shown on the tip
 * view's host activity. Closing the ad, failing to load or failing to show each call the view's
 * retryLoading and then goToWatch.
 */
package com.syvetor.drama.view

import unnamed.AdController
import unnamed.AdListener
import unnamed.PayResult
import unnamed.StringDecoder

internal class ShowDramaFallbackCallback(
    private val tipView: NewUserTipView,
    private val adController: AdController
) : AdListener() {

    override fun onAdLoaded() {
        super.onAdLoaded()
        NewUserTipView.retryLoading(tipView)
        // The ad is shown only from the loaded callback, so show is not called before loading
        // finishes.
        adController.show(NewUserTipView.getHostActivity(tipView))
    }

    override fun onAdClosed() {
        super.onAdClosed()
        NewUserTipView.retryLoading(tipView)
        // Close and both failure paths end the same way, so the user goes on to watch whether or
        // not the ad played.
        tipView.goToWatch()
    }

    override fun onAdFailed(message: String?) {
        super.onAdFailed(message)
        // The log text is built but never printed.
        val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val logPrefix = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val logMessage = logPrefix + message
        NewUserTipView.retryLoading(tipView)
        tipView.goToWatch()
    }

    override fun onAdShowFailed(result: PayResult?) {
        super.onAdShowFailed(result)
        NewUserTipView.retryLoading(tipView)
        tipView.goToWatch()
    }

    /**
     * Nothing happens beyond super here, so goToWatch waits for the close event.
     */
    override fun onAdShowed() {
        super.onAdShowed()
    }
}
