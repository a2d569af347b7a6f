package com.syvetor.drama.datacenter

import android.annotation.SuppressLint
import android.os.SystemClock
import com.alibaba.fastjson.JSON
import com.android.volley.VolleyError
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.util.UserUtil
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject
import unnamed.AppConfigResponse
import unnamed.AppUtils2
import unnamed.ConfigManager
import unnamed.DramaInfo
import unnamed.DramaItem
import unnamed.MainThreadRunner
import unnamed.StringDecoder

// This file shows part 2 of 13 of the DataCenter class. It holds the cached config and drama
// data and the loading, dispatching and config-parsing helpers that work on it.
// Members used here but declared in other parts of the class:
//   companion: notifyListCallback, requestIndex, requestAllDramaList, requestAllDramaList2,
//              notifyList, onErrorEmptyList, deliverList, notifyNullResult, notifyNullResultAsync
//   instance:  createMapper(), sendIfDue(json, l), isCacheValid(l)
class DataCenter {

    private var itemConfigs: List<AppConfigResponse.ItemConfig>? = null

    private var configText: String? = null

    private var initialValue: Int? = null

    private var dramaInfoList: List<DramaInfo>? = null

    private var configMode: Int = 0

    private var configLevel: Int = 0

    private var configThreshold: Int = 0

    private var configInfo: AppConfigResponse.ConfigInfo? = null

    private var optionalValue: Int? = null

    private var entryConfigs: List<AppConfigResponse.EntryConfig>? = null

    private var pageConfig: AppConfigResponse.PageConfig? = null

    private var configInterval: Int = 0

    private var configTime: Long = 0L

    private var balanceInfo: AppConfigResponse.BalanceInfo? = null

    private var extraConfig: AppConfigResponse.ExtraConfig? = null

    private var configStep: Int = 0

    private var featureConfig: AppConfigResponse.FeatureConfig? = null

    private var configLimit: Int = 0

    private var configSwitch: Boolean? = null

    private var lastRequestTime: Long = 0L

    private val isConfigRequesting = AtomicBoolean()

    private val configCallbacks = CopyOnWriteArrayList<(Boolean) -> Unit>()

    private var lastLoadTime: Long = 0L

    private val isRequestingDramaItems = AtomicBoolean()

    private val dramaItemCallbacks = CopyOnWriteArrayList<((List<DramaInfo>) -> Unit)?>()

    // Newest request time whose config has been applied; -1 when none
    private var latestRequestTime: Long = -1L

    private var valueCallbacks = CopyOnWriteArrayList<(Int) -> Unit>()

