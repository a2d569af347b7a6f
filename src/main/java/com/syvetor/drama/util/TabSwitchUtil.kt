/*
 * Decides whether to load and show an ad when the user switches to the Fuli or Mine tab. Loads are
 * throttled by a minimum interval since the last such ad closed. checkShowSwitchAd is the entry
 * point: it applies the interval check, waits for the target fragment to finish loading if needed,
 * then calls loadA. loadA resolves two ad positions through getAPosition and hands a two-entry
 * request to ACompareLoadCenter. Positions, the interval and the close time live in the companion
 * and are shared by all callers; the interval follows the ad config observed on DataCenter.
 */
package com.syvetor.drama.util

import android.app.Activity
import com.syvetor.drama.a.ACompareLoadCenter
import com.syvetor.drama.a.style.CPOnSPage
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.fuli.DramaFuliFragment
import com.syvetor.drama.mine.DramaMineFragment
import unnamed.AdListener
import unnamed.PayResult
import unnamed.StringDecoder
import unnamed.UserGroupStrings

/**
 * Singleton reached through instance; the private constructor leaves InstanceHolder as the only
 * creator.
 */
class TabSwitchUtil private constructor() {

    /**
     * Yields true whenever the operate mode differs from MODE_DEFAULT; the answer arrives through
     * the callback, so it is not available when this method returns.
     */
    fun isNeedShowSwitchAd(callback: (Boolean) -> Unit) {
        OperateModeUtil.getInstance()
            .getOperateMode { isOperateMode -> callback(isOperateMode != OperateModeUtil.MODE_DEFAULT) }
    }

    // 预加载切换广告
    fun preLoadTabSwitchAd(activity: Activity) {
        getAPosition { adPositionA, adPositionB ->
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + UserGroupStrings.instance.reportTag
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            // Position A is preloaded through CPOnSPage and position B through ACompareLoadCenter,
            // matching the two entries later put in the load request.
            CPOnSPage.preload(activity, adPositionA)
            ACompareLoadCenter.getLazyInstance().loadSingle(adPositionB,activity)
        }
    }

    // 为true时切换广告加载完成后不展示
    fun setSwitchAdEnabled(enabled: Boolean) {
        switchAdEnabled = enabled
    }

