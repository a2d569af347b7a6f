package com.syvetor.drama.datacenter

import com.alibaba.fastjson.JSON
import com.syvetor.drama.model.DramaNetModel
import com.syvetor.drama.web.DramaCommonWebView
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import org.json.JSONObject
import unnamed.AppConfigResponse
import unnamed.AppUsageStore
import unnamed.DramaDetail
import unnamed.GzDrama
import unnamed.MainThreadExecutor
import unnamed.MmkvHelper
import unnamed.ReceiveAwardBean
import unnamed.StringDecoder
import unnamed.TimeProvider
import unnamed.UserInfo2
import unnamed.ValueRecord

// This file is one excerpt of the DataCenter class. It holds the constants, state and
// singleton access of the data center, plus the balance, withdraw and member checks.
// Members used here that are declared in other parts of the class:
// val lastResult: AppConfigResponse.MemberInfo?
// var isActive: Boolean
// val enabled: Boolean
// fun dispatchParsedLists(callback: ((List<String>) -> Unit)?, callback1: ((List<String>) -> Unit)?, obj: JSONObject?)
// fun notifyCallback(callback: ((Boolean) -> Unit)?)
// fun logVolleyError(e: VolleyError)
// fun saveObject(obj: JSONObject, timeout: Long = <default>)
// fun requestWithDefaultTimeout(timeout: Long = <default>, callback: (Boolean) -> Unit)
// fun requestIndexNeedConfig(index: Long, callback: (Boolean) -> Unit)
// fun containsLotteryFlag(s: String?): Boolean
// fun saveProgress(taskId: Long?, step: Int?)
// fun updateRate(awardId: Double?, awardRate: Double?, awardCount: Int?, awardLimit: Int?)
// fun getBalanceInfo(callback: (AppConfigResponse.BalanceInfo) -> Unit)
// fun addBooleanCallback(callback: ((Boolean) -> Unit)?)
// fun requestBooleanCallbacks(callback: (Boolean) -> Unit)
// fun requestWithLongIntCallback(callback: (Long, Int) -> Unit)
// fun requestSessionId(callback: (String?) -> Unit)
// The ...Callback(...) helpers build the callbacks whose bodies live in the other parts.
class DataCenter {

    private var loadState: Int = 0
    private var adConfig: AppConfigResponse.ConfigInfo? = null
    private var currentIndex: Int = 0
    private var limit: Int? = null
    private var loadCount: Int = 0
    private var balanceInfo: AppConfigResponse.BalanceInfo? = null
    private var configInfo: AppConfigResponse.MemberInfo? = null
    var accountInfo: DramaDetail? = null
    private var cachedList: List<AppConfigResponse.ViewDramaRecord>? = null
    var selectedDrama: ValueRecord? = null
        private set
    private var withdrawInfos: List<AppConfigResponse.WithdrawInfo>? = null
    private var lastStatus: Int? = null

    private val loading: AtomicBoolean = AtomicBoolean()
    private var flag: Boolean? = null

    private val booleanCallbacks: CopyOnWriteArrayList<(Boolean) -> Unit> = CopyOnWriteArrayList()
    private val listCallbacks: CopyOnWriteArrayList<(List<GzDrama>) -> Unit> = CopyOnWriteArrayList()

    companion object {
        private const val SHORT_INTERVAL_MS = 30000L
        const val STATE_LOADING = 1
        private const val MAX_TIME = Long.MAX_VALUE
        const val STATE_LOADED = 2
        private const val MIN_TIME = Long.MIN_VALUE
        private const val LONG_INTERVAL_MS = 600000L
        private val DATA_KEY = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        private val dataCenter: DataCenter by lazy { DataCenter() }

        val instance: DataCenter
            get() = dataCenter
    }

    // Handles the award response: stores the bean data and formats the shown balances.
    private fun onReceiveAwardResult(
        successCallback: (ReceiveAwardBean) -> Unit,
        failCallback: ((Boolean) -> Unit)?,
        obj: JSONObject?
    ) {
        val result = obj?.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        if (result != null) {
            val receiveAwardBean = JSON.parseObject(result, ReceiveAwardBean::class.java)
            updateRate(
                receiveAwardBean.rewardAmount,
                receiveAwardBean.rewardRate,
                receiveAwardBean.rewardCount,
                receiveAwardBean.rewardLimit
            )
            receiveAwardBean.currentIndex = currentIndex
            saveProgress(receiveAwardBean.taskId, receiveAwardBean.taskStep)
            dealShowBalance(receiveAwardBean.balance.toString()) { balanceText ->
                receiveAwardBean.balanceText = balanceText
                dealShowBalance(
                    receiveAwardBean.rewardAmount.toString(),
                    receiveAwardShowBalanceCallback(receiveAwardBean, successCallback)
                )
            }
            requestSessionId { s ->
                if (containsLotteryFlag(s)) {
                    DramaCommonWebView.instance.refresh()
                }
            }
        } else {
            MainThreadExecutor.post { notifyCallback(failCallback) }
        }
    }

