package com.syvetor.drama.datacenter

import android.os.SystemClock
import com.alibaba.fastjson.JSON
import com.syvetor.basis.componentprovider.ComponentManager
import io.reactivex.ObservableEmitter
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONObject
import unnamed.AppConfigResponse
import unnamed.AppHolder
import unnamed.DramaInfo
import unnamed.MainThreadRunner
import unnamed.RequestParamsHelper
import unnamed.ResultBean
import unnamed.StringDecoder
import unnamed.StringListsBean

/**
 *
 * 描述  剧静数据中心
 */
class DataCenter {

    companion object {
        private const val MAX_LONG = 9223372036854775807

        const val MODE_ONE = 1

        private val dataCenter: DataCenter by lazy {
            DataCenter()
        }

        fun getInstance(): DataCenter {
            return dataCenter
        }

        private fun handleStringLists(
            center: DataCenter,
            firstCallback: (List<String>) -> Unit,
            secondCallback: (List<String>) -> Unit,
            response: JSONObject?
        ) {
            val json: String? = response?.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            if (json != null) {
                val lists = JSON.parseObject(json, StringListsBean::class.java)
                if (lists != null) {
                    val firstList = lists.firstList
                    if (firstList != null) {
                        firstCallback(firstList)
                    }
                    val secondList = lists.secondList
                    if (secondList != null) {
                        secondCallback(secondList)
                    }
                }
            }
        }

        private fun onEarnReceiveResult(center: DataCenter, callback: (String?) -> Unit, response: JSONObject) {
            val data = response.optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            if (data != null) {
                data.optDouble(StringDecoder.decode(byteArrayOf(), byteArrayOf()), -1.0)
                val addBalance = data.optDouble(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                val balance = data.optDouble(StringDecoder.decode(byteArrayOf(), byteArrayOf()), -1.0)
                // -1.0 表示未返回该字段
                if (balance != -1.0) {
                    center.updateBalance(balance, null, null, null)
                }
                center.getAccountInfo { accountInfo ->
                    MainThreadRunner.runOnMainThread {
                        if (addBalance.isNaN()) {
                            callback(null)
                        } else {
                            callback(center.formatBalance(accountInfo, addBalance.toString()))
                        }
                    }
                }
            }
        }

        private fun onRequestSuccess(callback: (List<DramaInfo>) -> Unit, list: List<DramaInfo>) {
            MainThreadRunner.runOnMainThread {
                deliverResult(list, callback)
            }
        }

        private fun onRequestError(callback: (List<DramaInfo>) -> Unit, error: Throwable) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            MainThreadRunner.runOnMainThread {
                deliverError(callback)
            }
        }

        private fun invokeIntCallback(callback: (Int) -> Unit, value: Int) {
            callback(value)
        }

        private fun invokeResultCallback(callback: (ResultBean?) -> Unit, result: ResultBean?) {
            callback(result)
        }

        private fun enqueueCountCallback(callback: ((Int) -> Unit)?, center: DataCenter) {
            if (callback != null) {
                // 请求进行中时先挂起回调, 否则直接请求
                if (center.pending.get()) {
                    center.pendingCallbacks.add(callback)
                } else {
                    center.fetchCount(callback)
                }
            }
        }

        private fun subscribeDramaDetail(ids: List<String>, emitter: ObservableEmitter<List<DramaInfo>>) {
            val dramaIds = ArrayList<Long>()
            for (id in ids) {
                try {
                    dramaIds.add(id.toLong())
                } catch (e: Exception) {
                }
            }
            ComponentManager.getInstance().getDramaProvider()
                .requestDramaDetail(AppHolder.getApplication(), dramaIds) { list: List<DramaInfo>? ->
                    if (list == null) {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        emitter.onNext(ArrayList<DramaInfo>())
                    } else {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        emitter.onNext(list)
                    }
                }
        }

        private fun invokeStringCallback(callback: ((String) -> Unit)?) {
            if (callback != null) {
                callback(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
        }

        private fun subscribeAllDramaList(center: DataCenter, interval: Long, emitter: ObservableEmitter<List<DramaInfo>>) {
            center.loadAllDramaList(interval) { list ->
                MainThreadRunner.post {
                    emitter.onNext(list)
                }
            }
        }
    }

    private var withdrawInfoList: List<AppConfigResponse.WithdrawInfo>? = null
    private var amount : String? = null
    private var loadCount: Int = 0
    private var enabled: Boolean = false
    private var lastCount: Int? = null
    private var taskInfoList: List<AppConfigResponse.TaskInfo>? = null
    private var cachedUser: AppConfigResponse.UserStatistics? = null
    private var accountInfo: AppConfigResponse.AccountInfo? = null
    private var loadState: Int = 0
    private var flag : Boolean? = null
    private var lastFetchTime: Long = 0L
    private val booleanCallbacks = CopyOnWriteArrayList<(Boolean) -> Unit>()
    private var cacheTime: Long = 0L
    private val callbacks = CopyOnWriteArrayList<(List<DramaInfo>) -> Unit>()
    private var pending: AtomicBoolean = AtomicBoolean()
    private var pendingCallbacks: CopyOnWriteArrayList<(Int) -> Unit> = CopyOnWriteArrayList()

    private fun updateWithdrawList(list: List<AppConfigResponse.WithdrawInfo>?, array: JSONArray?) {
        if (list != null) {
            withdrawInfoList = list
            if (array != null) {
                val params = JSONObject()
                params.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                val json = RequestParamsHelper.build(params)
                if (json != null) {
                    try {
                        val body = JSONObject(json)
                        body.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), array)
                        submitData(body)
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    private fun isRecentlyRequested(interval: Long): Boolean {
        return cacheTime > 0L && SystemClock.elapsedRealtime() - cacheTime <= interval
    }
}
