package com.syvetor.drama.datacenter

import android.os.SystemClock
import com.alibaba.fastjson.JSON
import org.json.JSONObject
import unnamed.AppConfigResponse
import unnamed.BackgroundExecutor
import unnamed.DateUtils2
import unnamed.DramaItem
import unnamed.DramaSummary
import unnamed.MainThreadRunner
import unnamed.MmkvHelper
import unnamed.StringDecoder
import java.util.ArrayList

class DataCenter {
    companion object {
        private const val THIRTY_SECONDS_MS = 30000L
        const val MODE_ONE = 1
        const val MODE_TWO = 2
        private const val MIN_TIME = Long.MIN_VALUE
        private const val TEN_MINUTES_MS = 600000L
        private val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        private val dataCenterLazy = lazy { DataCenter() }

        val instance: DataCenter
            get() = dataCenterLazy.value
    }

    var withdrawInfos: List<AppConfigResponse.WithdrawInfo>? = null
    var configInfo: AppConfigResponse.MemberInfo? = null

    private var limit: Int? = null
    private var adConfig: AppConfigResponse.ConfigInfo? = null
    private var loadState = 0
    private var loadCount = 0

    var currentDrama: DramaItem? = null
    private var cachedData: AppConfigResponse.AdConfig? = null // 缓存广告配置




    fun checkWeakNetwork(callback: (Boolean) -> Unit) {
        checkNetworkState { state ->
            if (state == null) {
                isMemberUser(weakNoYipCallback(callback))
            } else {
                callback(false)
            }
        }
    }

    fun getFastAdConfig(callback: (AppConfigResponse.AdConfig?) -> Unit) {
        cachedData?.let { callback(it); return }
        requestWithDefaultTimeout { _ ->
            cachedData?.let { callback(it) } ?: callback(null)
        }
    }

    fun getCarouselDramas(callback: (List<AppConfigResponse.ConfigInfo.RecommendDrama>?) -> Unit) {
        if (adConfig != null) {
            callback(configInfo?.carouselDramas)
        } else {
            requestWithDefaultTimeout(callback = carouselDramasCallback(callback, this))
        }
    }

    fun checkMemberUser(callback: ((Boolean) -> Unit)?) = memberUserWhetherItWorks(1000L, callback)

    fun getDramaSourceType(callback: (Int) -> Unit) {
        limit?.let {
            val capturedLimit = it
            MainThreadRunner.post { callback(capturedLimit) }
            return
        }
        requestWithDefaultTimeout { _ ->
            limit?.let { safeLimit ->
                MainThreadRunner.post { callback(safeLimit) }
            } ?: MainThreadRunner.post { callback(MODE_ONE) }
        }
    }

    fun getExpRangeForLv(level: Int, callback: (Pair<Long, Long>?) -> Unit) {
        adConfig?.lvConfigs?.forEach { lv ->
            if (lv.lv == level) {
                callback(Pair(lv.startExp, lv.endExp))
                return
            }
        }
        requestWithDefaultTimeout { _ ->
            // After the request every matching level is reported.
            adConfig?.lvConfigs?.forEach { lv ->
                if (lv.lv == level) {
                    callback(Pair(lv.startExp, lv.endExp))
                }
            }
        }
    }

    fun readAppConfigCache(): AppConfigResponse? {
        return MmkvHelper.readValue(JSONObject().apply {
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()),StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        })?.let { value ->
            try {
                val response = JSON.parseObject(value, AppConfigResponse::class.java) ?: return null
                // Daily counters of a cache from another day are reset.
                if (!DateUtils2.isSameDay(response.userStatistics.dataTime, System.currentTimeMillis())) {
                    response.userStatistics.apply {
                        todayAddTicketTimes = 0
                        todayViewEpisode = 0
                        todayFinishViewEpisode = 0
                    }
                    requestIndexNeedConfig(Long.MIN_VALUE, getDramaIndexByCacheCallback)
                }
                response
            } catch (e: Exception) {
                null
            }
        }
    }

    fun addUserExp(exp: Long, callback: (Boolean) -> Unit) {
        requestUserExp(addUserExpAction(exp, this))
    }



    fun requestAllDramaListByHeatType(callback: (List<DramaSummary>?) -> Unit) {
        val startTime = SystemClock.elapsedRealtime()
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val startMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + startTime
        requestDramaListWithDefaultTimeout { response ->
            BackgroundExecutor.getInstance().execute {
                val result = ArrayList<DramaSummary>()
                adConfig?.dramaTypeConfigs?.forEachIndexed { idx, config ->
                    if (config != null) {
                        val summary = DramaSummary()
                        summary.type = config.type
                        summary.typeName = config.typeName
                        summary.dramaItems = buildList(
                            config.excludeIds,
                            config.type,
                            config.typeName,
                            config.specialIdxConfigs,
                            response
                        )
                        result.add(summary)
                    }
                }
                MainThreadRunner.post {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    val costMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (SystemClock.elapsedRealtime() - startTime)
                    callback(result)
                }
            }
        }
    }

    fun getEpisodeBalanceAward(callback: (Double) -> Unit) {
        adConfig?.let { callback(it.episodeBalanceAward); return }
        requestWithDefaultTimeout { _ ->
            adConfig?.let { callback(it.episodeBalanceAward) }
        }
    }

    fun getLotteryAndLevelWithdrawVersion(callback: (Int) -> Unit) {
        if (loadState != 0) {
            callback(loadState)
            return
        }
        requestWithDefaultTimeout(callback = lotteryWithdrawVersionCallback(callback, this))
    }



}