    companion object {
        const val LOAD_DONE: Int = 1
        const val BASE_EPAL_COUNT: Int = 2
        private const val MAX_LONG = 9223372036854775807L
        private const val MIN_LONG = -9223372036854775808L
        private const val TEN_MINUTES_MS = 10 * 60 * 1000L
        private const val DEFAULT_TIMEOUT_MS = 30 * 1000L

        private val dataCenter by lazy { DataCenter() }

        fun getInstance(): DataCenter = dataCenter

        private fun dispatchCallback(
            ka: (Any?) -> Unit,
            i: AppConfigResponse.ConfigInfo.UnlockEpisodeConfig
        ) {
            ka.invoke(i.value)
        }

        private fun dispatchConfig(
            ka: (AppConfigResponse.BalanceInfo) -> Unit,
            i1ll: AppConfigResponse.BalanceInfo
        ) {
            ka.invoke(i1ll)
        }

        private fun notifyNullSafe(ka: ((String) -> Unit)?) {
            ka?.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        private fun notifyVolleyError(ka: ((String) -> Unit)?, e: VolleyError) {
            MainThreadRunner.post { notifyNullResultAsync(ka) }
        }

        private fun notifyEmptyResult(ka: ((String) -> Unit)?) {
            ka?.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        private fun notifyFallback(ka: ((String) -> Unit)?) {
            ka?.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        private fun parseConfigResponse(
            l: Long,
            center: DataCenter,
            ka: (Boolean) -> Unit,
            overrideConfigInfo: Boolean,
            json: JSONObject?
        ) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            if (l != -1L) {
                val l1 = center.latestRequestTime
                // A newer request has already been applied, so this response is stale
                if (l1 != -1L && l < l1) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    ka.invoke(true)
                    return
                }
            }
            val s1 = json?.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            if (s1 != null) {
                val response = JSON.parseObject(s1, AppConfigResponse::class.java)
                if (response != null) {
                    if (overrideConfigInfo) {
                        center.configInfo = response.configInfo
                    }
                    if (center.initialValue == null) {
                        center.initialValue = response.initialValue
                    }
                    center.configText = response.configText
                    center.configMode = response.configMode
                    center.configSwitch = response.configSwitch
                    center.balanceInfo = response.balanceInfo
                    center.configLevel = response.configLevel
                    center.configLimit = response.configLimit
                    center.pageConfig = response.pageConfig
                    center.itemConfigs = response.itemConfigs
                    center.entryConfigs = response.entryConfigs
                    center.configStep = response.configStep
                    center.extraConfig = response.extraConfig
                    center.configInterval = response.configInterval
                    center.configTime = response.configTime
                    center.optionalValue = response.optionalValue
                    if (UserUtil.getConfigSwitch() == null) {
                        UserUtil.setConfigSwitch(response.configSwitch)
                    }
                    center.configThreshold = response.configThreshold
                    center.featureConfig = response.featureConfig
                    ConfigManager.getInstance().applyConfig(response.globalConfig)
                    center.sendIfDue(JSONObject(s1), l)
                    MainThreadRunner.runOnMainThread({ requestIndex(center) }, true)
                    ka.invoke(true)
                    return
                }
            }
            ka.invoke(false)
        }

        private fun queueOrDeliverItems(center: DataCenter, ka: (List<DramaInfo>) -> Unit) {
            val list = center.dramaInfoList
            if (list != null && !center.isRequestingDramaItems.get() && center.isCacheValid(MAX_LONG)) {
                MainThreadRunner.post { deliverList(ka, list) }
                return
            }
            center.dramaItemCallbacks.add(ka)
        }

        private fun notifyRequestError(ka: (String) -> Unit, e: VolleyError) {
            MainThreadRunner.post { notifyNullResult(ka) }
        }
    }

    @SuppressLint("CheckResult")
    private fun loadDramaItemsAsync(l: Long, ka: (List<DramaItem>) -> Unit) {
        Observable.zip(
            Observable.create { emitter -> requestAllDramaList(this, l, emitter) },
            Observable.create { emitter -> requestAllDramaList2(this, l, emitter) },
            createMapper()
        ).subscribeOn(Schedulers.io())
            .subscribe({ list -> notifyList(ka, list) }, { e -> onErrorEmptyList(ka, e) })
    }

    private fun requestDramaItemsByCSJ(l: Long, ka: (List<DramaInfo>) -> Unit) {
        val list = dramaInfoList
        if (list != null && isCacheValid(l)) {
            MainThreadRunner.post { notifyListCallback(ka, list) }
            return
        }
        if (isRequestingDramaItems.compareAndSet(false, true)) {
            dramaItemCallbacks.add(ka)
            ComponentManager.getInstance().getDramaComponent()
                .loadDramaInfoList(AppUtils2.getApplication()) { list1: List<DramaInfo> ->
                    MainThreadRunner.post {
                        dramaInfoList = list1
                        for (callback in dramaItemCallbacks) {
                            callback?.invoke(list1)
                        }
                        dramaItemCallbacks.clear()
                        isRequestingDramaItems.set(false)
                    }
                }
        } else {
            MainThreadRunner.post { queueOrDeliverItems(this, ka) }
        }
    }

    private fun isRecentlyRequested(l: Long): Boolean {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        if (lastRequestTime > 0L && SystemClock.elapsedRealtime() - lastRequestTime <= l) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            return true
        }
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        return false
    }
}