    private fun notifyIntCallback(callback: ((Int) -> Unit)?, value: Int) {
        callback?.invoke(value)
    }

    fun findCurrentMaxWithdrawInfo(
        movieTicketBalanceBean: UserInfo2,
        withdrawInfo: (AppConfigResponse.WithdrawInfo) -> Unit
    ) {
        requestIndexNeedConfig(Long.MAX_VALUE) {
            requestWithLongIntCallback(findCurrentMaxWithdrawInfoCallback(this, withdrawInfo, movieTicketBalanceBean))
        }
    }

    fun containsText(s: String?): Boolean {
        return s?.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf())) ?: false
    }

    fun dealShowBalance(s: String, awardCountConfigs: (String) -> Unit) {
        getBalanceInfo(dealShowBalanceCallback(s, awardCountConfigs))
    }

    fun getViewFinishEpisodeRatio(callback: (Double) -> Unit) {
        adConfig?.let {
            callback(it.viewFinishEpisodeRatio)
            return
        }
        requestWithDefaultTimeout {
            adConfig?.let { callback(it.viewFinishEpisodeRatio) }
        }
    }

    fun memberUserWhetherItWorks(index: Long, callback: ((Boolean) -> Unit)?) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        requestIndexNeedConfig(index) {
            if (adConfig != null) {
                val userMemberInfo = lastResult?.userMemberInfo
                if (userMemberInfo != null) {
                    when (userMemberInfo.memberType) {
                        20 -> {
                            isActive = true
                            MainThreadExecutor.post { callback?.invoke(true) }
                            return@requestIndexNeedConfig
                        }

                        0 -> {
                            MainThreadExecutor.post { callback?.invoke(false) }
                            if (enabled) {
                                addBooleanCallback { }
                                isActive = false
                            }
                            return@requestIndexNeedConfig
                        }

                        else -> {
                            // Still a member while the expiry time lies ahead
                            if (TimeProvider.instance.now() < userMemberInfo.expireTime) {
                                isActive = true
                                MainThreadExecutor.post { callback?.invoke(true) }
                                return@requestIndexNeedConfig
                            }
                        }
                    }
                }
                MainThreadExecutor.post { callback?.invoke(false) }
            }
        }
    }

    fun isLoaded(): Boolean {
        return loadState == STATE_LOADED
    }

    fun fetchAwardNames(
        loadMoreCallback: (List<String>) -> Unit,
        dialogCallback: (List<String>) -> Unit
    ) {
        val itemNames = AppUsageStore.instance.recentItems
        DramaNetModel.instance.requestAwardNames(
            itemNames,
            { awardNames ->
                dispatchParsedLists(
                    loadMoreCallback,
                    dialogCallback,
                    awardNames
                )
            }
        ) { logVolleyError(it) }
    }

    fun isMemberUser(callback: (Boolean) -> Unit) {
        adConfig?.let {
            callback(configInfo != null)
            return
        }
        requestWithDefaultTimeout(callback = isMemberUserCallback(callback, this))
    }

    fun currentBalanceCouldWithDrawInfo(withdrawInfoFun: (AppConfigResponse.WithdrawInfo) -> Unit) {
        requestWithDefaultTimeout { requestWithLongIntCallback(currentBalanceCouldWithDrawInfoCallback(this, withdrawInfoFun)) }
    }

    fun currentBalanceCouldWithDraw(couldWithDrawFun: (Boolean) -> Unit) {
        requestBooleanCallbacks { isMember ->
            if (isMember) {
                currentBalanceCouldWithDrawInfo(currentBalanceCouldWithDrawCallback(couldWithDrawFun, this))
            } else {
                couldWithDrawFun(false)
            }
        }
    }

    @Throws(JSONException::class)
    fun sendRequestCode(status: Int) {
        lastStatus = status
        val key = JSONObject().apply { put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf())) }
        MmkvHelper.readValue(key)?.let {
            try {
                val json = JSONObject(it)
                json.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), status)
                saveObject(json)
            } catch (e: Exception) {

            }
        }
    }


}
