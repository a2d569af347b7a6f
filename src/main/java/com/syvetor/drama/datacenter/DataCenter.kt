package com.syvetor.drama.datacenter

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.os.SystemClock
import com.alibaba.fastjson.JSON
import com.android.volley.VolleyError
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.model.DramaNetModel
import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.web.DramaCommonWebView
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import unnamed.ApiResult
import unnamed.AppConfigResponse
import unnamed.AppHolder
import unnamed.AppUsageStore
import unnamed.AppUtils
import unnamed.BackgroundExecutor
import unnamed.DateUtils
import unnamed.DecimalUtils
import unnamed.DramaCover
import unnamed.DramaDetail
import unnamed.DramaInfo
import unnamed.DramaItem
import unnamed.DramaPlayRequest
import unnamed.DramaQuery
import unnamed.DramaSummary
import unnamed.HomeData
import unnamed.LoginCallback2
import unnamed.MainThreadExecutor
import unnamed.MainThreadRunner
import unnamed.MmkvHelper
import unnamed.ReceiveAwardBean
import unnamed.ResultBean
import unnamed.StringDecoder
import unnamed.StringListsBean
import unnamed.TimeProvider
import unnamed.UserInfo2

/**
 *
 * 描述  剧静数据中心
 */
class DataCenter private constructor() {

    /**
     * The companion holds the singleton, the constants and static helpers; the helpers receive the
     * DataCenter as a parameter and mostly forward a value to a callback, sometimes after posting
     * through MainThreadRunner.
     */
    companion object {
        /**
         * Times are milliseconds compared with SystemClock.elapsedRealtime(): 30000 is 30 seconds
         * and 600000 is 10 minutes; several constants further down repeat these same values under
         * other names.
         */
        private const val DEFAULT_TIMEOUT = 30000L
        /**
         * handleIndexResponse compares ticket counters only when its type (the isUnlocked argument
         * of requestEpisodeVideo) equals REQUEST_TYPE_UPDATE, 2; any other value,
         * REQUEST_TYPE_NORMAL included, takes the plain path that reports the count.
         */
        const val REQUEST_TYPE_NORMAL = 1
        private const val MAX_TIMESTAMP = Long.MAX_VALUE
        const val REQUEST_TYPE_UPDATE = 2
        private const val MIN_TIMESTAMP = Long.MIN_VALUE
        private const val CACHE_DURATION = 600000L
        private val TAG: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        /**
         * Kotlin's by lazy defaults to synchronized mode, so the constructor and its init block
         * run once even when several threads ask at the same moment; getInstance, get, instance
         * and loadInstance all hand out this object.
         */
        private val dataCenter: DataCenter by lazy { DataCenter() }

        fun getInstance(): DataCenter = dataCenter

        fun get(): DataCenter = dataCenter

        private fun deliverList(callback: (List<DramaInfo>) -> Unit, list: List<DramaInfo>) {
            callback(list)
        }

        private fun deliverEmptyList(callback: (List<DramaInfo>) -> Unit) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            callback(ArrayList())
        }

        // Fetches the operate mode and, if it allows it, refreshes the cached ticket count
        private fun refreshTicketCountIfNeeded(center: DataCenter) {
            // getOperateMode answers through a callback. Only when isTicketEnabled accepts the
            // mode is getCachedTicketCount called, with an empty callback, so the count is read
            // from storage or fetched and saved for later readers.
            OperateModeUtil.getInstance().getOperateMode { mode: Int ->
                if (OperateModeUtil.getInstance().isTicketEnabled(mode)) {
                    center.getCachedTicketCount { }
                }
            }
        }

