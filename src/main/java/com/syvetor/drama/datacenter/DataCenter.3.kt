package com.syvetor.drama.datacenter

import android.os.SystemClock
import com.alibaba.fastjson.JSON
import com.android.volley.VolleyError
import com.syvetor.drama.web.DramaCommonWebView
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONObject
import unnamed.AppConfigResponse
import unnamed.DramaDetail
import unnamed.DramaItem
import unnamed.MainThreadRunner
import unnamed.MmkvHelper
import unnamed.StringDecoder
import unnamed.UserInfo2

class DataCenter private constructor() {

    private var pending = AtomicBoolean()
    private var pendingCallbacks = CopyOnWriteArrayList<(Int) -> Unit>()

    private var lastRequestTime: Long = 0
    private var withdrawInfos: MutableList<AppConfigResponse.WithdrawInfo>? = null
    private var cachedUser: AppConfigResponse.UserStatistics? = null
    private var accountInfo: DramaDetail? = null
    private var pageCount: Int = 0
    private var adConfig: AppConfigResponse.ConfigInfo? = null
    private var loadCount: Int = 0
    private var configInfo: AppConfigResponse.MemberInfo? = null
    private var balanceInfo: AppConfigResponse.BalanceInfo? = null
    private var baseCount: Int = 0
    private var currentDrama: DramaItem? = null
    private var flag: Boolean = false
    private var enabled: Boolean? = null
    private var cachedData: AppConfigResponse.AdConfig? = null
    private var currentIndex: Int = 0

    companion object {

        const val MODE_TWO = 2

        const val MODE_ONE = 1

        private val DECODED_KEY: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        private const val TEN_MINUTES_MS: Long = 10 * 60 * 1000L

        private const val MAX_LONG: Long = Long.MAX_VALUE

        private const val MIN_LONG: Long = Long.MIN_VALUE

        private const val DEFAULT_TIMEOUT_MS: Long = 30000

        private val dataCenter: DataCenter by lazy {
            DataCenter()
        }

        val instance: DataCenter
            get() = dataCenter
    }

    private fun onAddMovieTicketResponse(
        drama: DramaItem,
        onSuccess: ((UserInfo2) -> Unit)?,
        onFail: ((String) -> Unit)?,
        response: JSONObject?
    ) {
        val data = response?.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        if (data != null) {
            val json = JSONObject(data)
            val movieTicketBalanceBean = JSON.parseObject(data, UserInfo2::class.java)
            run {
                updateRate(
                    movieTicketBalanceBean.balance,
                    movieTicketBalanceBean.totalBalance,
                    movieTicketBalanceBean.addTimes,
                    movieTicketBalanceBean.adTimes
                )
                setMode(movieTicketBalanceBean.mode, movieTicketBalanceBean.modeCount)
                updateUserConfig(
                    movieTicketBalanceBean.userStatistics,
                    json.optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                )
                sendArrayData(json.optJSONArray(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
                cacheDramaList(
                    movieTicketBalanceBean.viewDramaRecords,
                    json.optJSONArray(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                )
                movieTicketBalanceBean.currentCount = loadCount
                saveProgress(movieTicketBalanceBean.userExp, movieTicketBalanceBean.userLevel)
                dealShowBalance(movieTicketBalanceBean.movieTicket.toString()) { text ->
                    movieTicketBalanceBean.movieTicketText = text
                }
                dealShowBalance(movieTicketBalanceBean.balance.toString()) { text ->
                    movieTicketBalanceBean.balanceText = text
                }
                updateDramaState(drama, false)
                fetchStatusText { text ->
                    if (containsLotteryFlag(text)) {
                        DramaCommonWebView.getInstance().refreshPage()
                    }
                }
            }
            MainThreadRunner.post { notifyDramaSelected(onSuccess, movieTicketBalanceBean) }
        } else {
            MainThreadRunner.post { notifyEmptyResult(onFail) }
        }
    }

    private fun invokeListOrEmpty(list: List<DramaItem>?, callback: (List<DramaItem>) -> Unit) {
        if (list == null) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            callback.invoke(ArrayList())
        } else {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            callback.invoke(list)
        }
    }

    private fun handleConfigResponse(response: JSONObject) {
        val data = response.optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        if (data != null) {
            val optInt = data.optInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 1)
            val request = JSONObject()
            request.put(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            request.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), optInt)
            MmkvHelper.saveValue(request)
            MainThreadRunner.post { dispatchPendingCallbacks(optInt) }
        }
    }

    private fun handleConfigError(error: VolleyError) {
        MainThreadRunner.post { dispatchDefaultToPendingCallbacks() }
    }

    private fun <T> deliverEmptyResult(callback: (T?) -> Unit) {
        callback.invoke(null)
    }

    private fun dispatchPendingCallbacks(value: Int) {
        for (callback in pendingCallbacks) {
            callback.invoke(value)
        }
        pendingCallbacks.clear()
        pending.set(false)
    }

    private fun dispatchDefaultToPendingCallbacks() {
        for (callback in pendingCallbacks) {
            callback.invoke(1)
        }
        pendingCallbacks.clear()
        pending.set(false)
    }

    private fun deliverFailureMessage(callback: ((String) -> Unit)?) {
        callback?.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    /** Skips data older than the last save unless [timeSTamp] is -1. */
    private fun sendIfDue(item: JSONObject, timeSTamp: Long = -1L) {
        if (timeSTamp != -1L && timeSTamp < lastRequestTime) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            return
        }
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val jObj = JSONObject()
        jObj.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        jObj.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), item)
        lastRequestTime = SystemClock.elapsedRealtime()
        MmkvHelper.saveValue(jObj)
    }

    private fun sendArrayData(arr: JSONArray?) {
        if (arr != null) {
            val obj = JSONObject()
            obj.put(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            val cached = MmkvHelper.readValue(obj)
            if (cached != null) {
                try {
                    val jsonObj = JSONObject(cached)
                    jsonObj.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), arr)
                    sendIfDue(jsonObj)
                } catch (e: Exception) {
                    // malformed cached data is ignored
                }
            }
        }
    }

    private fun <T> deliverEmptyInfo(callback: (T?) -> Unit) {
        callback.invoke(null)
    }

    private fun handleRequestError(callback: (Any?) -> Unit, error: VolleyError) {
        MainThreadRunner.post { notifyFallback(callback) }
    }

    private fun handleRequestFailure(callback: (Boolean) -> Unit, error: VolleyError) {
        callback.invoke(false)
    }
}
