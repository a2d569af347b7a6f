/*
 * Runs once the ad config arrives after an ad load, and decides whether to show the loaded ad by
 * comparing its price with the config's first-ad minimum ecpm. The outcome is held back until the
 * presenter's timeout window, counted from startTimeMillis, has run out, by posting to the main
 * thread with the remaining delay. When the ad is shown, showAdCallback receives true just before
 * show is called. When the price is too low, it receives false and no ad is shown.
 */
package com.syvetor.drama.main

import android.app.Activity
import com.blankj.utilcode.util.TimeUtils
import unnamed.AdController
import unnamed.AppConfigResponse
import unnamed.MainThreadRunner
import unnamed.StringDecoder

class NewUserInnerAdLoadedListener(dramaA: AdController, presenter: DramaMainPresenter, showAdCallback: Function1<Boolean, Unit>?,
                                   activity: Activity) : Function1<AppConfigResponse.AdConfig?, Unit> {
    private val dramaA = dramaA
    private val presenter = presenter
    private val showAdCallback = showAdCallback
    private val activity = activity

    override fun invoke(adConfig: AppConfigResponse.AdConfig?) {
        // A null config or a null firstAdMinEcpm gives a threshold of 0.0, so any price of at
        // least 0.0 passes.
        val dv = (adConfig?.firstAdMinEcpm ?: 0.0)
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val baseStr = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dramaA.adResponse.price +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dv
        val afterChangeTimeMillis = System.currentTimeMillis()
        // 剩余等待时间 = 超时时长 - 已耗时
        val remainingMillis = presenter.timeoutMillis - (System.currentTimeMillis() - presenter.startTimeMillis)
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val timeStr = StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                TimeUtils.millis2String(presenter.startTimeMillis) + StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                TimeUtils.millis2String(afterChangeTimeMillis) + StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                remainingMillis + StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // 如果本次加载的广告ecpm不低于配置ecpm则展示广告
        if (dramaA.adResponse.price >= dv) {
            // 还有剩余等待时间，延迟展示广告
            if (remainingMillis > 0) {
                MainThreadRunner.postDelayed({
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    val delayedStr = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dramaA.adInfo.adId
                    // The callback runs before show, so its true arrives before the ad is
                    // displayed.
                    showAdCallback?.invoke(true)
                    dramaA.show(activity)
                }, remainingMillis)
            } else {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val showStr = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dramaA.adInfo.adId
                // 没有剩余等待时间，直接展示广告
                showAdCallback?.invoke(true)
                dramaA.show(activity)
            }
        } else {
            // The false result is also held until the window ends, so the caller is answered at
            // the same point in time on either path.
            if (remainingMillis > 0) {
                MainThreadRunner.postDelayed({
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    showAdCallback?.invoke(false)
                }, remainingMillis)
            } else {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                showAdCallback?.invoke(false)
            }
        }

    }
}
