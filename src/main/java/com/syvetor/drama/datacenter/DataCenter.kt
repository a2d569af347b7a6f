package com.syvetor.drama.datacenter

import android.os.SystemClock
import com.alibaba.fastjson.JSON
import com.syvetor.drama.model.DramaNetModel
import com.syvetor.drama.util.OperateModeUtil
import io.reactivex.ObservableEmitter
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject
import unnamed.AppConfigResponse
import unnamed.DramaDetail
import unnamed.DramaInfo
import unnamed.DramaItem
import unnamed.MainThreadRunner
import unnamed.MmkvHelper
import unnamed.StringDecoder

class DataCenter {

    companion object {
        private const val DEFAULT_TIMEOUT = 30000L
        const val REQUEST_TYPE_NORMAL = 1
        private const val MAX_TIMESTAMP = Long.MAX_VALUE
        const val REQUEST_TYPE_UPDATE = 2
        private const val MIN_TIMESTAMP = Long.MIN_VALUE
        private const val CACHE_DURATION = 600000L
        private val TAG: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        private val dataCenter: DataCenter by lazy { DataCenter() }

        fun getInstance(): DataCenter = dataCenter

        private fun deliverList(callback: (List<DramaInfo>) -> Unit, list: List<DramaInfo>) {
            callback(list)
        }

        private fun deliverEmptyList(callback: (List<DramaInfo>) -> Unit) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            callback(ArrayList())
        }

        // Fetches the operate mode and, if it allows it, refreshes the cached ticket count
        private fun refreshTicketCountIfNeeded(center: DataCenter) {
            OperateModeUtil.getInstance().getOperateMode { mode: Int ->
                if (OperateModeUtil.getInstance().isTicketEnabled(mode)) {
                    center.getCachedTicketCount { }
                }
            }
        }

