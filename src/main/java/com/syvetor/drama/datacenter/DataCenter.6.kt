package com.syvetor.drama.datacenter

import com.alibaba.fastjson.JSON
import com.android.volley.VolleyError
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.web.DramaCommonWebView
import io.reactivex.ObservableEmitter
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import org.json.JSONObject
import unnamed.ApiResult
import unnamed.AppConfigResponse
import unnamed.DramaInfo
import unnamed.DramaItem
import unnamed.MainThreadExecutor
import unnamed.MmkvHelper
import unnamed.ReceiveAwardBean
import unnamed.StringDecoder

class DataCenter {
    
    companion object {
        private const val TEN_MINUTES_MS = 10 * 60 * 1000L
        private val dataCenterLazy = lazy { DataCenter() }
        fun getInstance(): DataCenter {
            return dataCenterLazy.value
        }
        const val MODE_TWO = 2

        private const val MAX_LONG = Long.MAX_VALUE
        private const val MIN_LONG = Long.MIN_VALUE
        private val DECODED_KEY = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
    private var cachedItems: List<DramaInfo>? = null
    private var cachedData: AppConfigResponse.AdConfig? = null
    private val loading = AtomicBoolean()
    private var limit: Int? = null
    private var configInfo: AppConfigResponse.MemberInfo? = null
    private var currentIndex = 0
    private var cachedUser: AppConfigResponse.UserStatistics? = null
    private var balanceInfo: AppConfigResponse.BalanceInfo? = null

    private var lotteryCount: Int = 0
    private var lastStatus: Int? = null
    private var expireTime: Long = 0

    private var baseCount = 0


    private val isRequesting = AtomicBoolean()


    private fun onReceiveAwardResponse(
        successCallback: (ReceiveAwardBean) -> Unit, failCallback: ((String) -> Unit)?, response: JSONObject?
    ) {
        val data = response?.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        if (data != null) {
            val receiveAwardBean = JSON.parseObject(data, ReceiveAwardBean::class.java)
            updateRate(receiveAwardBean.kArp, receiveAwardBean.kSp, receiveAwardBean.limitCount, receiveAwardBean.awardLimit)
            receiveAwardBean.lotteryCount = lotteryCount
            dealShowBalance(receiveAwardBean.awardAmount.toString()) { awardText ->
                receiveAwardBean.awardText = awardText
                dealShowBalance(
                    receiveAwardBean.kArp.toString(),
                    ReceiveAwardBalanceCallback(receiveAwardBean, successCallback)
                )
            }
            requestStatus { status ->
                if (containsLotteryFlag(status)) {
                    DramaCommonWebView.getInstance().refresh()
                }
            }
        } else {
            MainThreadExecutor.runInUiThread { notifyEmptyResult2(failCallback) }
        }
    }

    private fun notifyNullSafe2(awardCallback: ((String) -> Unit)?) =
        awardCallback?.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf())) ?: Unit

    private fun onRequestError(callback: ((String) -> Unit)?, error: VolleyError) {
        MainThreadExecutor.runInUiThread { notifyNullSafe(callback) }
    }

    private fun filterAwardItems(
        excludeIds: List<String>, gzType: Int, type: String, specialConfigs: List<AppConfigResponse.ConfigInfo.DramaTypeConfig.SpecialIdxConfig?>?, dramas: List<DramaItem>
    ): List<DramaItem> {
        val filtered = mutableListOf<DramaItem>()

        if (gzType == 0) {
            dramas.forEach { item ->
                item.gzType = gzType
                if (!excludeIds.contains(item.gzdpDrama.dramaId.toString())) {
                    val copiedItem = DramaItem.copyOf(item)
                    filtered.add(copiedItem)
                }
            }
        } else {
            dramas.forEach { item ->
                item.gzType = gzType
                if (item.gzdpDrama.type == type && !excludeIds.contains(item.gzdpDrama.dramaId.toString())) {
                    val copiedItem = DramaItem.copyOf(item)
                    filtered.add(copiedItem)
                }
            }
        }
        val specialItems = mutableListOf<DramaItem>()
        val indexPositionMap = hashMapOf<Int, DramaItem>()
        filtered.forEachIndexed { _, dramaItem ->
            specialConfigs?.forEachIndexed { _, config ->
                if (config != null && config.dramaId == dramaItem.gzdpDrama.dramaId.toString()) {
                    specialItems.add(dramaItem)
                    indexPositionMap[config.idx] = dramaItem
                }
            }
        }
        filtered.removeAll(specialItems)
        val sortedSpecialIndices = sortedSetOf<Int>()
        sortedSpecialIndices.addAll(indexPositionMap.keys)
        // 指定位置从 1 起算; 超出列表长度的追加到末尾
        for (specialIndex in sortedSpecialIndices) {
            indexPositionMap[specialIndex]?.let {
                if (filtered.size > specialIndex) {
                    if (specialIndex > 0) filtered.add(specialIndex - 1, it)
                } else {
                    filtered.add(it)
                }
            }
        }

        return filtered
    }

    private fun requestIndexNeedConfig(lastRequestTime: Long, callback: ((Boolean) -> Unit)?) {
        ComponentManager.getInstance().getProvider().requestIndexNeedConfig(RequestIndexNeedConfigCallback(lastRequestTime, this, callback))
    }

    private fun deliverList(callback: (List<DramaItem>) -> Unit, awardItems: List<DramaItem>) =
        callback(awardItems)

    /**
     * 从列表中查找 dramaId 与给定字符串相同的剧集
     */
    private fun findItemByName(name: String, dramaItems: List<DramaItem>): DramaItem? {
        dramaItems.forEach {
            if (it.gzdpDrama.dramaId.toString() == name) {
                return it
            }
        }
        return null
    }

    @Throws(JSONException::class)
    private fun updateUserConfig(userStat: AppConfigResponse.UserStatistics?, json: JSONObject?) {
        userStat?.let {
            cachedUser = it
            val stored = MmkvHelper.readValue(JSONObject().apply {
                put(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
            })
            if (stored != null && json != null) {
                try {
                    val params = JSONObject(stored)
                    params.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), json)
                    saveObject(params)
                } catch (_: Exception) {

                }
            }
        }
    }

    // 请求失败时回退一页
    private fun onLoadError(awardCallback: ((String) -> Unit)?, error: VolleyError) {
        MainThreadExecutor.runInUiThread { notifyNullSafe2(awardCallback) }
        val previous = currentIndex - 1
        setMode(if (previous < 0) 0 else previous, baseCount)
    }

    private fun notifyCount(callback: ((Int) -> Unit)?, count: Int) {
        callback?.invoke(count)
    }

    private fun deliverItem(callback: (DramaItem) -> Unit, item: DramaItem) =
        callback(item)

    private fun emitIndexNeedConfig(lastRequestTime: Long, emitter: ObservableEmitter<Boolean>) {
        requestIndexNeedConfig(lastRequestTime) { needConfig ->
            MainThreadExecutor.runInWorkThread { emitter.onNext(needConfig) }
        }
    }

    private fun notifyResult(callback: ((ApiResult) -> Unit)?, result: ApiResult) {
        callback?.invoke(result)
    }
}