    // 按当前Tab检查并加载切换广告
    fun checkShowSwitchAd(contextActivity: Activity, tabName: String) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + tabName
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val fuliTabName = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + DramaFuliFragment::class.simpleName
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val mineTabName = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + DramaMineFragment::class.simpleName
        val currentTime = System.currentTimeMillis()
        // With the default 60000 ms and lastLoadTime starting at 0, the first check passes; after
        // a close at time t, a switch at t+45000 returns here and one at t+61000 goes on.
        if (currentTime - lastLoadTime < minIntervalMs) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (currentTime - lastLoadTime) +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + minIntervalMs +
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            return
        }
        // Tab names other than these two fragment class names load nothing.
        if (tabName == DramaFuliFragment::class.simpleName) {
            val fragmentIsLoad = DramaFuliFragment.getLoadFinishFlag().get()
            if (fragmentIsLoad) {
                loadA(contextActivity)
            } else {
                // The flag is set once and never cleared in this class, so at most one deferred
                // load is queued per tab; further switches before the fragment finishes loading do
                // nothing.
                if (!fuliAdRequested) {
                    fuliAdRequested = true
                    DramaFuliFragment.whenFragmentLoaded {
                        loadA(contextActivity)
                    }
                }
            }
        } else if (tabName == DramaMineFragment::class.simpleName) {
            val fragmentIsLoad = DramaMineFragment.isFragmentLoadFinish.get()
            if (fragmentIsLoad) {
                loadA(contextActivity)
            } else {
                if (!mineAdRequested) {
                    mineAdRequested = true
                    DramaMineFragment.runWhenFragmentLoaded {
                        loadA(contextActivity)
                    }
                }
            }
        }

    }

    // 获取当前运营模式下的广告位
    private fun getAPosition(callback: (adPositionA: String, adPositionB: String) -> Unit) {
        // Positions are cached in the companion once both are non-empty, so later calls answer
        // synchronously; until then each call queries OperateModeUtil again.
        if (adPositionA.isNotEmpty() && adPositionB.isNotEmpty()) {
            callback(adPositionA, adPositionB)
        } else {
            OperateModeUtil.getInstance().getOperateMode { isOperateMode ->
                if (isOperateMode != OperateModeUtil.MODE_DEFAULT) {
                    // In a non-default mode positions are set only when the mode is 1005; any
                    // other mode gets two empty strings and nothing is cached.
                    OperateModeUtil.getInstance().getOperateMode { mode ->
                        if (mode == 1005) {
                            adPositionA = UserGroupStrings.instance.reportTag
                            adPositionB = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            callback(adPositionA, adPositionB)
                        } else {
                            callback("", "")
                        }
                    }
                } else {
                    // In the default mode the value is compared against 5 and 6 instead, with the
                    // same caching and empty fallback.
                    OperateModeUtil.getInstance().getOperateMode { userType ->
                        if (userType == 5 || userType == 6) {
                            adPositionA = UserGroupStrings.instance.reportTag
                            adPositionB = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            callback(adPositionA, adPositionB)
                        } else {
                            callback("", "")
                        }
                    }
                }
            }
        }
    }

    private fun loadA(contextActivity: Activity) {
        getAPosition { adPositionA, adPositionB ->
            val request = ACompareLoadCenter.LoadRequest()
            request.activity = contextActivity
            // linkedMapOf keeps insertion order, so position A, the only entry given type 1, comes
            // first and B second; both carry a value of 1.0.
            request.rates = linkedMapOf(
                adPositionA to ACompareLoadCenter.LoadRequest.Rate().apply {
                    value = 1.0
                    type = 1
                },
                adPositionB to ACompareLoadCenter.LoadRequest.Rate().apply {
                    value = 1.0
                },
            )
            request.callback = object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    val currentTime = System.currentTimeMillis()

                    // Repeated because lastLoadTime can change while the ad loads, since another
                    // switch ad may close in between, and the load may itself have waited on the
                    // fragment.
                    if (currentTime - lastLoadTime < minIntervalMs) {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (currentTime - lastLoadTime) +
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + minIntervalMs +
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        return
                    }
                    // While switchAdEnabled is true, its default, the loaded ad is dropped;
                    // setSwitchAdEnabled(false) must be called for display to happen.
                    if (switchAdEnabled) {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    } else {
                        ACompareLoadCenter.getLazyInstance().display(request)
                    }
                }

                override fun onAdFailed(p0: String?) {
                    super.onAdFailed(p0)
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + p0
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                }

                override fun onAdError(p0: PayResult?) {
                    super.onAdError(p0)
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + p0?.message
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                    // The interval is measured from the close rather than from the load, and the
                    // preload readies both positions for the next switch.
                    lastLoadTime = System.currentTimeMillis()
                    preLoadTabSwitchAd(contextActivity)
                }
            }
            ACompareLoadCenter.getLazyInstance().load(request)
        }
    }

    companion object {
        var lastLoadTime: Long = 0L   // 上次广告关闭时间（毫秒）
        var minIntervalMs: Long = 60000L// 最小加载间隔（毫秒）

        /**
         * Each flag guards a single deferred request per tab; private, so only checkShowSwitchAd
         * changes them.
         */
        private var fuliAdRequested = false
        private var mineAdRequested = false
        var switchAdEnabled = true//为true时不展示Ad
        var adPositionA = "" //广告位A
        var adPositionB = "" //广告位B

        val instance = InstanceHolder.instance

        /**
         * First access to instance initializes the companion, which runs this block and registers
         * the config observer once per process.
         */
        init {
            initAdIntervalSec()
        }

        private fun initAdIntervalSec() {
            DataCenter.getInstance().observeAdConfig {
                it?.let {
                    // A null config or a non-positive value keeps the current interval; a config
                    // of 30 seconds gives 30000 ms.
                    if (it.interactionAdIntervalSec > 0) {
                        minIntervalMs = (it.interactionAdIntervalSec * 1000).toLong()
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + it.interactionAdIntervalSec + ""
                    }
                }
            }
        }
    }

    /**
     * Holder object whose class initialization creates the single TabSwitchUtil once.
     */
    private object InstanceHolder {
        val instance = TabSwitchUtil()
    }


}
