/*
 * Wraps one preloading ad controller for a single position id, hands the wrapper to loadedCallback
 * on each successful load and schedules another load 60 seconds after each failure. The listener
 * given to the request builder drives both paths, posting retries on a main-looper handler; showAd
 * shows the ad in an activity and then repeats the call load() uses.
 */
package com.syvetor.drama.a

import android.app.Activity
import android.os.Handler
import android.os.Looper
import unnamed.AdController
import unnamed.AdListener
import unnamed.AdRequestBuilder
import unnamed.AdResponse
import unnamed.AppUtils

class AHighEcpmDramaA(var positionId: String, var loadedCallback: (AHighEcpmDramaA) -> Unit) {

    companion object {

        /**
         * Delay in milliseconds between a failed load and the next attempt.
         */
        private const val TIMEOUT_MS = 60_000L
    }

    private var adListener: AdListener? = null

    /**
     * Lazy and bound to the main looper, so delayed retries always run on the main thread.
     */
    private val checkEcpmHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    private var ad =
        AdController(AdRequestBuilder().apply {
            setContext(AppUtils.getApplication())
            setPositionId(positionId)
            setPreload(true)
            setListener(object : AdListener() {

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    loadedCallback.invoke(this@AHighEcpmDramaA)
                }

                override fun onAdFailed(code: String?) {
                    super.onAdFailed(code)
                    // 延迟60s重新拉广告
                    checkEcpmHandler.postDelayed({
                        load()
                    }, TIMEOUT_MS)
                }
            })
        })

    fun getAdInfo(): AdResponse? {
        return ad.getAdResponse()
    }


    fun load() {
        ad.showDefault()
    }

    /**
     * After showing, showDefault is called as in load(), so the next ad is requested right away.
     */
    fun showAd(activity: Activity) {
        ad.show(activity)
        ad.showDefault()
    }
}