        /**
         * Feeds the Boolean side of a zip with whatever requestIndexNeedConfig reports; it calls
         * onNext and never onComplete, which is enough because zip pairs the first item of each
         * side.
         */
        private fun subscribeDramaDetail(center: DataCenter, timeout: Long, emitter: ObservableEmitter<Boolean>) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            center.requestIndexNeedConfig(timeout) { result ->
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                emitter.onNext(result)
            }
        }

        /**
         * Handles the reply of requestEpisodeVideo; type is that call's isUnlocked value. With a
         * data object it stores ticket counts, level, user statistics and watch records, then
         * reapplies the records to item; without one it posts the message callback and uses up one
         * ticket.
         */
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
                // count is what onCount receives; the next two ints become lotteryCount and
                // baseCount through setMode, which also writes both into the stored config.
                val count = data.optInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0)
                center.setMode(
                    data.optInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0),
                    data.optInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0)
                )
                // -1 is the default for a missing field, and applyLevel returns at once for -1, so
                // an absent level leaves the withdraw info untouched.
                center.applyLevel(data.optInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), -1))
                // A parse failure lands in the empty catch below, which skips both callbacks and
                // updateUserConfig but still lets the watch records further down be cached.
                try {
                    val userStats = JSON.parseObject(
                        data.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf())),
                        AppConfigResponse.UserStatistics::class.java
                    )
                    // For type 2 the new totalAddTicketTimes is compared with the cached
                    // statistics before updateUserConfig below replaces them; moving that call
                    // above the comparison would make the counters always equal. Equal counters
                    // mean no ticket was added, so onMessage is told; a change sends count to
                    // onCount. With no cached statistics yet, neither callback runs.
                    if (type == REQUEST_TYPE_UPDATE) {
                        val current = center.cachedUser
                        if (current != null) {
                            if (current.totalAddTicketTimes == userStats.totalAddTicketTimes) {
                                MainThreadRunner.runOnMain { invokeEmpty(onMessage) }
                            } else {
                                MainThreadRunner.runOnMain { callWithInt(onCount, count) }
                            }
                        }
                    } else {
                        MainThreadRunner.runOnMain { callWithInt(onCount, count) }
                    }
                    center.updateUserConfig(
                        userStats,
                        data.optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    )
                } catch (e: Exception) {
                }
                // The typed list replaces cachedList and viewRecords while the raw array is
                // written into the stored config, so memory and storage hold the same records;
                // fillItemDefault then copies this drama's record onto item.
                center.cacheDramaList(
                    JSON.parseArray(
                        data.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf())),
                        AppConfigResponse.ViewDramaRecord::class.java
                    ),
                    data.optJSONArray(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                )
                center.fillItemDefault(item)
            } else {
                // The message is posted through MainThreadRunner, while the ticket count below
                // changes at once on the calling thread.
                MainThreadRunner.runOnMain { invokeWithMessage(onMessage) }
                // No data: use up one of the remaining counts, never going below zero
                val remaining = center.lotteryCount - 1
                // Example: lotteryCount 3 becomes 2; lotteryCount 0 gives -1, which is clamped to
                // 0. baseCount is passed back unchanged.
                center.setMode(if (remaining >= 0) remaining else 0, center.baseCount)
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
        const val LOAD_DONE: Int = 1
        const val BASE_EPAL_COUNT: Int = 2
        private const val MAX_LONG = Long.MAX_VALUE
        private const val MIN_LONG = Long.MIN_VALUE
        private const val TEN_MINUTES_MS = 10 * 60 * 1000L
        private const val DEFAULT_TIMEOUT_MS = 30 * 1000L

        private fun dispatchCallback(
            callback: (Any?) -> Unit,
            i: AppConfigResponse.ConfigInfo.UnlockEpisodeConfig
        ) {
            callback.invoke(i.globalUnlockEpisode)
        }

        private fun dispatchConfig(
            callback: (AppConfigResponse.BalanceInfo) -> Unit,
            i1ll: AppConfigResponse.BalanceInfo
        ) {
            callback.invoke(i1ll)
        }

        private fun notifyNullSafe(callback: ((String) -> Unit)?) {
            callback?.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        private fun notifyVolleyError(callback: ((String) -> Unit)?, e: VolleyError) {
            MainThreadRunner.post { notifyNullResultAsync(callback) }
        }

        private fun notifyEmptyResult(callback: ((String) -> Unit)?) {
            callback?.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        private fun notifyFallback(callback: ((String) -> Unit)?) {
            callback?.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        /**
         * Applies an index-config reply to the fields. requestTime is the elapsedRealtime taken
         * when the request was sent, or -1 to skip the staleness check. callback gets true when
         * the reply was applied or skipped as stale, and false when no body could be read.
         */
        private fun parseConfigResponse(
            requestTime: Long,
            center: DataCenter,
            callback: (Boolean) -> Unit,
            overrideConfigInfo: Boolean,
            json: JSONObject?
        ) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            // Example: requests sent at 1000 and 2000 ms; if latestRequestTime already holds 2000
            // when the reply to the 1000 request arrives, 1000 < 2000 and it is dropped. A latest
            // time of -1 means nothing newer is recorded, so the reply is applied.
            if (requestTime != -1L) {
                val latestTime = center.latestRequestTime
                // A newer request has already been applied, so this response is stale
                if (latestTime != -1L && requestTime < latestTime) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    callback.invoke(true)
                    return
                }
            }
            // org.json's optString returns an empty string, not null, for a missing key, so s1 is
            // null only when json itself is null.
            val s1 = json?.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            if (s1 != null) {
                val response = JSON.parseObject(s1, AppConfigResponse::class.java)
                if (response != null) {
                    // adConfig is replaced only on a refresh (overrideConfigInfo is the refresh
                    // flag of requestNetwork) or when none is held yet, so a plain reload keeps
                    // the config already in use; initialValue is set only the first time.
                    if (overrideConfigInfo || center.adConfig == null) {
                        center.adConfig = response.configInfo
                    }
                    if (center.initialValue == null) {
                        center.initialValue = response.viewOrder
                    }
                    // Everything from here is copied on each applied reply. Some sources feed two
                    // fields: memberInfo fills configInfo and memberInfo, withdrawInfos fills two
                    // lists, viewDramaDetails fills cachedList (a mutable copy that
                    // InsertItemAndSave edits) and viewRecords, and configInfo also fills maxStep.
                    center.amount = response.userMode
                    center.configInfo = response.memberInfo
                    center.memberInfo = response.memberInfo
                    center.balanceInfo = response.balanceInfo
                    center.cachedData = response.fastAdConfig
                    center.cachedUser = response.userStatisticalData
                    center.withdrawInfos = response.withdrawInfos
                    center.withdrawInfoList = response.withdrawInfos
                    center.cachedList = response.viewDramaDetails?.toMutableList()
                    center.viewRecords = response.viewDramaDetails
                    center.limit = response.dramaSourceType
                    center.loadState = response.lotteryAndLevelWithdrawVersion
                    // lotteryCount and baseCount take the current and total movie tickets;
                    // expireTime takes the user's exp and currentIndex the level, the same pair
                    // getUserExpAndLevel reads back later.
                    center.lotteryCount = response.currMovieTicket
                    center.baseCount = response.totalMovieTicket
                    center.flag = response.newUser
                    center.expireTime = response.userExp
                    center.currentIndex = response.userLevel
                    center.lastStatus = response.firstUnlockAwardStatus
                    center.pageCount = response.withdrawGuide
                    center.maxStep = response.configInfo
                    center.tabType = response.userGroupPlus
                    // The whole body is stored through sendIfDue with requestTime, so a reply sent
                    // before the last local save (lastRequestTime) does not overwrite the newer
                    // stored values.
                    center.sendIfDue(JSONObject(s1), requestTime)
                    // requestIndex may refresh the ticket count and then posts true to every
                    // listener added with addListener.
                    MainThreadRunner.runOnMainThread({ requestIndex(center) }, true)
                    callback.invoke(true)
                    return
                }
            }
            callback.invoke(false)
        }

        /**
         * Runs inside a post after requestDramaItemsByCSJ lost the race to start a request. When
         * no request is running and a list is cached, the list is delivered at once (MAX_LONG
         * makes the age check pass); otherwise the callback joins dramaItemCallbacks, which the
         * running request drains.
         */
        private fun queueOrDeliverItems(center: DataCenter, callback: (List<DramaInfo>) -> Unit) {
            val list = center.dramaInfoList
            if (list != null && !center.isRequestingDramaItems.get() && center.isCacheValid(MAX_LONG)) {
                MainThreadRunner.post { deliverList(callback, list) }
                return
            }
            center.dramaItemCallbacks.add(callback)
        }

        private fun notifyRequestError(callback: (String) -> Unit, e: VolleyError) {
            MainThreadRunner.post { notifyNullResult(callback) }
        }

        const val MODE_TWO = 2

        const val MODE_ONE = 1

        private val DECODED_KEY: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        val instance: DataCenter
            @JvmName("instance") get() = dataCenter

        // the companion under the name the Java callers use
        @JvmField
        val companion = this

        // the name the play page's views use for the same instance
        fun loadInstance(): DataCenter = dataCenter

        /**
         * Each list is passed on only when present; a null response, an unparsable value or an
         * absent list leaves that callback uncalled.
         */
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

        /**
         * Handles an earn-reward reply: stores the new balance when the reply has one, then
         * formats the added amount with fresh balance info and posts it, or posts null when the
         * added amount is missing.
         */
        private fun onEarnReceiveResult(center: DataCenter, callback: (String?) -> Unit, response: JSONObject) {
            val data = response.optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            if (data != null) {
                data.optDouble(StringDecoder.decode(byteArrayOf(), byteArrayOf()), -1.0)
                // org.json's optDouble without a default yields NaN for a missing or non-numeric
                // field; NaN later makes the callback receive null instead of a formatted amount.
                val addBalance = data.optDouble(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                val balance = data.optDouble(StringDecoder.decode(byteArrayOf(), byteArrayOf()), -1.0)
                // -1.0 表示未返回该字段
                if (balance != -1.0) {
                    // updateBalance writes the balance and its shown text into balanceInfo and the
                    // stored config before getAccountInfo reads them back.
                    center.updateBalance(balance, null, null, null)
                }
                // getAccountInfo goes through getBalanceInfo, which rereads the stored config, so
                // the amount is formatted against the balance info just saved.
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

        /**
         * A null callback is ignored; otherwise it either waits for the running user-state request
         * or starts one through fetchCount.
         */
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

        /**
         * Ids that do not parse as Long are dropped: ["12", "x", "7"] becomes [12, 7]. A null
         * reply from requestDramaList is turned into an empty list so the zip still receives an
         * item.
         */
        private fun subscribeDramaDetail(ids: List<String>, emitter: ObservableEmitter<List<DramaInfo>>) {
            val dramaIds = ArrayList<Long>()
            for (id in ids) {
                try {
                    dramaIds.add(id.toLong())
                } catch (e: Exception) {
                }
            }
            ComponentManager.getInstance().getDramaComponent()
                .requestDramaList(AppHolder.getApplication(), dramaIds) { list: List<DramaInfo>? ->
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

        /**
         * Emits the catalogue from loadAllDramaList, posting onNext through MainThreadRunner;
         * interval is how old the cached catalogue may be.
         */
        private fun subscribeAllDramaList(center: DataCenter, interval: Long, emitter: ObservableEmitter<List<DramaInfo>>) {
            center.loadAllDramaList(interval) { list ->
                MainThreadRunner.post {
                    emitter.onNext(list)
                }
            }
        }
        @JvmStatic

        private fun notifyEmptyResult2(callback: ((String) -> Unit)?) {
            if (callback != null) {
                callback(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
        }

        private fun onRequestError(callback: (String) -> Unit, e: VolleyError) {
            MainThreadRunner.runOnUiThread {
                notifyError(callback)
            }
        }

        private fun notifyNullResult(callback: ((String) -> Unit)?) {
            if (callback != null) {
                callback(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
        }

        private fun notifyList(callback: (List<DramaItem>) -> Unit, list: List<DramaItem>?) {
            if (list == null) {
                callback(ArrayList())
            } else {
                callback(list)
            }
        }
        /**
         * Parses the field as HomeData and posts it; a null object or a parse exception posts null
         * instead. The return after posting keeps the null path from running as well.
         */
        private fun parseConfig(
            center: DataCenter,
            callback: (Any?) -> Unit,
            obj: JSONObject?
        ) {
            if (obj != null) {
                val str = obj.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

                try {

                    val parseObject =
                        JSON.parseObject(str, HomeData::class.java)

                    MainThreadRunner.runOnUiThread {
                        invokeWithResult(callback, parseObject)
                    }
                    return
                } catch (e: Exception) {
                }
            }

            MainThreadRunner.runOnUiThread {
                invokeNull(callback)
            }

        }
        private const val SHORT_INTERVAL_MS = 30000L
        const val STATE_LOADING = 1
        private const val MAX_TIME = Long.MAX_VALUE
        const val STATE_LOADED = 2
        private const val MIN_TIME = Long.MIN_VALUE
        private const val LONG_INTERVAL_MS = 600000L
        private val DATA_KEY = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        const val FIRST_TYPE = 1
        const val SECOND_TYPE = 2
        private const val MAX_DURATION = Long.MAX_VALUE
        private const val MIN_DURATION = Long.MIN_VALUE
        private val LABEL = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // 单例，首次使用时创建

        private val list_key = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        private const val THIRTY_SECONDS_MS = 30000L

        private const val CACHE_TIME_FOREVER = Long.MAX_VALUE
        private const val CACHE_TIME_DEFAULT = 600_000L

        private fun notifyListCallback(callback: (List<DramaInfo>) -> Unit, list: List<DramaInfo>) {
            callback(list)
        }

        // First source of the zip in loadDramaItemsAsync: the SDK catalogue
        private fun requestAllDramaList(center: DataCenter, interval: Long, emitter: ObservableEmitter<List<DramaInfo>>) {
            subscribeAllDramaList(center, interval, emitter)
        }

        // Second source of the zip in loadDramaItemsAsync: the index config
        private fun requestAllDramaList2(center: DataCenter, timeout: Long, emitter: ObservableEmitter<Boolean>) {
            subscribeDramaDetail(center, timeout, emitter)
        }

        private fun onErrorEmptyList(callback: (List<DramaItem>) -> Unit, e: Throwable) {
            MainThreadRunner.post { callback(ArrayList()) }
        }

        private fun notifyNullResultAsync(callback: ((String) -> Unit)?) {
            notifyNullResult(callback)
        }

        // After a new index config: refresh the ticket count and tell the listeners
        private fun requestIndex(center: DataCenter) {
            refreshTicketCountIfNeeded(center)
            center.notifyStateListeners(true)
        }

        private fun invokeEmpty(callback: ((String) -> Unit)?) {
            invokeWithMessage(callback)
        }

        private fun callWithInt(callback: ((Int) -> Unit)?, value: Int) {
            callback?.invoke(value)
        }

        private fun invokeWithResult(callback: (Any?) -> Unit, result: Any?) {
            callback(result)
        }

        private fun invokeNull(callback: (Any?) -> Unit) {
            callback(null)
        }

        private fun notifyError(callback: (String) -> Unit) {
            callback(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        private fun deliverResult(list: List<DramaInfo>, callback: (List<DramaInfo>) -> Unit) {
            callback(list)
        }

        private fun deliverError(callback: (List<DramaInfo>) -> Unit) {
            callback(ArrayList())
        }

        internal fun getItemsList(center: DataCenter): List<AppConfigResponse.WithdrawInfo>? = center.withdrawInfos

        internal fun formatValue(center: DataCenter, balanceInfo: AppConfigResponse.BalanceInfo, balance: String?): String =
            center.convertAmount(balanceInfo, balance ?: "")

        internal fun resolveAwardText(center: DataCenter, balanceInfo: AppConfigResponse.BalanceInfo, award: String?): String =
            center.convertAmount(balanceInfo, award ?: "")
    }

    /**
     * Holds lotteryAndLevelWithdrawVersion from the index config; it stays 0 until a config sets
     * it, which is why getLotteryAndLevelWithdrawVersion treats 0 as not loaded. isLoaded compares
     * it with STATE_LOADED, 2.
     */
    private var loadState: Int = 0

    private var selectedDrama: DramaItem? = null

    private var loadCount: Int = 0
    private var configInfo: AppConfigResponse.MemberInfo? = null

    /**
     * lotteryCount is the current movie-ticket count and baseCount the total. setMode changes both
     * and mirrors them into the stored config, and the error paths lower lotteryCount by one,
     * never below zero.
     */
    internal var baseCount: Int = 0
    internal var lotteryCount: Int = 0
    private var limit: Int? = null
    private var flag: Boolean? = null
    private var pageCount: Int = 0

    /**
     * cachedList and viewRecords are set together from the watch records. cachedList is a mutable
     * copy whose entries InsertItemAndSave replaces, and requestDramaListHistoryOnlyID takes its
     * first entry as the newest drama.
     */
    private var cachedList: MutableList<AppConfigResponse.ViewDramaRecord>? = null

    private var cachedUser: AppConfigResponse.UserStatistics? = null

    private var cachedItems: List<DramaInfo>? = null

    /**
     * Holds the user mode string from the index config; convertAmount and buildSignature look for
     * markers in it, and getUserMode hands it out.
     */
    private var amount: String? = null

    private var itemsList: List<AppConfigResponse.WithdrawInfo>? = null
    private var expireTime: Long = 0L
    private var balanceInfo: AppConfigResponse.BalanceInfo? = null

    private var enabled: Boolean = false
    private var currentIndex: Int = 0
    private var lastStatus: Int? = null

    /**
     * Runs once, on the first use of the lazy singleton, and saves a fixed one-entry JSONObject
     * through MmkvHelper before any field below is read.
     */
    init {
        val json = JSONObject()
        json.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        MmkvHelper.saveValue(json)
    }

    /**
     * Backs the timestamp property; -1 means no index-config time is recorded, which makes
     * checkExpired return false.
     */
    private var lastConfigRequestTime: Long = -1L
    private val isRequesting = AtomicBoolean(false)
    private val booleanCallbacks = CopyOnWriteArrayList<(Boolean) -> Unit>()
    private var lastFetchTime: Long = -1L
    /**
     * pending guards the single user-state request of fetchCount, and pendingCallbacks holds the
     * callers waiting for it; both are reset together once every waiter has been called.
     */
    private val pending = AtomicBoolean(false)
    private val listCallbacks = CopyOnWriteArrayList<(List<DramaInfo>) -> Unit>()
    private var pendingCallbacks = CopyOnWriteArrayList<(Int) -> Unit>()

    private fun requestConfig(timeout: Long, callback: (Boolean) -> Unit) {
        requestIndexNeedConfig(timeout, callback)
    }

    // Replaces the cached record with the same drama id and the matching entry in the stored config
    private fun InsertItemAndSave(reqSuccess: AppConfigResponse.ViewDramaRecord?, insertRsp: JSONObject?) {
        // A record whose dramaId is absent from cachedList leaves memory unchanged; it is not
        // appended. In the stored array the entry is matched on the same field of insertRsp and
        // each element, only the first match is replaced and saved through saveObject, and any
        // JSON error drops the storage update.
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

    /**
     * Returns a DramaItem.copyOf copy rather than the list element itself, while findItemByName
     * returns the element itself; null when no dramaId matches.
     */
    private fun findDramaById(id: String, list: List<DramaItem>): DramaItem? {
        for (item in list) {
            if (item.gzdpDrama.dramaId.toString() == id) {
                return DramaItem.copyOf(item)
            }
        }
        return null
    }

    /**
     * The send time is taken before the call so parseConfigResponse can tell an older reply from a
     * newer one. refresh goes both to the request and to the flag that lets the reply replace
     * adConfig. A network error reports false.
     */
    private fun requestNetwork(refresh: Boolean, callback: (Boolean) -> Unit) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val center = this
        DramaNetModel.getInstance().requestIndexConfig(
            refresh,
            { json -> parseConfigResponse(elapsedRealtime, center, callback, refresh, json) },
            { e -> handleRequestFailure(callback, e) }
        )
    }

    private var configText: String? = null

    private var initialValue: Int? = null

    /**
     * The catalogue kept by requestDramaItemsByCSJ together with lastLoadTime; only a non-null
     * reply replaces it, so a failed load keeps the older list.
     */
    private var dramaInfoList: List<DramaInfo>? = null

    private var configMode: Int = 0

    private var configLevel: Int = 0

    private var configThreshold: Int = 0

    private var optionalValue: Int? = null

    private var configInterval: Int = 0

    private var configTime: Long = 0L

    private var configStep: Int = 0

    private var configLimit: Int = 0

    private var configSwitch: Boolean? = null

    /**
     * elapsedRealtime of the last write through sendIfDue; replies of config requests sent before
     * it are not stored, and isRecentlyRequested measures its age.
     */
    private var lastRequestTime: Long = 0L

    private val isConfigRequesting = AtomicBoolean()

    private val configCallbacks = CopyOnWriteArrayList<(Boolean) -> Unit>()

    private var lastLoadTime: Long = 0L

    /**
     * True while one catalogue request runs; callers that arrive meanwhile wait in
     * dramaItemCallbacks instead of starting another request.
     */
    private val isRequestingDramaItems = AtomicBoolean()

    private val dramaItemCallbacks = CopyOnWriteArrayList<((List<DramaInfo>) -> Unit)?>()

    // Newest request time whose config has been applied; -1 when none
    private var latestRequestTime: Long = -1L

    private var valueCallbacks = CopyOnWriteArrayList<(Int) -> Unit>()

    /**
     * Pairs the catalogue with the index-config result; createMapper builds DramaItems only when
     * the config side is true, so a false result gives an empty list. The zip is subscribed on the
     * io scheduler, and any error gives the callback an empty list through a post.
     */
    @SuppressLint("CheckResult")
    private fun loadDramaItemsAsync(timeoutMs: Long, callback: (List<DramaItem>) -> Unit) {
        Observable.zip(
            Observable.create { emitter -> requestAllDramaList(this, timeoutMs, emitter) },
            Observable.create { emitter -> requestAllDramaList2(this, timeoutMs, emitter) },
            createMapper()
        ).subscribeOn(Schedulers.io())
            .subscribe({ list -> notifyList(callback, list) }, { e -> onErrorEmptyList(callback, e) })
    }

    /**
     * Example with maxAgeMs 30000: a list loaded 10 s ago is posted straight away; one loaded 40 s
     * ago starts a request. Only the caller that flips isRequestingDramaItems from false to true
     * sends it. In the posted reply handler every waiting callback gets the list (an empty one on
     * a null reply), and the flag is cleared only after the queue has been drained.
     */
    private fun requestDramaItemsByCSJ(maxAgeMs: Long, listCallback: (List<DramaInfo>) -> Unit) {
        val list = dramaInfoList
        if (list != null && isCacheValid(maxAgeMs)) {
            MainThreadRunner.post { notifyListCallback(listCallback, list) }
            return
        }
        if (isRequestingDramaItems.compareAndSet(false, true)) {
            dramaItemCallbacks.add(listCallback)
            ComponentManager.getInstance().getDramaComponent()
                .requestAllDramas(AppUtils.getApplication()) { result: List<DramaInfo>? -> val dramas = result ?: ArrayList()
                    MainThreadRunner.post {
                        if (result != null) {
                            dramaInfoList = dramas
                            lastLoadTime = SystemClock.elapsedRealtime()
                        }
                        for (callback in dramaItemCallbacks) {
                            callback?.invoke(dramas)
                        }
                        dramaItemCallbacks.clear()
                        isRequestingDramaItems.set(false)
                    }
                }
        } else {
            // Callers that lost the race check again inside a post, the same way the reply handler
            // runs, and are either served from the stored list or queued.
            MainThreadRunner.post { queueOrDeliverItems(this, listCallback) }
        }
    }

    /**
     * True only when something has been saved (lastRequestTime > 0) at most maxAgeMs ago; for
     * example, saved at 5000, now 20000 and maxAgeMs 30000 gives 15000 ≤ 30000, so true.
     */
    private fun isRecentlyRequested(maxAgeMs: Long): Boolean {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        if (lastRequestTime > 0L && SystemClock.elapsedRealtime() - lastRequestTime <= maxAgeMs) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            return true
        }
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        return false
    }
    private var adConfig: AppConfigResponse.ConfigInfo? = null
    private var cachedData: AppConfigResponse.AdConfig? = null

    /**
     * Handles the reply of requestUserInfo. With a data string it updates balance, ticket counts,
     * statistics, the stored arrays, exp and level, fills the bean's shown texts and reapplies the
     * watch records to drama before posting the bean to onSuccess. Without one it posts the
     * failure text to onFail.
     */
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
                setMode(movieTicketBalanceBean.currMovieTicket, movieTicketBalanceBean.totalMovieTicket)
                updateUserConfig(
                    movieTicketBalanceBean.userStatisticalData,
                    json.optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                )
                sendArrayData(json.optJSONArray(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
                cacheDramaList(
                    movieTicketBalanceBean.viewDramaDetails,
                    json.optJSONArray(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                )
                // currentCount comes from loadCount, and saveProgress keeps the new exp and level
                // both in fields and in the stored config.
                movieTicketBalanceBean.currentCount = loadCount
                saveProgress(movieTicketBalanceBean.userExp, movieTicketBalanceBean.level)
                // dealShowBalance formats through getBalanceInfo and answers asynchronously, so
                // avatarUrl and nickname receive the formatted ticket count and balance when that
                // answer arrives.
                dealShowBalance(movieTicketBalanceBean.currMovieTicket.toString()) { text ->
                    movieTicketBalanceBean.avatarUrl = text
                }
                dealShowBalance(movieTicketBalanceBean.balance.toString()) { text ->
                    movieTicketBalanceBean.nickname = text
                }
                updateDramaState(drama, false)
                // fetchStatusText hands over the user mode; when it contains the lottery marker
                // the shared web page is refreshed.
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

    /**
     * Stores the user state from the reply (1 when the field is missing) and posts it to every
     * caller waiting on fetchCount.
     */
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

    /**
     * On a network error every waiting caller gets 1, the same value a reply without the field
     * gives.
     */
    private fun handleConfigError(error: VolleyError) {
        MainThreadRunner.post { dispatchDefaultToPendingCallbacks() }
    }

    private fun <T> deliverEmptyResult(callback: (T?) -> Unit) {
        callback.invoke(null)
    }

    /**
     * The list is cleared and pending reset only after every waiter has been called, so the next
     * fetchCount starts a new request.
     */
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
        // Example: a config request sent at 5000 ms whose reply arrives after a local save at 6000
        // ms has timeSTamp 5000 < 6000 and is skipped. Saves through saveObject pass -1, so they
        // are always written and move lastRequestTime to now.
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
        // item is wrapped next to a fixed pair and handed to MmkvHelper.saveValue; lastRequestTime
        // is stamped before the save.
        jObj.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), item)
        lastRequestTime = SystemClock.elapsedRealtime()
        MmkvHelper.saveValue(jObj)
    }

    /**
     * Puts arr into the stored config under one key and saves it; with a null arr, no stored value
     * or unparsable stored text nothing is written.
     */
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

    private var withdrawInfoList: List<AppConfigResponse.WithdrawInfo>? = null
    private var lastCount: Int? = null
    private var cacheTime: Long = 0L
    private val callbacks = CopyOnWriteArrayList<(List<DramaInfo>) -> Unit>()

    /**
     * Keeps the list in withdrawInfoList and, when both an array and a stored config exist, writes
     * the array into the stored config; a null list changes nothing.
     */
    private fun updateWithdrawList(list: List<AppConfigResponse.WithdrawInfo>?, array: JSONArray?) {
        if (list != null) {
            withdrawInfoList = list
            if (array != null) {
                val params = JSONObject()
                params.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                val json = MmkvHelper.readValue(params)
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

    /**
     * cacheTime 0 means never set and gives false; otherwise true when its age is at most
     * interval.
     */
    private fun isCacheTimeRecent(interval: Long): Boolean {
        return cacheTime > 0L && SystemClock.elapsedRealtime() - cacheTime <= interval
    }

    /**
     * Moves the user to withdraw level `level`: sets configId, copies the ratios of the matching
     * ratio config, and rewrites the stored balance object. -1 or a missing userWithdrawInfo
     * leaves everything untouched.
     */
    private fun applyLevel(level: Int) {
        if (level == -1 || balanceInfo?.userWithdrawInfo == null) return
        balanceInfo!!.userWithdrawInfo?.configId = level
        if (balanceInfo?.withdrawBalanceRatioConfigs != null) {
            // There is no break: if several configs share the level's configId, the last one's
            // ratios remain.
            balanceInfo?.withdrawBalanceRatioConfigs?.forEachIndexed { index, config ->
                if (config != null && level == config.configId) {
                    balanceInfo?.userWithdrawInfo?.cashbackRatio = config.cashbackRatio
                    balanceInfo?.userWithdrawInfo?.withdrawRatio = config.withdrawRatio
                }
            }
        }

        // The whole balanceInfo, converted by fastjson, replaces the balance object in the stored
        // config; a missing stored value stops here after the in-memory change.
        val tempObj = JSONObject()
        tempObj.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val str = MmkvHelper.readValue(tempObj)
        if (str == null) return
        try {
            val jsonObj = JSONObject(str)
            val jsonStr = JSON.toJSONString(balanceInfo)
            jsonObj.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), JSONObject(jsonStr))
            saveObject(jsonObj)
        } catch (e: Exception) {
        }
    }

    /**
     * Turns a raw balance into the amount shown to the user, depending on markers in the user mode
     * string (amount). Without a marker, or without the config needed by the matched branch, it
     * only formats balance.
     */
    internal fun convertAmount(
        balanceInfo: AppConfigResponse.BalanceInfo,
        balance: String
    ): String {
        var balance = balance
        // The first branch needs either of two markers, a userWithdrawInfo configId and a ratio
        // config with that id; if any is missing the method falls through to plain formatting at
        // the end.
        amount?.let { amt ->
            if (amt.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false) || amt.contains(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)
            ) {
                balanceInfo.userWithdrawInfo?.configId?.let { configId ->
                    val configIdText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + configId
                    val balanceText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + balance
                    if (balanceInfo.withdrawBalanceRatioConfigs != null) {
                        balanceInfo.withdrawBalanceRatioConfigs?.forEachIndexed { _, cfg ->
                            if (cfg != null && cfg.configId == configId) {
                                val configText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + cfg
                                // Ratios are percentages: 50 becomes about 0.5. BigDecimal(0.01)
                                // is built from a double, so the factor carries the double's tiny
                                // binary excess; the setScale(4) and divide(…, 4) steps below
                                // round it away for ordinary values.
                                val cashbackRate = BigDecimal(cfg.cashbackRatio)
                                val cashbackRatePercent =
                                    cashbackRate.multiply(BigDecimal(0.01))
                                val withdrawRate = BigDecimal(cfg.withdrawRatio)
                                val withdrawRatePercent =
                                    withdrawRate.multiply(BigDecimal(0.01))
                                val cashbackRateText =
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + cashbackRatePercent
                                val withdrawRateText =
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + withdrawRatePercent
                                // With adConfig present, minEcpm divided by a fixed divisor
                                // through DecimalUtils gives a floor: when DecimalUtils.isGreater
                                // does not report balance above it, balance is replaced by it.
                                val maxVal =
                                    adConfig?.let {
                                        DecimalUtils.divideString(it.minEcpm, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                                    }
                                maxVal?.let { max ->
                                    if (!DecimalUtils.isGreater(balance, max)) balance = max
                                }
                                val cappedBalanceText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + balance
                                // Worked example, no cap hit: balance 2, cashbackRatio 50,
                                // withdrawRatio 25 gives rawBonus 2 × 0.5 = 1.0000 and finalBonus
                                // 1.0000 / 0.25 = 4.0000, then DecimalUtils.formatString. With
                                // maxBalanceAward 0.8, rawBonus becomes 0.8 and finalBonus 3.2000.
                                var rawBonus = BigDecimal(balance).multiply(cashbackRatePercent)
                                    .setScale(4, RoundingMode.HALF_UP).toString()
                                val rawBonusText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + rawBonus
                                adConfig?.let { cfgMax ->
                                    if (DecimalUtils.isGreater(rawBonus, cfgMax.maxBalanceAward)) {
                                        rawBonus = cfgMax.maxBalanceAward
                                    }
                                }
                                val cappedBonusText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + rawBonus
                                val finalBonus = BigDecimal(rawBonus).divide(
                                    withdrawRatePercent,
                                    4,
                                    RoundingMode.HALF_UP
                                ).toString()
                                val finalBonusText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + finalBonus
                                return DecimalUtils.formatString(finalBonus)
                            }
                        }
                    }
                }
            } else if (hasPremiumFlag(amount)) {
                // This branch runs when the mode contains the marker tested by containsText; the
                // bonus is balance times cashbackRate percent, scaled to 4 places with HALF_UP.
                val amountText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + amount
                val balanceText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + balance
                val cashbackRatePercent =
                    BigDecimal(balanceInfo.cashbackRate).multiply(BigDecimal(0.01))
                val cashbackRateText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + cashbackRatePercent
                var sideBonus = BigDecimal(balance).multiply(cashbackRatePercent).setScale(4, RoundingMode.HALF_UP).toString()
                val sideBonusText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + sideBonus
                // The first entry in list order whose adTimes is at most balanceInfo.adTimes + 1
                // multiplies the bonus by its redpackRate and then by a fixed factor through
                // DecimalUtils.multiplyBig; later entries are not examined. Example: balance 2,
                // cashbackRate 50 gives 1.0000; with adTimes 4 and a first entry of adTimes 3 and
                // rate 1.5, 5 ≥ 3, so the bonus becomes 1.5000 before the fixed factor.
                balanceInfo.adTimesRedpackRateReverses?.let { adList ->
                    for (r in adList) {
                        val next = balanceInfo.adTimes + 1
                        if (next >= r.adTimes) {
                            val redpackRate = BigDecimal(r.redpackRate)
                            val redpackRateText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + redpackRate
                            sideBonus =
                                BigDecimal(sideBonus).multiply(redpackRate).setScale(4, RoundingMode.HALF_UP).toString()
                            val multipliedBonusText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + sideBonus
                            val scaled = DecimalUtils.multiplyBig(sideBonus, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                            sideBonus = scaled.toString()
                            val scaledBonusText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + sideBonus
                            val resultBonusText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + sideBonus
                            break
                        }
                    }
                }
                return DecimalUtils.formatString(sideBonus)
            }
        }
        return DecimalUtils.formatString(balance)
    }

    private fun logVolleyError(error: VolleyError) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        error.toString()
    }

    internal val loading = AtomicBoolean()

    /**
     * Reply of receiveAward: updates stored balance fields, copies lotteryCount onto the bean,
     * formats awardAmount into awardText and then kArp through ReceiveAwardBalanceCallback, which
     * receives successCallback; nesting the second call keeps that order. A missing data string
     * sends failCallback the failure text on the UI thread.
     */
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

    /**
     * Builds one drama type's list: filters by type and exclusions, copies the items, then moves
     * dramas named in specialConfigs to their configured 1-based positions.
     */
    private fun filterAwardItems(
        excludeIds: List<String>, gzType: Int, type: String, specialConfigs: List<AppConfigResponse.ConfigInfo.DramaTypeConfig.SpecialIdxConfig?>?, dramas: List<DramaItem>
    ): List<DramaItem> {
        val filtered = mutableListOf<DramaItem>()

        // gzType 0 keeps every drama outside excludeIds; any other gzType also needs
        // gzdpDrama.type to equal type. gzType is written onto the input items before they are
        // copied, so the caller's list is changed too.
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
        // Dramas named by a special index config are taken out and remembered by idx; if two
        // configs give the same idx, the later drama takes the slot.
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
            // Indices are handled in ascending order so each insert sees the smaller positions
            // already filled. Example: [A,B,C,D] with X at idx 2 gives [A,X,B,C,D]; Y at idx 9 is
            // then appended, because 5 is not greater than 9.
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

    /**
     * Config-dependent getters end here: the provider is asked through
     * RequestIndexNeedConfigCallback, whose work IndexConfigCallback does with this center. The
     * first argument is handed on as its maxAgeMs; callers pass values such as 30000, 1000,
     * 1800000, -1, Long.MAX_VALUE and Long.MIN_VALUE.
     */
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

    /**
     * cachedUser is replaced even when json is null; the stored config is rewritten only when both
     * json and a stored value exist, and a parse error skips only that write.
     */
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

    // 请求失败时同样用掉一张当前票数，不低于 0
    private fun onLoadError(awardCallback: ((String) -> Unit)?, error: VolleyError) {
        MainThreadExecutor.runInUiThread { notifyNullSafe2(awardCallback) }
        val previous = lotteryCount - 1
        setMode(if (previous < 0) 0 else previous, baseCount)
    }

    private fun notifyCount(callback: ((Int) -> Unit)?, count: Int) {
        callback?.invoke(count)
    }

    private fun deliverItem(callback: (DramaItem) -> Unit, item: DramaItem) =
        callback(item)

    /**
     * The answer is moved to a worker thread by MainThreadExecutor.runInWorkThread before onNext.
     */
    private fun emitIndexNeedConfig(lastRequestTime: Long, emitter: ObservableEmitter<Boolean>) {
        requestIndexNeedConfig(lastRequestTime) { needConfig ->
            MainThreadExecutor.runInWorkThread { emitter.onNext(needConfig) }
        }
    }

    private fun notifyResult(callback: ((ApiResult) -> Unit)?, result: ApiResult) {
        callback?.invoke(result)
    }

    // Divides the balance by the matching withdraw ratio when the marker is present, otherwise only formats it
    private fun buildSignature(balanceInfo: AppConfigResponse.BalanceInfo, balance: String): String {
        val amount1 = amount
        if (amount1 != null && amount1.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
            val userWithdrawInfo = balanceInfo.userWithdrawInfo
            val withdrawConfigId = userWithdrawInfo?.configId
            if (withdrawConfigId != null) {
                val configId = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + withdrawConfigId
                val balanceStr = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + balance
                val withdrawBalanceRatioConfigs = balanceInfo.withdrawBalanceRatioConfigs
                if (withdrawBalanceRatioConfigs != null) {
                    for (ratioConfig in withdrawBalanceRatioConfigs) {
                        if (ratioConfig != null && ratioConfig.configId == withdrawConfigId) {
                            val disPlayStr =
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + ratioConfig
                            // Example: withdrawRatio 25 gives about 0.25 (the string keeps the
                            // double's extra digits), and balance 2 divided to 4 places gives
                            // 8.0000 before formatting.
                            val ratio = BigDecimal(ratioConfig.withdrawRatio).multiply(BigDecimal(0.01)).toString()
                            val str =
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + ratio
                            val divided = DecimalUtils.divideToString(balance, ratio, 4).toString()
                            val result = DecimalUtils.formatString(divided)
                            val str2 =
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + divided
                            return result
                        }
                    }
                }
            }
        }
        return DecimalUtils.formatString(balance)
    }

    /**
     * Reads the stored config and, for each non-null argument, updates balanceInfo and mirrors the
     * value into its data object, then saves the whole object. With no balanceInfo in memory the
     * object is saved back with only the data object reassigned.
     */
    private fun updateRate(money: Double?, rate: Double?, withdrawConfigId: Int?, walletCycle: Int?) {
        val json = JSONObject().apply {
            put(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        }
        val str = MmkvHelper.readValue(json)
        val o = JSONObject(str)
        val dataObj = o.optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val balanceInfo = balanceInfo
        if (balanceInfo != null) {
            if (money != null) {
                balanceInfo.balance = money
                dataObj?.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), balanceInfo.balance)
                // showBalance comes from buildSignature, so it is the balance divided by the
                // user's withdraw ratio when the mode marker is present, and the plain formatted
                // balance otherwise.
                balanceInfo.showBalance = buildSignature(balanceInfo, money.toString())
                dataObj?.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), balanceInfo.showBalance)
            }
            if (withdrawConfigId != null) {
                dataObj?.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), withdrawConfigId)
            }
            if (walletCycle != null) {
                dataObj?.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), walletCycle)
            }
        }
        o.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), dataObj)
        saveObject(o)
    }

    /**
     * Builds the zip's combining function: each catalogue entry becomes a DramaItem with its watch
     * record, its unlock index and its heat fields taken from adConfig.
     */
    private fun createMapper(): BiFunction<List<DramaInfo>, Boolean, List<DramaItem>> {
        return object : BiFunction<List<DramaInfo>, Boolean, List<DramaItem>> {
            override fun apply(rawDramas: List<DramaInfo>, forceRefresh: Boolean): List<DramaItem> {
                // forceRefresh carries the index-config result; false yields an empty list rather
                // than items built without config.
                if (!forceRefresh) {
                    return ArrayList()
                }
                val dataList = ArrayList<DramaItem>()
                for (raw in rawDramas) {
                    val item = DramaItem().apply {
                        gzdpDrama = raw
                    }
                    dataList.add(item)
                    // fillItemDefault applies the cached watch record first, before the unlock
                    // index and heat fields are set from adConfig.
                    fillItemDefault(item)
                    val configInfo = adConfig
                    if (configInfo != null) {
                        val unlockEpisodeConfigInfo = configInfo.unlockEpisodeConfigInfo
                        if (unlockEpisodeConfigInfo != null) {
                            var unlocked = false
                            val specialConfigs = unlockEpisodeConfigInfo.specialUnlockConfigs
                            if (specialConfigs != null) {
                                // A drama-specific unlock entry wins over the global value; only
                                // the first matching entry is used.
                                for (special in specialConfigs) {
                                    if (special != null && raw.dramaId == special.dramaId) {
                                        item.indexUnlock = special.idx
                                        unlocked = true
                                        break
                                    }
                                }
                            }
                            // No drama-specific entry: fall back to the global unlock episode
                            if (!unlocked) {
                                item.indexUnlock = configInfo.unlockEpisodeConfigInfo.globalUnlockEpisode
                            }
                        }
                        val dramaTypeConfigs = configInfo.dramaTypeConfigs
                        if (dramaTypeConfigs != null) {
                            // Each type config stops at its first match, but a later type config
                            // that also lists the drama overwrites heatType and heatNum again.
                            for (dramaTypeConfig in dramaTypeConfigs) {
                                val specialIdxConfigs = dramaTypeConfig.specialIdxConfigs
                                if (specialIdxConfigs != null) {
                                    for (specialIdxConfig in specialIdxConfigs) {
                                        if (specialIdxConfig.dramaId == raw.dramaId.toString()) {
                                            item.heatType = specialIdxConfig.heatType
                                            item.heatNum = specialIdxConfig.heatNum
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return dataList
            }
        }
    }

    /**
     * Sets both counts and writes them into the stored config; a missing or unreadable stored
     * value changes only the fields.
     */
    private fun setMode(mode: Int, baseplayCount: Int) {
        this.lotteryCount = mode
        this.baseCount = baseplayCount
        val json = JSONObject().apply {
            put(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        }
        MmkvHelper.readValue(json)?.let {
            try {
                val o = JSONObject(it)
                o.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), lotteryCount)
                o.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), baseCount)
                saveObject(o)
            } catch (_: Exception) {
            }
        }
    }

    var accountInfo: DramaDetail? = null
    private var withdrawInfos: List<AppConfigResponse.WithdrawInfo>? = null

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
            // currentIndex is copied onto the bean before saveProgress stores taskId and taskStep
            // into the exp and level fields.
            receiveAwardBean.currentIndex = currentIndex
            saveProgress(receiveAwardBean.taskId, receiveAwardBean.taskStep)
            dealShowBalance(receiveAwardBean.balance.toString()) { balanceText ->
                receiveAwardBean.nickname = balanceText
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

    /**
     * After a config check with Long.MAX_VALUE, reads exp and level and lets
     * FindCurrentMaxWithdrawInfoCallback choose the withdraw info; a null choice is not passed on.
     */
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

    /**
     * Formats s with the current balance info through DealShowBalanceCallback; the answer is
     * asynchronous because getBalanceInfo posts it.
     */
    fun dealShowBalance(s: String, awardCountConfigs: (String) -> Unit) {
        getBalanceInfo(dealShowBalanceCallback(s, awardCountConfigs))
    }

    /**
     * The held config answers at once; after a request, a still-missing adConfig leaves callback
     * uncalled.
     */
    fun getViewFinishEpisodeRatio(callback: (Double) -> Unit) {
        adConfig?.let {
            callback(it.viewFinishEpisodeRatio)
            return
        }
        requestWithDefaultTimeout {
            adConfig?.let { callback(it.viewFinishEpisodeRatio) }
        }
    }

    /**
     * Decides membership from the member info of the last applied config and records it in
     * isActive. The answer is posted through MainThreadExecutor.
     */
    fun memberUserWhetherItWorks(index: Long, callback: ((Boolean) -> Unit)?) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        requestIndexNeedConfig(index) {
            if (adConfig != null) {
                val userMemberInfo = lastResult?.userMemberInfo
                if (userMemberInfo != null) {
                    // memberType 20 is a member without looking at expiry, 0 is not a member, and
                    // any other type is a member only while now is before expireTime: with
                    // expireTime 1000000, now 999000 gives true, while now 1000001 falls through
                    // to false.
                    when (userMemberInfo.memberType) {
                        20 -> {
                            isActive = true
                            MainThreadExecutor.post { callback?.invoke(true) }
                            return@requestIndexNeedConfig
                        }

                        0 -> {
                            MainThreadExecutor.post { callback?.invoke(false) }
                            // enabled is the field of that name; when it is true, a type-0 user
                            // triggers a config refresh through addBooleanCallback and isActive is
                            // cleared.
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
                // No member info or an expired membership gives false; with adConfig still null
                // after the request the callback is not called at all.
                MainThreadExecutor.post { callback?.invoke(false) }
            }
        }
    }

    fun isLoaded(): Boolean {
        return loadState == STATE_LOADED
    }

    /**
     * Sends the recently used items from AppUsageStore and splits the reply into two lists; errors
     * only reach logVolleyError, so neither callback runs then.
     */
    fun fetchAwardNames(
        loadMoreCallback: (List<String>) -> Unit,
        dialogCallback: (List<String>) -> Unit
    ) {
        val itemNames = AppUsageStore.recentItems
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

    /**
     * A held adConfig means a config was applied, so the answer is whether member info (kept in
     * configInfo) is present; otherwise the same test runs after a request.
     */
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

    /**
     * Non-members get false at once; for members, the current withdrawable info is looked up and
     * CurrentBalanceCouldWithDrawCallback compares it with fresh balance info.
     */
    fun currentBalanceCouldWithDraw(couldWithDrawFun: (Boolean) -> Unit) {
        requestBooleanCallbacks { isMember ->
            if (isMember) {
                currentBalanceCouldWithDrawInfo(currentBalanceCouldWithDrawCallback(couldWithDrawFun, this))
            } else {
                couldWithDrawFun(false)
            }
        }
    }

    /**
     * Keeps status in lastStatus, where checkNewUserRedPocket treats 1 as the reward being
     * available, and writes it into the stored config; a missing or broken stored value only
     * updates the field.
     */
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

    // 配置数据

    /**
     * 请求剧集视频
     * @param dramaItem 剧集基础信息
     * @param dramaId 短剧ID
     * @param dramaNumber 剧集编号
     * @param isUnlocked 是否已解锁
     * @param sourceId 质量源
     * @param sourceBaseUrl 质量基础URL
     * @param sourceQuality 质量等级
     * @param successCallback 成功回调
     * @param failureCallback 失败回调
     */
    fun requestEpisodeVideo(
        dramaItem: DramaItem,
        dramaId: Long,
        dramaNumber: Int,
        isUnlocked: Int,
        sourceId: String,
        sourceBaseUrl: String,
        sourceQuality: Int,
        successCallback: ((Int?) -> Unit)?,
        failureCallback: ((String?) -> Unit)?
    ) {
        // 调试日志文本
        val logMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dramaId +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dramaNumber +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isUnlocked

        // 发起网络请求
        DramaNetModel.getInstance().fetchEpisodeVideo(
            dramaId, dramaNumber, isUnlocked, sourceId,
            sourceBaseUrl, sourceQuality,
            { response -> detailsSuccessCallback(this, isUnlocked, dramaItem, failureCallback, successCallback, response) },
            { error -> detailsErrorCallback(this, failureCallback, error) }
        )
    }

    /**
     * 请求最新剧集ID
     * @param newestIDCallBack 结果回调
     */
    fun requestDramaListHistoryOnlyID(newestIDCallBack: (String?) -> Unit) {
        // 优先使用缓存数据
        cachedList?.takeIf { it.isNotEmpty() }?.let { list ->
            list[0].dramaId?.let { dramaId ->
                newestIDCallBack(dramaId)
                return
            }
        }

        // The first cached record counts as the newest; after a request the same check runs again,
        // and null is passed when there are still no records or the first has no dramaId.
        requestWithDefaultTimeout(callback = onLoaded@{ _: Boolean ->
            cachedList?.takeIf { it.isNotEmpty() }?.let { list ->
                list[0].dramaId?.let { dramaId ->
                    newestIDCallBack(dramaId)
                    return@onLoaded
                }
            }
            newestIDCallBack(null)
        })
    }

    /**
     * 请求用户电影票信息
     * @param callback 结果回调
     */
    fun requestUserMovieTicket(callback: (probability: Int?, baseScore: Int?) -> Unit) {
        // 从缓存获取数据
        val jsonObject = JSONObject()
        jsonObject.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )

        // Counts from the stored config are loaded into the fields first, so the answer after the
        // request starts from the stored values.
        MmkvHelper.readValue(jsonObject)
            ?.let { jsonString ->
                try {
                    JSON.parseObject(jsonString, AppConfigResponse::class.java)
                        ?.let { response ->
                            lotteryCount = response.currMovieTicket
                            baseCount = response.totalMovieTicket
                        }
                } catch (e: Exception) {
                    // 缓存解析失败时忽略
                }
            }

        // 1800000 ms is 30 minutes, the age limit handed to requestIndexNeedConfig; the counts are
        // posted once it answers.
        fetchWithCallback(1800000L, userMovieTicketCallback(callback, this))
    }

    /**
     * 获取下一个可提现余额信息
     * @param withdrawInfoFun 结果回调
     */
    fun nextBalanceCouldWithDrawInfo(withdrawInfoFun: (AppConfigResponse.WithdrawInfo) -> Unit) {
        // -1 is handed on as the age limit; once answered, exp and level pick the next withdraw
        // info through NextBalanceCouldWithDrawInfoCallback, and a null pick is dropped.
        requestIndexNeedConfig(-1) { _ ->
            loadWithdrawInfo(withdrawInfoCallback(this, withdrawInfoFun))
        }
    }

    /**
     * 请求解锁剧集配置
     * @param callback 结果回调，在主线程执行
     */
    fun unlockEpisodeConfigInfo(callback: (sLock: Int?) -> Unit) {
        // 优先使用缓存数据
        adConfig?.unlockEpisodeConfigInfo?.let { unlockConfig ->
            MainThreadRunner.runInMainThread { callback(unlockConfig.globalUnlockEpisode) }
            return
        }

        requestWithDefaultTimeout(callback = onLoaded@{ _: Boolean ->
            adConfig?.unlockEpisodeConfigInfo?.let { unlockConfig ->
                MainThreadRunner.runInMainThread { callback(unlockConfig.globalUnlockEpisode) }
                return@onLoaded
            }
            // 0 is the answer when the config still has no unlock settings after the request.
            MainThreadRunner.runInMainThread { callback(0) }
        })
    }

    /**
     * 检查新用户状态
     * @param callback 结果回调（isNew: 是否为新用户）
     */
    fun checkNewUserNow(callback: ((isNew: Boolean) -> Unit)?) {
        // Answers through memberUserWhetherItWorks with Long.MAX_VALUE as the age limit.
        memberUserWhetherItWorks(Long.MAX_VALUE, callback)
    }

    /**
     * 读取缓存中的整数配置，无值或解析失败时返回 0
     */
    fun getDramaIdInfo(): Int {
        // Outside weak-network earn mode the answer is 0 without reading storage; inside it, a
        // missing, empty or non-numeric stored value also gives 0.
        if (OperateModeUtil.getInstance().isWeakNetEarnMode()) {
            val jsonObject = JSONObject()
            jsonObject.put(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )

            val jsonString = MmkvHelper.readValue(jsonObject)
            if (jsonString?.isNotEmpty() == true) {
                return try {
                    Integer.parseInt(jsonString)
                } catch (e: Exception) {
                    0
                }
            }
        }
        return 0
    }

    /**
     * 是否有摇奖
     */
    fun containsLotteryFlag(jsonInfo: String?): Boolean {
        return jsonInfo?.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf())) ?: false
    }

    /**
     * 保存行为记录
     */
    fun saveProgress(playSec: Long?, index: Int?) {
        // Either value may be null: a null one keeps its field and stored value, and with both
        // null nothing happens.
        if (playSec == null && index == null) return

        playSec?.let { expireTime = it }
        index?.let { currentIndex = it }

        val jsonConfig = JSONObject()
        jsonConfig.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        val networkConfig = MmkvHelper.readValue(jsonConfig)
        if (networkConfig != null) {
            try {
                val json = JSONObject(networkConfig)
                playSec?.let {
                    json.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), it)
                }
                index?.let {
                    json.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), it)
                }
                saveObject(json)
            } catch (e: Exception) {
                // 缓存解析失败时忽略
            }
        }
    }

    /**
     * 检查新用户状态（优先从缓存获取）
     */
    fun isNewUser(callback: (isNew: Boolean) -> Unit) {
        // 优先从缓存获取
        val jsonStr = MmkvHelper.readValue(JSONObject().apply {
            put(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        })

        // A readable stored config refreshes flag on every call; the request runs only when
        // neither storage nor an earlier reply has set flag, and it calls back only if the reply
        // sets it.
        jsonStr?.let { json ->
            try {
                JSON.parseObject(json, AppConfigResponse::class.java)?.let {
                    flag = it.newUser
                }
            } catch (e: Exception) {
                // 缓存解析失败时忽略
            }
        }

        flag?.let {
            callback(it)
            return
        }
        // 发起新请求
        requestWithDefaultTimeout(callback = { _: Boolean ->
            flag?.let { callback(it) }
        })
    }

    /**
     * 请求全部剧目列表
     * @param callback 结果回调
     */
    fun requestAllDramaListByFirstHeatType(callback: (List<DramaSummary>) -> Unit) {
        // Long.MAX_VALUE lets a cached catalogue of any age be used; the start time goes to
        // AllDramaListByFirstHeatTypeCallback together with the items.
        val elapsedRealtime = SystemClock.elapsedRealtime()
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val logMsg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + elapsedRealtime

        loadDramaItemsAsync(
           Long.MAX_VALUE, allDramaListByFirstHeatTypeCallback(
                    elapsedRealtime, this,
                    callback
                )
            )
    }

    fun getWithdrawVersion(): Int {
        return pageCount
    }

    /**
     * Reports whether the user mode contains the lottery marker, together with loadState, the
     * withdraw version.
     */
    fun isLotteryAndLevelWithdrawVersion(isLotteryAndLevelWithdraw: (isLottery: Boolean, level: Int?) -> Unit) {
        DataCenter.getInstance().requestVersionInfo { info: String? ->
            if (containsLotteryFlag(info)) {
                isLotteryAndLevelWithdraw(true, getLoadState(this))
            } else {
                isLotteryAndLevelWithdraw(false, getLoadState(this))
            }
        }
    }
    private var userData: Int = 0
    private var pendingRequest = AtomicBoolean(false)

    /**
     * 主页数据
     */
    fun requestHomeData(unit: (HomeData) -> Unit) {
        // Parses the whole reply as HomeData; the error handler is empty, so unit is not called
        // when the request fails.
        DramaNetModel.getInstance()
            .getHomeData(
                { response ->
                    unit(JSON.parseObject(response.toString(), HomeData::class.java))
                }) { _ ->
            }
    }

    /**
     * Asks for one id; an empty result leaves callback uncalled.
     */
    fun requestDramaDetail(dramaId: String, callback: (DramaItem) -> Unit) {
        val list: MutableList<String> = ArrayList()
        list.add(dramaId)
        requestDramaDetail(list) { items ->
            if (items.isNotEmpty()) {
                callback(items[0])
            }
        }
    }

    /**
     * -1 makes fetchDramaDetail use the 30-second default as the config age limit.
     */
    fun requestDramaDetail(dramaIds: List<String>, callback: (List<DramaItem>) -> Unit) {
        fetchDramaDetail(dramaIds, -1L) { items ->
            callback(items)
        }
    }

    fun requestString(first: Int, second: Int, third: Int, extra: String?, callback: (String) -> Unit) {
        DramaNetModel.getInstance()
            .requestString(first, second, third, extra, { response ->
                callback(response.toString())
            }) { _ ->
            }
    }

    /**
     * Parses the whole reply as ReceiveAwardBean without touching stored state, unlike
     * receiveAward; a network error reaches onFailure as the error's text.
     */
    fun requestReceiveAward(onSuccess: ((ReceiveAwardBean) -> Unit)?, onFailure: ((String) -> Unit)?) {
        DramaNetModel.getInstance().receiveAward({ response ->
            val bean = JSON.parseObject(response.toString(), ReceiveAwardBean::class.java)
            onSuccess?.invoke(bean)
        }) { error ->
            onFailure?.invoke(error.toString())
        }
    }

    /**
     * 新人推荐剧
     */
    fun getNewUserRecommend(unit: (List<AppConfigResponse.ConfigInfo.RecommendDrama>) -> Unit) {
        // maxStep holds the configInfo of the last applied config; after a request getAdConfig
        // also tries the stored config, and a still-missing config leaves unit uncalled.
        if (maxStep != null) {
            unit(maxStep!!.recommendDramaConfigs)
            return
        }
        requestWithDefaultTimeout {
            val item = getAdConfig()
            if (item != null)
                unit(item.recommendDramaConfigs)
        }
    }

    /**
     * 提现信息 -- 当前提现的金额
     */
    fun getBalanceInfo(unit: (AppConfigResponse.BalanceInfo) -> Unit) {
        fun dispatchConfig(info: AppConfigResponse.BalanceInfo) {
            MainThreadRunner.post { unit(info) }
        }

        // 缓存获取
        val data = MmkvHelper.readValue(
            JSONObject().apply {
                put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            })
        // The stored config is parsed on each call and, when readable, replaces balanceInfo, so
        // values written by updateRate or applyLevel are picked up; a parse failure keeps the
        // field.
        if (data != null) {
            try {
                val parseObject = JSON.parseObject(data, AppConfigResponse::class.java)
                parseObject?.let {
                    balanceInfo = parseObject.balanceInfo
                }
            } catch (e: Exception) {
            }
        }

        if (balanceInfo != null) {
            // showBalance is recomputed with convertAmount before delivery, so it follows the
            // current user mode and ratios.
            balanceInfo!!.showBalance = formatValue(balanceInfo!!, balanceInfo!!.balance.toString())
            dispatchConfig(balanceInfo!!)
            return
        }

        // With no balance info anywhere, requestWithDelay checks again in a posted task and unit
        // is called only if some balance info has appeared by then.
        requestWithDelay {
            val it = getCurrentItem()
            if (it != null) {
                it.showBalance = formatValue(it, it.balance.toString())
                MainThreadRunner.post { unit(it) }
            }
        }
    }

    /**
     * Prefers the field; otherwise it parses the stored config and returns its balance info
     * without keeping it.
     */
    private fun getCurrentItem(): AppConfigResponse.BalanceInfo? {
        if (balanceInfo != null) {
            return balanceInfo
        }

        val obj = JSONObject()
        obj.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val json = MmkvHelper.readValue(obj)
        if (json != null) {
            try {
                val parseObject = JSON.parseObject(json, AppConfigResponse::class.java)
                if (parseObject == null) {
                    return null
                }
                return parseObject.balanceInfo
            } catch (e: Exception) {
            }
        }
        return null
    }

    // 触发延时回调
    private fun requestWithDelay(delayMillis: Long = 0L, callback: (Boolean) -> Unit) {
        // Only the caller that flips pendingRequest posts the check; later callers wait in
        // booleanCallbacks and are answered by it. pendingRequest is also the in-flight flag of
        // getCachedTicketCount, so the two share it.
        if (booleanCallbacks.add(callback) && pendingRequest.compareAndSet(false, true)) {
            MainThreadRunner.postDelayed({
                val has = getCurrentItem() != null
                pendingRequest.set(false)
                val iterator = booleanCallbacks.iterator()
                while (iterator.hasNext()) {
                    val cb = iterator.next()
                    cb(has)
                    booleanCallbacks.remove(cb)
                }
            },delayMillis)
        }
    }
    /**
     * 获取用户模式
     */
    fun getUserMode(unit: (String?) -> Unit) {
        // Once amount is set it is returned at once; otherwise, after a request, amount or null is
        // passed on.
        if (amount != null) {
            unit(amount)
            return
        }
        requestWithDefaultTimeout {
            val json = getSessionKey()
            if (json == null) {
                unit(null)

            } else {
                unit(json)
            }
        }
    }

    /**
     * 获取当前等级
     */
    fun getConfigInfoId(): AppConfigResponse.MemberInfo.UserMemberInfo? {
        return memberInfo?.userMemberInfo
    }

    // 是否包含
    fun containsKeyword(input: String?): Boolean {
        if (input == null) {
            return false
        }
        return input.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    private var memberInfo: AppConfigResponse.MemberInfo? = null

    // 缓存的集合
    private var viewRecords : List<AppConfigResponse.ViewDramaRecord>? = null
    // 缓存的新人配置
    private var maxStep : AppConfigResponse.ConfigInfo? = null
    // 获取的提现配置项
    private var withdrawConfig : List<AppConfigResponse.WithdrawInfo>? = null

    /**
     * A positive pageCount answers at once; a readable stored config answers with its
     * withdrawGuide, even 0. Without one, a request runs and the method calls itself again,
     * repeating until a stored config can be read.
     */
    fun getWithdrawGuideTest(callback: (Int) -> Unit) {
        if (pageCount > 0) {
            callback(pageCount)
            return
        }

        val data = MmkvHelper.readValue(JSONObject().apply {
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        })
        if (data != null) {
            try {
                val parseObject = JSON.parseObject(data, AppConfigResponse::class.java)
                if (parseObject != null) {
                    pageCount = parseObject.withdrawGuide
                    callback(pageCount)
                    return
                }
            } catch (e: Exception) {
            }
        }

        requestWithDefaultTimeout {
            getWithdrawGuideTest(callback)
        }
    }

    // 获取新人状态
    internal fun getAdConfig() : AppConfigResponse.ConfigInfo? {
        // Prefers maxStep, then the configInfo of the stored config; the stored result is not
        // kept, and a missing or unreadable value gives null.
        if(maxStep != null) {
            return maxStep
        }

        val data = MmkvHelper.readValue(JSONObject().apply {
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        })
        if (data != null) {
            try {
                val parseObject = JSON.parseObject(data, AppConfigResponse::class.java)
                if (parseObject != null) {
                    if(parseObject.configInfo != null) {
                        return parseObject.configInfo
                    }
                    return null
                }
            } catch (e: Exception) {
            }
        }
        return null
    }

    /**
     * Sets reachMinWithdrawTimes on the user's withdraw info in memory and in the nested object of
     * the stored config, then saves it; if the nested objects are missing, only the field changes.
     */
    fun updateCurrentLevel(reachMinWithdrawTimes: Int) {
        if (balanceInfo != null) {
            balanceInfo?.userWithdrawInfo?.reachMinWithdrawTimes = reachMinWithdrawTimes
        }

        val baseKey = JSONObject().apply {
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
        val json = MmkvHelper.readValue(baseKey)
        val jsonObject = JSONObject(json)
        val parseObject = jsonObject.optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        parseObject?.optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))?.run {
            try {
                put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), reachMinWithdrawTimes)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            parseObject.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), this)
            jsonObject.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()),parseObject)
            saveObject(jsonObject)
        }
    }

    fun getGlobalAdAwardTicket(unit: (Int) -> Unit){
        if (maxStep != null) {
            unit(maxStep!!.globalAdAwardTicket)
            return
        }

        requestWithDefaultTimeout {
            val item = getAdConfig()
            if (item != null) {
                unit(item.globalAdAwardTicket)
            }
        }
    }

    /**
     * 根据剧的id 获取播放记录
     */
    fun getEpisodeUnlockCount(dramaInfo: DramaItem): Int {
        // Resolves the unlocked count from the item, then from a watch record matched by the gzdp
        // or the ks drama id (caching a positive viewOrder on the item), and otherwise returns
        // baseCount + 1; with no record and baseCount 5 the answer is 6.
        val episodeCount = dramaInfo.unlockedEpisodeCount
        if (episodeCount > 0) {
            return episodeCount
        }

        if (viewRecords != null) {
            for (item in viewRecords!!) {
                val gzdpDrama = dramaInfo.gzdpDrama
                val gzdpDramaId = gzdpDrama != null && item.dramaId == gzdpDrama.dramaId.toString()
                if (gzdpDramaId) {
                    val count = item.viewOrder
                    if (count > 0) {
                        dramaInfo.unlockedEpisodeCount = count
                        return count
                    }
                }

                val ksDrama = dramaInfo.ksDrama
                val contains = ksDrama != null && item.dramaId == ksDrama.builder.dramaId.toString()
                if (contains) {
                    val count = item.viewOrder
                    if (count > 0) {
                        dramaInfo.unlockedEpisodeCount = count
                        return count
                    }
                }
            }
        }
        return baseCount + 1
    }
    // 已解锁的剧集数
    fun getCachedTicketCount( unit: ((Int) -> Unit)? ) {
        // 缓存读取
        val data = MmkvHelper.readValue(JSONObject().apply {
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        })
        // A stored numeric value answers at once; a null unit with a stored value returns without
        // doing anything.
        if (data != null && data.length > 0) {
            if(unit == null)return
            try {
                unit(Integer.parseInt(data))
                return
            } catch (e: Exception) {
            }
        }

        // Only one fetch runs: its reply is saved and this method reads again. A caller that finds
        // a fetch running reposts itself and keeps checking until the flag clears. On failure the
        // flag is reset and unit is not called.
        if (pendingRequest.compareAndSet(false, true)) {
            DramaNetModel.getInstance().getAwardTicketCount({
                saveObject(it)
                pendingRequest.set(false)
                getCachedTicketCount(unit)
            }) {
                pendingRequest.set(false)
            }
        } else {
            MainThreadRunner.post {
                getCachedTicketCount(unit)
            }
        }
    }

    private var currentDrama: DramaItem? = null

    /**
     * With no connected network the answer is the opposite of membership; any connected network
     * gives false.
     */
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
        // The dramas come from configInfo's carouselDramas both before and after the request; a
        // held adConfig only decides whether to request first.
        if (adConfig != null) {
            callback(configInfo?.carouselDramas)
        } else {
            requestWithDefaultTimeout(callback = carouselDramasCallback(callback, this))
        }
    }

    fun checkMemberUser(callback: ((Boolean) -> Unit)?) = memberUserWhetherItWorks(1000L, callback)

    fun getDramaSourceType(callback: (Int) -> Unit) {
        // MODE_ONE, 1, is the fallback when the config has no source type; MODE_TWO makes
        // requestDramaListHistory answer with an empty list.
        limit?.let {
            MainThreadRunner.post { callback(it) }
            return
        }
        requestWithDefaultTimeout { _ ->
            limit?.let { safeLimit ->
                MainThreadRunner.post { callback(safeLimit) }
            } ?: MainThreadRunner.post { callback(MODE_ONE) }
        }
    }

    /**
     * Gives the startExp and endExp of the matching level from the held config; after a request a
     * level with no entry leaves callback uncalled.
     */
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

    /**
     * Parses the stored config into a new AppConfigResponse on every call; null when nothing is
     * stored or parsing fails.
     */
    fun readAppConfigCache(): AppConfigResponse? {
        return MmkvHelper.readValue(JSONObject().apply {
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()),StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        })?.let { value ->
            try {
                val response = JSON.parseObject(value, AppConfigResponse::class.java) ?: return null
                // Daily counters of a cache from another day are reset.
                if (!DateUtils.isSameDay(response.userStatisticalData.dataTime, System.currentTimeMillis())) {
                    response.userStatisticalData.apply {
                        todayAddTicketTimes = 0
                        todayViewEpisode = 0
                        todayFinishViewEpisode = 0
                    }
                    // Long.MIN_VALUE is handed on as the age limit and
                    // getDramaIndexByCacheCallback ignores the answer. The counter reset applies
                    // to the returned object only and is not written back here.
                    requestIndexNeedConfig(Long.MIN_VALUE, getDramaIndexByCacheCallback)
                }
                response
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Example: stored exp 120 at level 3 plus exp 30 saves exp 150 with level 3; the level itself
     * is not recalculated.
     */
    fun addUserExp(exp: Long, callback: (Boolean) -> Unit) {
        requestUserExp(addUserExpAction(exp, this))
    }

    /**
     * Loads the catalogue with the 30-second age limit, builds one summary per drama type config
     * on BackgroundExecutor, and posts the list.
     */
    fun requestAllDramaListByHeatType(callback: (List<DramaSummary>?) -> Unit) {
        val startTime = SystemClock.elapsedRealtime()
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val startMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + startTime
        requestDramaListWithDefaultTimeout { response ->
            BackgroundExecutor.getInstance().execute {
                val result = ArrayList<DramaSummary>()
                // Each summary gets the catalogue filtered by its excludeIds and type, with
                // special indexes placed by filterAwardItems; null configs are skipped, and a
                // missing adConfig gives an empty list.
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
        // 0 means no version is held yet, so a request runs and lotteryWithdrawVersionCallback
        // passes loadState afterwards.
        if (loadState != 0) {
            callback(loadState)
            return
        }
        requestWithDefaultTimeout(callback = lotteryWithdrawVersionCallback(callback, this))
    }


    fun loadMemberGoodsConfigs(callback: (List<AppConfigResponse.MemberInfo.MemberGoods>?) -> Unit) {
        adConfig?.let {
            callback(memberInfo?.memberGoodsConfigs)
        } ?: loadAppConfig(callback = {
            callback(
                memberInfo?.memberGoodsConfigs
            )
        })
    }
    fun setSelectedDrama(drama: DramaItem?) {
        selectedDrama = drama
    }

    /**
     * Source type MODE_TWO gets an empty list; any other type gets the history items from
     * loadDramaItems, posted through MainThreadRunner.
     */
    fun requestDramaListHistory(callback: (List<DramaItem>) -> Unit) {
        ensureLoaded {
            if (it == MODE_TWO) {
                MainThreadRunner.post { callback(ArrayList()) }
            } else {
                loadDramaItems(
                    timeoutMs = Long.MAX_VALUE,
                    callback = object :
                        Function1<List<DramaItem>, Unit> {
                        override fun invoke(dramas: List<DramaItem>) {
                            MainThreadRunner.post { callback(dramas) }
                        }
                    }
                )
            }
        }
    }

    /**
     * Waits for a config request, then posts the cached statistics; nothing is posted when none
     * are held.
     */
    fun requestUserStatisticalData(callback: (AppConfigResponse.UserStatistics) -> Unit) {
        loadUserInfoAsync {
            MainThreadRunner.post { getUserInfo()?.let { callback(it) } }
        }
    }

    /**
     * Pairs the details of dataIds with an index-config request whose age limit is the dramaId
     * argument; createMapper combines them, success is posted, and errors post an empty list.
     */
    @SuppressLint("CheckResult")
    fun fetchDramaList(
        dataIds: List<String>,
        dramaId: Long,
        callback: (List<DramaItem>) -> Unit
    ) {
        Observable.zip(Observable.create<List<DramaInfo>> { emitter ->
            requestDramaDetailByDramaId(dataIds, emitter)
        }, Observable.create<Boolean> { emitter ->
            requestDramaDetailByDramaId(dramaId, emitter)
        }, createMapper())
            .subscribeOn(Schedulers.io())
            .subscribe({ allDramas ->
                dispatchListAsync(callback, allDramas)
            }, { t ->
                notifyError(callback, t)
            })
    }

    /**
     * Answers after a config check with Long.MAX_VALUE; a missing adConfig leaves callback
     * uncalled.
     */
    fun requestMinEcpm(callback: (String) -> Unit) {
        requestIndexNeedConfig(Long.MAX_VALUE) {
            adConfig?.let { callback(it.minEcpm) }
        }
    }

    private var dramaDetail: DramaDetail? = null

    fun setAdConfig(dramaDetail: DramaDetail?) {
        this.dramaDetail = dramaDetail
    }
    /**
     * Copies the first watch record whose dramaId matches onto detail and rebuilds its episode
     * list; autoIncreaseDramaRecord also moves the current episode to lastViewNo.
     */
    fun applyDramaRules(detail: DramaItem, autoIncreaseDramaRecord: Boolean) {
        cachedList?.let { drams ->
            templist@ for (dram in drams) {
                if (detail.gzdpDrama.dramaId.toString() == dram.dramaId) {
                    if (autoIncreaseDramaRecord) {
                        detail.gzdpDrama.current = dram.lastViewNo
                    }
                    detail.lastViewNo = dram.lastViewNo
                    detail.lastViewTime = dram.lastViewTime
                    detail.unlockEpisodes = dram.unLockEpisodes
                    detail.finishedEpisodes = dram.finishEpisodes
                    detail.viewOrder = dram.viewOrder
                    detail.receiveFinishAwardNo = dram.receiveFinishAwardNo

                    //region   处理默认解锁集
                    val episodes = sortedSetOf<DramaItem.Episode>()
                    // Every episode from 1 to total is created with true; numbers in
                    // unlockEpisodes and the first indexUnlock numbers are created with false.
                    for (i in 1..detail.gzdpDrama.total) {
                        episodes.add(DramaItem.Episode.create(i, true))
                    }

                    val freeEpisodes = sortedSetOf<DramaItem.Episode>()
                    detail.unlockEpisodes?.forEach { episodeStr ->
                        val parts =
                            episodeStr.split(*arrayOf<String>())
                        // Two parts form an inclusive range and one part a single episode;
                        // unreadable numbers are skipped by the empty catch. A range of 3 and 5
                        // adds episodes 3, 4 and 5.
                        if (parts.isNotEmpty()) {
                            try {
                                if (parts.size > 1) {
                                    val min = Integer.parseInt(parts[0])
                                    val max = Integer.parseInt(parts[1])
                                    for (j in min..max) {
                                        freeEpisodes.add(DramaItem.Episode.create(j, false))
                                    }
                                } else {
                                    val episodeNo = Integer.parseInt(parts[0])
                                    freeEpisodes.add(DramaItem.Episode.create(episodeNo, false))
                                }
                            } catch (_: Exception) {
                            }
                        }
                    }

                    //给到默认的默认剧集
                    for (i in 1..detail.indexUnlock) {
                        freeEpisodes.add(DramaItem.Episode.create(i, false))
                    }

                    // The sorted sets order and match through Episode's compareTo, so removeAll
                    // followed by addAll puts the false form in place of any entry comparing
                    // equal, and the list keeps episode order.
                    episodes.removeAll(freeEpisodes)
                    episodes.addAll(freeEpisodes)
                    val episodesList = ArrayList<DramaItem.Episode>()
                    episodesList.addAll(episodes)
                    detail.episodes = episodesList

                    //剧集已完成的情况
                    detail.finishedEpisodes?.forEach { episodeStr ->
                        val parts =
                            episodeStr.split(*arrayOf<String>())
                        if (parts.isNotEmpty()) {
                            try {
                                // Finished marks index the list from 1: episode 4 is episodes[3].
                                // A number past the end throws, and the rest of that entry is
                                // skipped.
                                if (parts.size > 1) {
                                    val min = Integer.parseInt(parts[0])
                                    val max = Integer.parseInt(parts[1])
                                    for (j in min..max) {
                                        detail.episodes[j - 1].finished = true
                                    }
                                } else {
                                    val episodeNo = Integer.parseInt(parts[0]) - 1
                                    detail.episodes[episodeNo].finished = true
                                }
                            } catch (_: Exception) {
                            }
                        }
                    }
                    // Only the first matching record is applied.
                    break@templist
                }
            }
        }
    }

    fun requestDisplayString(level: Int, phone: Int, price: Int, calback: (String) -> Unit) {
        requestDramaUrl(level, phone, price, null, calback)
    }
    /**
     * The stored config refreshes lastStatus and pageCount first. lastStatus 1 means the reward
     * can be taken; with no status at all, a request runs and answers only if it sets one.
     */
    fun checkNewUserRedPocket(callback: (canReceive: Boolean, pageCount: Int) -> Unit) {
        val json = JSONObject()
        json.put(
            StringDecoder.decrypt(byteArrayOf(), byteArrayOf()),
            StringDecoder.decrypt(byteArrayOf(), byteArrayOf())
        )
        MmkvHelper.readValue(json)?.let {
            try {
                JSON.parseObject(it, AppConfigResponse::class.java)?.let { info ->
                    lastStatus = info.firstUnlockAwardStatus
                    pageCount = info.withdrawGuide
                }
            } catch (e: Exception) {

            }
        }
        lastStatus?.let {
            if (lastStatus == null || lastStatus != 1) {
                callback(false, pageCount)
            } else {
                callback(true, pageCount)
            }
        } ?: loadAppConfig {
            lastStatus?.let {
                if (lastStatus == null || lastStatus != 1) {
                    callback(false, pageCount)
                } else {
                    callback(true, pageCount)
                }
            }
        }

    }
    // 缓存相关变量

    fun searchDrama(keyword: String, callback: (List<DramaItem>) -> Unit) {
        // The catalogue may be up to 1800000 ms (30 minutes) old; DramaSearchCallback collects the
        // matches for keyword into results and passes them on.
        val results = mutableListOf<DramaItem>()

        loadDramaItemsAsync(
            1800_000,
            DramaSearchCallback(
                keyword,
                results,
                callback
            )
        )
    }

    /**
     * 获取返利文案
     * @param callback 回调函数，返回返利文案
     */
    fun queryFanliText(index: String, callback: (String) -> Unit) {
        getBalanceInfo(ShowFanliCallback(index, callback, this))
    }

    private var lastPlayedDrama: DramaItem? = null

    fun getLastPlayedDrama(): DramaItem? {
        return lastPlayedDrama
    }

    private var cachedDramaCount: Int = 0
    private var cachedState: Int = 0
    private var mItems: List<AppConfigResponse.WithdrawInfo>? = null

    // 检查彩票和等级提现
    fun checkLotteryAndLevelWithdraw(isLotteryAndLevelWithdraw: (Boolean) -> Unit) {
        getInstance().requestWithdrawType {
            if (isLotteryAndLevelWithdrawType(it)) {
                isLotteryAndLevelWithdraw(true)
            } else {
                isLotteryAndLevelWithdraw(false)
            }
        }
    }

    /**
     * The reply goes to onAddMovieTicketResponse through handleUserInfoResponse, which also keeps
     * the bean as lastUserInfo for getUserSettingsModel.
     */
    fun requestUserInfo(
        item: DramaItem,
        query: DramaQuery,
        onCallback: ((UserInfo2) -> Unit)?,
        onError: ((String) -> Unit)?
    ) {
        DramaNetModel.getInstance()
            .requestUserInfo(
                query,
                { jsonObject ->
                    handleUserInfoResponse(
                        item,
                        onCallback,
                        onError,
                        jsonObject
                    )
                },
                { error -> postUserInfoError(onError, error) }
            )
    }

    /**
     * Builds a DramaItem of source type 2 around ks and, when a config request answers, fills it
     * from the watch record whose dramaId equals the tube id, using the same episode rules as
     * applyDramaRules.
     */
    fun requestDramaDetailKS(
        ks: DramaCover,
        onCallback: (DramaItem?) -> Unit
    ) {
        val dramaItem = DramaItem().apply {
            dramaSourceType = 2
            this.ksDrama = ks
        }
        ks.detail?.let { tubeData ->
            requestWithDefaultTimeout {
                getItemList()?.forEachIndexed { _, viewDramaRecord ->
                    if (tubeData.tubeId.toString() == viewDramaRecord.dramaId) {
                        // 数据赋值
                        dramaItem.lastViewNo = viewDramaRecord.lastViewNo
                        dramaItem.lastViewTime = viewDramaRecord.lastViewTime
                        dramaItem.unlockEpisodes = viewDramaRecord.unLockEpisodes
                        dramaItem.finishedEpisodes = viewDramaRecord.finishEpisodes
                        dramaItem.viewOrder = viewDramaRecord.viewOrder
                        dramaItem.receiveFinishAwardNo = viewDramaRecord.receiveFinishAwardNo

                        // 初始化剧集列表
                        val episodes = sortedSetOf<DramaItem.Episode>()
                        val lockedEpisodes = sortedSetOf<DramaItem.Episode>()

                        // 添加剧集到列表
                        for (i in 1..tubeData.totalEpisodeCount) {
                            episodes.add(DramaItem.Episode.create(i, true))
                        }

                        // 解析解锁剧集信息
                        dramaItem.unlockEpisodes?.forEach { info: String ->
                            val parts = info.split(*emptyArray<String>())
                            if (parts.isNotEmpty()) {
                                try {
                                    if (parts.size > 1) {
                                        val begin = Integer.parseInt(parts[0])
                                        val end = Integer.parseInt(parts[1])
                                        for (j in begin..end) {
                                            lockedEpisodes.add(DramaItem.Episode.create(j, false))
                                        }
                                    } else {
                                        lockedEpisodes.add(
                                            DramaItem.Episode.create(
                                                Integer.parseInt(
                                                    parts[0]
                                                ), false
                                            )
                                        )
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        }

                        // 解析解锁指定剧集
                        if (dramaItem.indexUnlock >= 1) {
                            // The first indexUnlock episodes always get the false form;
                            // indexUnlock is whatever the new item holds.
                            for (j in 1..dramaItem.indexUnlock) {
                                lockedEpisodes.add(
                                    DramaItem.Episode.create(
                                        j,
                                        false
                                    )
                                )
                            }
                        }

                        episodes.removeAll(lockedEpisodes)
                        episodes.addAll(lockedEpisodes)
                        dramaItem.episodes = ArrayList<DramaItem.Episode>().apply {
                            addAll(episodes)
                        }

                        // 标记已完成的剧集
                        dramaItem.finishedEpisodes?.forEach { s: String ->
                            val parts = s.split(*emptyArray<String>())
                            if (parts.isNotEmpty()) {
                                try {
                                    if (parts.size > 1) {
                                        val first = Integer.parseInt(parts[0])
                                        val last = Integer.parseInt(parts[1])
                                        for (k in first..last) {
                                            dramaItem.episodes!![k - 1].finished = true
                                        }
                                    } else {
                                        dramaItem.episodes!![Integer.parseInt(parts[0]) - 1].finished = true
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        }
                        return@requestWithDefaultTimeout
                    }
                }
            }
        }
        MainThreadRunner.runOnMainThread {
            onCallback(dramaItem)
        }
    }

    /**
     * expireTime holds the user's exp. Both values come from the stored config first; after a
     * request the fields are passed as they are, 0 and 0 if never set.
     */
    fun getUserExpAndLevel(onCallback: (Long, Int) -> Unit) {
        val contentJson = JSONObject()
        contentJson.put(
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ), StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        )
        val value = MmkvHelper.readValue(contentJson)
        if (value != null) {
            try {
                val appConfigResponse = JSON.parseObject(
                    value,
                    AppConfigResponse::class.java
                )
                appConfigResponse?.let {
                    expireTime = it.userExp
                    currentIndex =
                        it.userLevel
                    onCallback(
                        expireTime,
                        currentIndex
                    )

                    return
                }
            } catch (e: Exception) {
            }
        }

        requestWithDefaultTimeout {
            onCallback(expireTime, currentIndex)
        }
    }

    /**
     * Sends award, which loadWithEcpm fills with the ecpm; the reply goes to
     * onReceiveAwardResponse, and a network error goes to onLoadError, which also lowers
     * lotteryCount by one.
     */
    fun receiveAward(
        item: DramaItem,
        award: Double?,
        onCallback: ((ReceiveAwardBean) -> Unit)?,
        onError: ((String) -> Unit)?
    ) {

        DramaNetModel.getInstance()
            .requestReceiveAward(
                award,
                { jsonObject ->
                    handleReceiveAwardResponse(
                        onCallback,
                        onError,
                        jsonObject
                    )
                },
                { throwable -> postErrorCallback(onError, throwable) }
            )
    }

    /**
     * In withdraw, msg is the reply's text on success, the error message on a network error, and
     * null when nothing can be withdrawn.
     */
    interface WithdrawCallback {
        fun onSuccess(success: Boolean, msg: String?)
    }

    // State read by the callers and the callback classes of this package
    private var tabType: Int = 0
    /**
     * Set by memberUserWhetherItWorks: true for a member, false when a type-0 user is met while
     * enabled is true.
     */
    var isActive: Boolean = false
    /**
     * Exposes lastConfigRequestTime to checkExpired and the callback classes; -1 means no time is
     * recorded.
     */
    internal var timestamp: Long
        get() = lastConfigRequestTime
        set(value) {
            lastConfigRequestTime = value
        }
    internal val listeners = CopyOnWriteArrayList<((Boolean) -> Unit)?>()
    /**
     * stateListeners receive true after each applied index config (see requestIndex), each call
     * posted separately.
     */
    private val stateListeners = CopyOnWriteArrayList<(Boolean) -> Unit>()
    private var homeData: HomeData? = null
    private var lastUserInfo: UserInfo2? = null
    /**
     * The member info of the last applied config, the same object memberInfo holds.
     */
    private val lastResult: AppConfigResponse.MemberInfo?
        get() = configInfo
    private val getDramaIndexByCacheCallback: (Boolean) -> Unit = { }

    /**
     * Each read parses the stored config anew and, on a new day, may start a config request.
     */
    val appConfig: AppConfigResponse?
        @JvmName("appConfigValue") get() = readAppConfigCache()

    fun getAppConfig(): AppConfigResponse? = appConfig

    // True while the index config loaded at [timestamp] is not older than [maxAgeMs]
    internal fun checkExpired(maxAgeMs: Long): Boolean {
        // Example: timestamp 10000, now 35000 and maxAgeMs 30000 give 25000 ≤ 30000, so true;
        // Long.MAX_VALUE skips the age test.
        if (timestamp < 0L) return false
        return maxAgeMs == Long.MAX_VALUE || SystemClock.elapsedRealtime() - timestamp <= maxAgeMs
    }

    // Loads the index config from the server
    internal fun enabled(refresh: Boolean, callback: (Boolean) -> Unit) {
        requestNetwork(refresh, callback)
    }

    internal fun notifyStateListeners(success: Boolean) {
        for (listener in stateListeners) {
            MainThreadRunner.post { listener(success) }
        }
    }

    /**
     * Many getters reach requestIndexNeedConfig through here, with a 30-second age limit by
     * default.
     */
    private fun requestWithDefaultTimeout(timeout: Long = DEFAULT_TIMEOUT_MS, callback: (Boolean) -> Unit) {
        requestIndexNeedConfig(timeout, callback)
    }

    private fun fetchWithCallback(timeout: Long, callback: (Boolean) -> Unit) {
        requestWithDefaultTimeout(timeout, callback)
    }

    private fun loadAppConfig(callback: (Boolean) -> Unit) {
        requestWithDefaultTimeout(callback = callback)
    }

    private fun loadUserInfoAsync(callback: (Boolean) -> Unit) {
        requestWithDefaultTimeout(callback = callback)
    }

    // The drama list loaded by requestDramaItemsByCSJ is still fresh enough
    private fun isCacheValid(maxAgeMs: Long): Boolean {
        // Example: loaded at 1000, now 5000 and maxAgeMs 30000 give 4000 ≤ 30000, so valid;
        // MAX_LONG accepts any age.
        return maxAgeMs == MAX_LONG || SystemClock.elapsedRealtime() - lastLoadTime <= maxAgeMs
    }

    /**
     * Local updates are saved through sendIfDue with the default -1, so they are always written
     * and stamp lastRequestTime.
     */
    private fun saveObject(obj: JSONObject) {
        sendIfDue(obj)
    }

    private fun submitData(obj: JSONObject) {
        saveObject(obj)
    }

    internal fun fillItemDefault(item: DramaItem) {
        applyDramaRules(item, false)
    }

    internal fun findItemById(id: String, list: List<DramaItem>): DramaItem? = findDramaById(id, list)

    internal fun getItemList(): List<AppConfigResponse.ViewDramaRecord>? = cachedList

    internal fun buildList(
        excludeIds: List<String>,
        type: Int,
        typeName: String,
        specialConfigs: List<AppConfigResponse.ConfigInfo.DramaTypeConfig.SpecialIdxConfig?>?,
        list: List<DramaItem>
    ): List<DramaItem> = filterAwardItems(excludeIds, type, typeName, specialConfigs, list)

    // Keeps the watch records and stores them in the cached config
    private fun cacheDramaList(list: List<AppConfigResponse.ViewDramaRecord>?, array: JSONArray?) {
        if (list != null) {
            cachedList = list.toMutableList()
            viewRecords = list
            if (array != null) {
                val key = JSONObject()
                key.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                MmkvHelper.readValue(key)?.let {
                    try {
                        val json = JSONObject(it)
                        json.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), array)
                        saveObject(json)
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    private fun updateBalance(balance: Double?, rate: Double?, count: Int?, limit: Int?) {
        updateRate(balance, rate, count, limit)
    }

    private fun getAccountInfo(callback: (AppConfigResponse.BalanceInfo) -> Unit) {
        getBalanceInfo(callback)
    }

    private fun formatBalance(balanceInfo: AppConfigResponse.BalanceInfo, balance: String): String =
        convertAmount(balanceInfo, balance)

    private fun formatValue(balanceInfo: AppConfigResponse.BalanceInfo, balance: String): String =
        convertAmount(balanceInfo, balance)

    // Asks the server for the user state; callers that come while it runs wait for the same answer
    private fun fetchCount(callback: (Int) -> Unit) {
        pendingCallbacks.add(callback)
        if (pending.compareAndSet(false, true)) {
            DramaNetModel.getInstance().requestUserState({ handleConfigResponse(it) }, { handleConfigError(it) })
        }
    }

    private fun getLoadState(center: DataCenter): Int = center.loadState

    private fun getSessionKey(): String? = amount

    private fun requestVersionInfo(callback: (String?) -> Unit) {
        getUserMode(callback)
    }

    private fun requestSessionId(callback: (String?) -> Unit) {
        getUserMode(callback)
    }

    private fun requestStatus(callback: (String?) -> Unit) {
        getUserMode(callback)
    }

    private fun fetchStatusText(callback: (String?) -> Unit) {
        getUserMode(callback)
    }

    private fun requestWithdrawType(callback: (String?) -> Unit) {
        getUserMode(callback)
    }

    private fun isLotteryAndLevelWithdrawType(s: String?): Boolean = containsLotteryFlag(s)

    private fun hasPremiumFlag(s: String?): Boolean = containsText(s)

    // Reloads the index config, e.g. when the membership has run out
    private fun addBooleanCallback(callback: ((Boolean) -> Unit)?) {
        requestNetwork(true) { callback?.invoke(it) }
    }

    private fun requestBooleanCallbacks(callback: (Boolean) -> Unit) {
        isMemberUser(callback)
    }

    private fun requestWithLongIntCallback(callback: (Long, Int) -> Unit) {
        getUserExpAndLevel(callback)
    }

    private fun loadWithdrawInfo(callback: (Long, Int) -> Unit) {
        requestWithLongIntCallback(callback)
    }

    private fun requestUserExp(action: (Long, Int) -> Unit) {
        getUserExpAndLevel(action)
    }

    /**
     * Stored exp plus exp is saved with the level unchanged; saveProgress updates both the fields
     * and the stored config.
     */
    private fun addUserExpAction(exp: Long, center: DataCenter): (Long, Int) -> Unit = { userExp, level ->
        center.saveProgress(userExp + exp, level)
    }

    private fun dispatchParsedLists(
        loadMoreCallback: (List<String>) -> Unit,
        dialogCallback: (List<String>) -> Unit,
        obj: JSONObject?
    ) {
        handleStringLists(this, loadMoreCallback, dialogCallback, obj)
    }

    private fun notifyCallback(callback: ((Boolean) -> Unit)?) {
        callback?.invoke(false)
    }

    private fun notifyDramaSelected(callback: ((UserInfo2) -> Unit)?, bean: UserInfo2) {
        callback?.invoke(bean)
    }

    private fun updateDramaState(drama: DramaItem, autoIncreaseDramaRecord: Boolean) {
        applyDramaRules(drama, autoIncreaseDramaRecord)
    }

    // Passes the type name of the active network, or null without one
    private fun checkNetworkState(callback: (String?) -> Unit) {
        val manager = AppUtils.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val info = manager?.activeNetworkInfo
        callback(if (info != null && info.isConnected) info.typeName else null)
    }

    private fun weakNoYipCallback(callback: (Boolean) -> Unit): (Boolean) -> Unit = { isMember ->
        callback(!isMember)
    }

    private fun isMemberUserCallback(callback: (Boolean) -> Unit, center: DataCenter): (Boolean) -> Unit = {
        callback(center.configInfo != null)
    }

    private fun carouselDramasCallback(
        callback: (List<AppConfigResponse.ConfigInfo.RecommendDrama>?) -> Unit,
        center: DataCenter
    ): (Boolean) -> Unit = {
        callback(center.configInfo?.carouselDramas)
    }

    private fun lotteryWithdrawVersionCallback(callback: (Int) -> Unit, center: DataCenter): (Boolean) -> Unit = {
        callback(center.loadState)
    }

    private fun userMovieTicketCallback(callback: (Int?, Int?) -> Unit, center: DataCenter): (Boolean) -> Unit = {
        MainThreadRunner.post { callback(center.lotteryCount, center.baseCount) }
    }

    private fun withdrawInfoCallback(
        center: DataCenter,
        withdrawInfoFun: (AppConfigResponse.WithdrawInfo) -> Unit
    ): (Long, Int) -> Unit = NextBalanceCouldWithDrawInfoCallback(center) { it?.let(withdrawInfoFun) }

    private fun findCurrentMaxWithdrawInfoCallback(
        center: DataCenter,
        withdrawInfo: (AppConfigResponse.WithdrawInfo) -> Unit,
        movieTicketBalanceBean: UserInfo2
    ): (Long, Int) -> Unit = FindCurrentMaxWithdrawInfoCallback(center, { it?.let(withdrawInfo) }, movieTicketBalanceBean)

    private fun currentBalanceCouldWithDrawInfoCallback(
        center: DataCenter,
        withdrawInfoFun: (AppConfigResponse.WithdrawInfo) -> Unit
    ): (Long, Int) -> Unit = CurrentBalanceCouldWithDrawInfoCallback(center) { it?.let(withdrawInfoFun) }

    private fun currentBalanceCouldWithDrawCallback(
        couldWithDrawFun: (Boolean) -> Unit,
        center: DataCenter
    ): (AppConfigResponse.WithdrawInfo) -> Unit = { withdrawInfo ->
        center.getBalanceInfo(CurrentBalanceCouldWithDrawCallback(withdrawInfo, couldWithDrawFun))
    }

    private fun dealShowBalanceCallback(s: String, callback: (String) -> Unit): (AppConfigResponse.BalanceInfo) -> Unit =
        DealShowBalanceCallback(s, callback, this)

    private fun receiveAwardShowBalanceCallback(
        bean: ReceiveAwardBean,
        callback: (ReceiveAwardBean) -> Unit
    ): (String) -> Unit = ReceiveAward2Callback(bean, callback)

    private fun allDramaListByFirstHeatTypeCallback(
        start: Long,
        center: DataCenter,
        callback: (List<DramaSummary>) -> Unit
    ): (List<DramaItem>) -> Unit = AllDramaListByFirstHeatTypeCallback(start, center, callback)

    private fun requestDramaListWithDefaultTimeout(callback: (List<DramaItem>) -> Unit) {
        loadDramaItemsAsync(DEFAULT_TIMEOUT_MS, callback)
    }

    private fun ensureLoaded(callback: (Int) -> Unit) {
        getDramaSourceType(callback)
    }

    // Drama items of the watch history (see DramaListHistoryCallback)
    private fun loadDramaItems(timeoutMs: Long, callback: (List<DramaItem>) -> Unit) {
        loadDramaItemsAsync(timeoutMs, DramaListHistoryCallback(this, callback))
    }

    private fun getUserInfo(): AppConfigResponse.UserStatistics? = cachedUser

    private fun requestDramaDetailByDramaId(ids: List<String>, emitter: ObservableEmitter<List<DramaInfo>>) {
        subscribeDramaDetail(ids, emitter)
    }

    private fun requestDramaDetailByDramaId(maxAgeMs: Long, emitter: ObservableEmitter<Boolean>) {
        subscribeDramaDetail(this, maxAgeMs, emitter)
    }

    private fun dispatchListAsync(callback: (List<DramaItem>) -> Unit, list: List<DramaItem>) {
        MainThreadRunner.post { callback(list) }
    }

    private fun notifyError(callback: (List<DramaItem>) -> Unit, t: Throwable) {
        MainThreadRunner.post { callback(ArrayList()) }
    }

    /**
     * A negative maxAgeMs becomes the 30-second default; DramaDetailListCallback receives the ids
     * along with the built items.
     */
    private fun fetchDramaDetail(dramaIds: List<String>, maxAgeMs: Long, callback: (List<DramaItem>) -> Unit) {
        fetchDramaList(dramaIds, if (maxAgeMs < 0L) DEFAULT_TIMEOUT_MS else maxAgeMs, DramaDetailListCallback(dramaIds, this, callback))
    }

    private fun requestDramaUrl(level: Int, phone: Int, price: Int, extra: String?, callback: (String) -> Unit) {
        requestString(level, phone, price, extra, callback)
    }

    private fun handleUserInfoResponse(
        item: DramaItem,
        onCallback: ((UserInfo2) -> Unit)?,
        onError: ((String) -> Unit)?,
        response: JSONObject?
    ) {
        // lastUserInfo is set before onCallback runs, so getUserSettingsModel already returns the
        // new bean inside the callback.
        onAddMovieTicketResponse(item, { info ->
            lastUserInfo = info
            onCallback?.invoke(info)
        }, onError, response)
    }

    private fun postUserInfoError(onError: ((String) -> Unit)?, error: VolleyError) {
        onRequestError(onError, error)
    }

    private fun handleReceiveAwardResponse(
        onCallback: ((ReceiveAwardBean) -> Unit)?,
        onError: ((String) -> Unit)?,
        response: JSONObject?
    ) {
        onReceiveAwardResponse({ bean -> onCallback?.invoke(bean) }, onError, response)
    }

    private fun postErrorCallback(onError: ((String) -> Unit)?, error: VolleyError) {
        onLoadError(onError, error)
    }

    private fun detailsSuccessCallback(
        center: DataCenter,
        type: Int,
        item: DramaItem,
        failureCallback: ((String?) -> Unit)?,
        successCallback: ((Int?) -> Unit)?,
        response: JSONObject?
    ) {
        // type carries requestEpisodeVideo's isUnlocked value into handleIndexResponse.
        handleIndexResponse(center, type, item, failureCallback, successCallback, response)
    }

    private fun detailsErrorCallback(center: DataCenter, failureCallback: ((String?) -> Unit)?, error: VolleyError) {
        center.onLoadError(failureCallback, error)
    }

    // Members the rest of the app uses

    fun getCurrentDrama(): DramaItem? = currentDrama

    fun setCurrentDrama(drama: DramaItem?) {
        currentDrama = drama
    }

    fun setCurrentDramaItem(drama: DramaItem?) {
        currentDrama = drama
    }

    fun cacheDramaItem(drama: DramaItem?) {
        currentDrama = drama
    }

    // The drama chosen before the player opened (see setSelectedDrama)
    fun getUserStatus(): DramaItem? = selectedDrama

    fun getPendingDramaItem(): DramaItem? = selectedDrama

    fun setPendingDramaItem(drama: DramaItem?) {
        selectedDrama = drama
    }

    fun setDramaPlayRequest(request: DramaPlayRequest?) {
        accountInfo = request
    }

    fun getKsDramaData(): DramaPlayRequest? = accountInfo

    fun getUserSettingsModel(): UserInfo2? = lastUserInfo

    fun addListener(listener: (Boolean) -> Unit) {
        stateListeners.add(listener)
    }

    fun getTabConfig(callback: (Int) -> Unit) {
        // Once a config time is recorded (timestamp not -1), tabType answers at once; otherwise it
        // is posted after a request.
        if (checkExpired(Long.MAX_VALUE)) {
            callback(tabType)
            return
        }
        requestWithDefaultTimeout { _ -> MainThreadRunner.post { callback(tabType) } }
    }

    fun loadTabs(callback: (Int) -> Unit) {
        getTabConfig(callback)
    }

    fun loadOperateMode(callback: (String?) -> Unit) {
        getUserMode(callback)
    }

    fun requestUserMode(callback: (String?) -> Unit) {
        getUserMode(callback)
    }

    fun requestDramaInfo(callback: (String?) -> Unit) {
        getUserMode(callback)
    }

    fun onLoaded(callback: (String?) -> Unit) {
        getUserMode(callback)
    }

    fun shouldOpenWebView(s: String?): Boolean = containsText(s)

    fun isVipUser(callback: (Boolean) -> Unit) {
        memberUserWhetherItWorks(DEFAULT_TIMEOUT_MS, callback)
    }

    fun refreshMemberUser(callback: (Boolean) -> Unit) {
        requestNetwork(true) { memberUserWhetherItWorks(Long.MAX_VALUE) { callback(it) } }
    }

    fun refreshBalance(callback: (Boolean) -> Unit) {
        // Forces a fresh index config, whose refresh flag lets it replace adConfig, and posts the
        // result; refreshDramaInfo, refreshUserLevel and requestDramaOver do the same.
        requestNetwork(true) { MainThreadRunner.post { callback(it) } }
    }

    fun refreshDramaInfo(callback: (Boolean) -> Unit) {
        refreshBalance(callback)
    }

    fun refreshUserLevel(callback: (Boolean) -> Unit) {
        refreshBalance(callback)
    }

    // Loads the home data and keeps it for getRadarRedpackBean
    fun syncUserInfo(callback: () -> Unit) {
        requestHomeData { data ->
            homeData = data
            MainThreadRunner.post { callback() }
        }
    }

    fun getRadarRedpackBean() = homeData?.radarRedpackBean

    fun checkLotteryAndLevelWithdrawVersion(callback: (Int?) -> Unit) {
        getLotteryAndLevelWithdrawVersion(callback)
    }

    // (with a lottery-and-level withdraw version set, that version) for the CSJ player's margins and paddings
    fun checkLotteryAndLevelWithdrawVersion(callback: (Boolean, Int) -> Unit) {
        getLotteryAndLevelWithdrawVersion { version -> callback(version > 0, version) }
    }

    fun checkNewUser(callback: (Boolean) -> Unit) {
        isNewUser(callback)
    }

    fun checkNewUserTip(callback: (Boolean?) -> Unit) {
        checkNewUserRedPocket { canReceive, _ -> callback(canReceive) }
    }

    fun getUserInfo(onSuccess: () -> Unit, onFailure: () -> Unit) {
        requestNetwork(true) { success ->
            MainThreadRunner.post { if (success) onSuccess() else onFailure() }
        }
    }

    fun getAdConfig(callback: (AppConfigResponse.AdConfig?) -> Unit) {
        getFastAdConfig(callback)
    }

    fun getAdConfigAsync(callback: (AppConfigResponse.AdConfig?) -> Unit) {
        getFastAdConfig(callback)
    }

    fun requestAdConfig(callback: (AppConfigResponse.AdConfig?) -> Unit) {
        getFastAdConfig(callback)
    }

    fun fetchAdConfig(callback: (AppConfigResponse.AdConfig?) -> Unit) {
        getFastAdConfig(callback)
    }

    fun fetchConfig(callback: (AppConfigResponse.AdConfig?) -> Unit) {
        getFastAdConfig(callback)
    }

    fun observeAdConfig(callback: (AppConfigResponse.AdConfig?) -> Unit) {
        getFastAdConfig(callback)
    }

    // Locked episodes play for the auto play time of the ad config
    fun requestPreviewDuration(callback: (Long) -> Unit) {
        // autoPlayDramaSec is in seconds: 5.5 becomes 5500 ms, and a missing config gives 0.
        getFastAdConfig { config -> callback(((config?.autoPlayDramaSec ?: 0.0) * 1000).toLong()) }
    }

    fun requestTopBarVisible(callback: (Boolean) -> Unit) {
        getUserMode { mode -> callback(containsLotteryFlag(mode)) }
    }

    fun requestDramaListByHeatType(callback: (List<DramaSummary>) -> Unit) = loadAllDramaList(callback)

    fun loadAllDramaList(callback: (List<DramaSummary>) -> Unit) {
        requestAllDramaListByHeatType { list -> callback(list ?: ArrayList()) }
    }

    // The SDK catalogue, kept for [interval] ms
    fun loadAllDramaList(interval: Long, callback: (List<DramaInfo>) -> Unit) {
        requestDramaItemsByCSJ(interval, callback)
    }

    fun fetchDramaList(dramaIds: List<String>, callback: (List<DramaItem>) -> Unit) {
        fetchDramaList(dramaIds, DEFAULT_TIMEOUT_MS, callback)
    }

    fun fetchRecommendIds(dramaIds: List<String>, callback: (List<DramaItem>) -> Unit) {
        requestDramaDetail(dramaIds, callback)
    }

    fun fetchDramaItem(ksDrama: DramaCover, callback: (DramaItem?) -> Unit) {
        requestDramaDetailKS(ksDrama, callback)
    }

    fun loadCarouselDramas(callback: (List<AppConfigResponse.ConfigInfo.RecommendDrama>?) -> Unit) {
        getCarouselDramas(callback)
    }

    fun loadDramaSourceType(callback: (Int) -> Unit) {
        getDramaSourceType(callback)
    }

    fun requestUnlockEpisodeConfig(callback: (Int?) -> Unit) {
        unlockEpisodeConfigInfo(callback)
    }

    fun fetchLevel(callback: (Long, Int) -> Unit) {
        getUserExpAndLevel(callback)
    }

    fun observeLotteryCount(callback: (Int?, Int?) -> Unit) {
        requestUserMovieTicket(callback)
    }

    fun observeState(callback: (Int) -> Unit) {
        // A stored numeric state answers at once; otherwise the callback waits for the shared
        // user-state request of fetchCount.
        val key = JSONObject()
        key.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val cached = MmkvHelper.readValue(key)
        if (!cached.isNullOrEmpty()) {
            try {
                callback(Integer.parseInt(cached))
                return
            } catch (e: Exception) {
            }
        }
        enqueueCountCallback(callback, this)
    }

    // Whether the user's state (observeState) is the active one, 1
    fun checkUserState(callback: (Boolean) -> Unit) {
        observeState { state -> callback(state == 1) }
    }

    fun readCachedIntValue(): Int = getDramaIdInfo()

    fun queryBalance(callback: (AppConfigResponse.BalanceInfo) -> Unit) {
        getBalanceInfo(callback)
    }

    fun fetchBaseValue(callback: (String) -> Unit) {
        getBalanceInfo { callback(it.balance.toString()) }
    }

    fun convertAmount(balance: String, callback: (String) -> Unit) {
        dealShowBalance(balance, callback)
    }

    fun fetchAccount(callback: (AppConfigResponse.WithdrawInfo) -> Unit) {
        nextBalanceCouldWithDrawInfo(callback)
    }

    fun requestNextBalanceWithdrawInfo(callback: (AppConfigResponse.WithdrawInfo?) -> Unit) {
        // Unlike nextBalanceCouldWithDrawInfo, a null result is passed on to callback.
        requestIndexNeedConfig(-1) { _ ->
            loadWithdrawInfo(NextBalanceCouldWithDrawInfoCallback(this, callback))
        }
    }

    // Money per episode, also shown as the ratio of coins and prices
    fun observeMoneyRatio(callback: (Double) -> Unit) {
        getEpisodeBalanceAward(callback)
    }

    fun observePrice(callback: (Double) -> Unit) {
        getEpisodeBalanceAward(callback)
    }

    fun requestCoinRatio(callback: (Double) -> Unit) {
        getEpisodeBalanceAward(callback)
    }

    fun getBalanceRate(callback: (Double) -> Unit) {
        getEpisodeBalanceAward(callback)
    }

    fun getExpRate(callback: (Double) -> Unit) {
        getEpisodeBalanceAward(callback)
    }

    fun queryExchangeRate(callback: (Double) -> Unit) {
        getEpisodeBalanceAward(callback)
    }

    fun submitMovieTicket(
        dramaItem: DramaItem,
        settings: DramaQuery,
        success: ((UserInfo2) -> Unit)?,
        error: ((String) -> Unit)?
    ) {
        requestUserInfo(dramaItem, settings, success, error)
    }

    fun addMovieTicketRequest(
        dramaItem: DramaItem,
        settings: DramaQuery,
        success: ((UserInfo2) -> Unit)?,
        error: ((String) -> Unit)?
    ) {
        requestUserInfo(dramaItem, settings, success, error)
    }

    fun loadWithEcpm(
        dramaItem: DramaItem,
        ecpm: Double?,
        onCallback: ((ReceiveAwardBean) -> Unit)?,
        onError: ((String) -> Unit)?
    ) {
        receiveAward(dramaItem, ecpm, onCallback, onError)
    }

    fun reportPlay(
        dramaItem: DramaItem,
        dramaId: Long,
        dramaNumber: Int,
        isUnlocked: Int,
        sourceId: String,
        sourceBaseUrl: String,
        sourceQuality: Int,
        successCallback: ((Int?) -> Unit)?,
        failureCallback: ((String?) -> Unit)?
    ) {
        requestEpisodeVideo(dramaItem, dramaId, dramaNumber, isUnlocked, sourceId, sourceBaseUrl, sourceQuality, successCallback, failureCallback)
    }

    fun requestDramaOver(callback: (Boolean) -> Unit) {
        refreshBalance(callback)
    }

    // Withdraws the amount that the current balance allows, if there is one
    fun withdraw(callback: WithdrawCallback) {
        requestWithDefaultTimeout {
            // With exp and level, CurrentBalanceCouldWithDrawInfoCallback finds the info, and null
            // means nothing can be withdrawn. Otherwise its withdrawId and amount are sent, the
            // balance is refreshed, and success means the reply held a data object.
            requestWithLongIntCallback(CurrentBalanceCouldWithDrawInfoCallback(this) { info ->
                if (info == null) {
                    callback.onSuccess(false, null)
                } else {
                    DramaNetModel.getInstance().withdraw(info.withdrawId, info.amount, { response ->
                        val data = response.optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        refreshBalance { }
                        MainThreadRunner.post {
                            callback.onSuccess(data != null, data?.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
                        }
                    }, { error ->
                        MainThreadRunner.post { callback.onSuccess(false, error.message) }
                    })
                }
            })
        }
    }

    // The newest drama of the watch history, for the notification click (W2)
    fun requestNewestDramaId(callback: (String?) -> Unit) {
        requestDramaListHistoryOnlyID(callback)
    }

    // One of the user's movie tickets was used: keeps the count left (as the config cache holds it)
    fun useMovieTicket(remaining: Int) {
        setMode(remaining, baseCount)
    }
}

// Collects the dramas whose title contains the keyword (same as SearchDramaResult)
typealias DramaSearchCallback = SearchDramaResult

// Formats the cash-back text with the balance info (same as DealShowFanliCallback)
typealias ShowFanliCallback = DealShowFanliCallback

// Sets the shown balance text on the award and hands it on (same as ReceiveAward1Callback)
typealias ReceiveAwardBalanceCallback = ReceiveAward1Callback

// Loads the index config once the provider is ready (the work is done by IndexConfigCallback)
internal class RequestIndexNeedConfigCallback(
    maxAgeMs: Long,
    center: DataCenter,
    callback: ((Boolean) -> Unit)?
) : LoginCallback2 by IndexConfigCallback(maxAgeMs, center, callback ?: {})
