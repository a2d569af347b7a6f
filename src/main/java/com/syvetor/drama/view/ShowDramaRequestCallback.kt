/*
 * Handles events for a request submitted through ACompareLoadCenter. On load, it displays the
 * request and then unregisters it. Close and both failure paths call retryLoading and goToWatch. A
 * shown ad triggers the view's toast.
 */
package com.syvetor.drama.view

import com.syvetor.drama.a.ACompareLoadCenter
import unnamed.AdListener
import unnamed.PayResult
import unnamed.StringDecoder

internal class ShowDramaRequestCallback(
    private val tipView: NewUserTipView,
    private val loadRequest: ACompareLoadCenter.LoadRequest
) : AdListener() {

    override fun onAdLoaded() {
        super.onAdLoaded()
        NewUserTipView.retryLoading(tipView)
        // display is called before unregister, and both receive the request that
        // ShowDramaLoadAction passed to load.
        ACompareLoadCenter.instance.display(loadRequest)
        ACompareLoadCenter.instance.unregister(loadRequest)
    }

    override fun onAdClosed() {
        super.onAdClosed()
        NewUserTipView.retryLoading(tipView)
        // Close and the failure callbacks share this ending, so the user goes on to watch whatever
        // the ad's outcome.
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
        val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val logPrefix = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val logMessage = logPrefix + result?.message
        NewUserTipView.retryLoading(tipView)
        tipView.goToWatch()
    }

    override fun onAdShowed() {
        super.onAdShowed()
        // The toast is tied to the show event rather than to loading, so it runs only when the ad
        // is reported as shown.
        NewUserTipView.showToastOf(tipView)
    }
}