        private fun subscribeDramaDetail(center: DataCenter, timeout: Long, emitter: ObservableEmitter<Boolean>) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            center.requestIndexNeedConfig(timeout) { result ->
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                emitter.onNext(result)
            }
        }

        private fun handleIndexResponse(
            center: DataCenter,
            type: Int,
            item: DramaItem,
            onMessage: ((String) -> Unit)?,
            onCount: ((Int) -> Unit)?,
            json: JSONObject?
        ) {
            val data = json?.optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            if (data != null) {
                val count = data.optInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0)
                center.setMode(
                    data.optInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0),
                    data.optInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0)
                )
                center.applyLevel(data.optInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), -1))
                try {
                    val userStats = JSON.parseObject(
                        data.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf())),
                        AppConfigResponse.UserStatistics::class.java
                    )
                    if (type == REQUEST_TYPE_UPDATE) {
                        val current = center.cachedUser
                        if (current != null) {
                            if (current.count == userStats.count) {
                                MainThreadRunner.runOnMain { invokeEmpty(onMessage) }
                            } else {
                                MainThreadRunner.runOnMain { callWithInt(onCount, count) }
                            }
                        }
                    } else {
                        MainThreadRunner.runOnMain { invokeIntCallback(onCount, count) }
                    }
                    center.updateUserConfig(
                        userStats,
                        data.optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    )
                } catch (e: Exception) {
                }
                center.cacheDramaList(
                    JSON.parseArray(
                        data.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf())),
                        AppConfigResponse.ViewDramaRecord::class.java
                    ),
                    data.optJSONArray(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                )
                center.fillItemDefault(item)
            } else {
                MainThreadRunner.runOnMain { invokeWithMessage(onMessage) }
                // No data: use up one of the remaining counts, never going below zero
                val remaining = center.baseCount - 1
                center.setMode(if (remaining >= 0) remaining else 0, center.lotteryCount)
            }
        }

        private fun deliverEmptyListOnError(callback: (List<DramaInfo>) -> Unit, e: Throwable) {
            callback(ArrayList())
        }

        private fun invokeWithNull(callback: (Any?) -> Unit) {
            callback(null)
        }

        private fun invokeWithMessage(callback: ((String) -> Unit)?) {
            callback?.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }

    private var loadState: Int = 0

    private var selectedDrama: DramaItem? = null

    private var loadCount: Int = 0
    private var configInfo: AppConfigResponse.MemberInfo? = null
    private var gameConfig: AppConfigResponse.GameConfig? = null

    private var baseCount: Int = 0
    private var lotteryCount: Int = 0
    private var adConfig: AppConfigResponse.AdConfig? = null
    private var limit: Int? = null
    private var flag: Boolean? = null
    private var pageCount: Int = 0

    private var currentDrama: DramaItem? = null

    private var cachedList: MutableList<AppConfigResponse.ViewDramaRecord>? = null

    private var cachedUser: AppConfigResponse.UserStatistics? = null

    private var cachedItems: List<DramaInfo>? = null

    private var amount: String? = null

    private var itemsList: List<AppConfigResponse.WithdrawInfo>? = null
    private var expireTime: Long = 0L

    private var accountInfo: DramaDetail? = null
    private var balanceInfo: AppConfigResponse.BalanceInfo? = null

    private var enabled: Boolean = false
    private var currentIndex: Int = 0
    private var lastStatus: Int? = null

    init {
        val json = JSONObject()
        json.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        MmkvHelper.saveValue(json)
    }

    private var lastConfigRequestTime: Long = -1L
    private val isRequesting = AtomicBoolean(false)
    private val booleanCallbacks = CopyOnWriteArrayList<(Boolean) -> Unit>()
    private var lastFetchTime: Long = -1L
    private val pending = AtomicBoolean(false)
    private val listCallbacks = CopyOnWriteArrayList<(List<DramaInfo>) -> Unit>()
    private var lastRequestTime: Long = -1L
    private var loading = AtomicBoolean(false)
    private var pendingCallbacks = CopyOnWriteArrayList<(Int) -> Unit>()

    private fun requestConfig(timeout: Long, callback: (Boolean) -> Unit) {
        requestIndexNeedConfig(timeout, callback)
    }

    // Replaces the cached record with the same drama id and the matching entry in the stored config
    private fun InsertItemAndSave(reqSuccess: AppConfigResponse.ViewDramaRecord?, insertRsp: JSONObject?) {
        if (reqSuccess != null) {
            val reqSuccess0 = cachedList?.indexOfFirst { record -> reqSuccess.dramaId == record.dramaId } ?: -1
            if (reqSuccess0 != -1) {
                cachedList?.set(reqSuccess0, reqSuccess)
            }
            if (insertRsp != null) {
                val json4 = JSONObject()
                json4.put(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
                val storedValue = MmkvHelper.readValue(json4)
                if (storedValue != null) {
                    try {
                        val storedJson = JSONObject(storedValue)
                        val objSetList = storedJson.optJSONArray(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        val jsonIndex = objSetList?.let {
                            (0 until it.length()).find { index ->
                                insertRsp.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf())) ==
                                    objSetList.getJSONObject(index)
                                        .optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                            }
                        } ?: -1
                        if (jsonIndex != -1) {
                            objSetList?.put(jsonIndex, insertRsp)
                            storedJson.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), objSetList)
                            saveObject(storedJson)
                        }
                    } catch (e: Exception) { }
                }
            }
        }
    }

    private fun findDramaById(id: String, list: List<DramaItem>): DramaItem? {
        for (item in list) {
            if (item.info.id.toString() == id) {
                return DramaItem.copyOf(item)
            }
        }
        return null
    }

    private fun requestNetwork(refresh: Boolean, callback: (Boolean) -> Unit) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val center = this
        DramaNetModel.getInstance().requestIndexConfig(
            refresh,
            { json -> parseConfigResponse(elapsedRealtime, center, callback, refresh, json) },
            { e -> handleRequestError(callback, e) }
        )
    }

}
