/*
 * Runs a price competition between several ad position ids for one request and shows the one with
 * the best rate-adjusted ecpm. load builds one AdController per entry in request.rates and stores
 * a LOADING LoadEntry for it in entriesByRequest under that request. Each controller's loaded or
 * failed callback goes to updateEntries, which marks its entry FILLED or REFUSEED. Once no entry
 * is still LOADING, it asks findBestEntry for a winner and reports ready or failed to
 * request.callback on the main thread. display later picks the winner again and shows it, and
 * unregister drops the request's entries once the caller is done.
 */
package com.syvetor.drama.a

import android.app.Activity
import android.text.TextUtils
import com.blankj.utilcode.util.ActivityUtils
import com.syvetor.drama.a.style.CPOnSPage
import unnamed.AdController
import unnamed.AdListener
import unnamed.AdRequestBuilder
import unnamed.DecimalUtils
import unnamed.MainThreadRunner
import unnamed.PayResult
import unnamed.StringDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A平台竞争比价 广告载入中心
 *
 */
class ACompareLoadCenter private constructor() {

    // 内部维护的变量
    private val entriesByRequest = ConcurrentHashMap<LoadRequest, CopyOnWriteArrayList<LoadEntry>?>()


    /**
     * Shows the current winner for a request that load has filled. It does not wait for loading,
     * so calling it before the ready callback, or after unregister, finds no entry and reports a
     * show failure.
     */
    fun display(request: LoadRequest) {


        // 找一个赢家
        val best = findBestEntry(request, true)

        // A null best means no entry is FILLED with a non-empty sourceId. Every failure branch
        // here goes through notifyError, so the caller gets onAdShowFailed with code -1.
        if (best != null && best.rate != null) {

            val loader = best.loader

            // Rates of DEFAULT_TYPE (1) are not shown by their loader; instead CPOnSPage is
            // started with the winning entry's name, which is its position id, and the request's
            // callback.
            if (best.rate!!.type == LoadRequest.Rate.DEFAULT_TYPE) {
                // 默认
                val currentActivity = ActivityUtils.getTopActivity()
                val name = best.name

                // 跳转
                if (currentActivity != null && name != null) {
                    // The page needs both a top activity and a name; if either is missing, the
                    // caller is told the show failed.
                    CPOnSPage.start(ActivityUtils.getTopActivity(), name, request.callback)

                } else {
                    // 回调错误
                    MainThreadRunner.runOnUiThread { notifyError(request) }
                }

            } else {

                if (loader != null) {
                    // Other rate types are shown by the winning controller itself, on the activity
                    // stored in the request.
                    loader.show(request.activity)
                } else {
                    MainThreadRunner.runOnUiThread { notifyError(request) }
                }
            }
        } else {

            // 回调错误
            MainThreadRunner.runOnUiThread { notifyError(request) }
        }
    }

    /**
     * Same behaviour as display, under another name.
     */
    fun showAd(request: LoadRequest) = display(request)

    /**
     * 回收所有竞价对象
     */
    fun unregister(request: LoadRequest) {

        // 直接在结束的时候删除
        entriesByRequest.remove(request)
    }

    /**
     * 开始竞争价预加载
     */
    fun load(request: LoadRequest, time: Long? = null) {
        // A non-null but empty rates map fails at once through notifyEmptyRequest. A null map
        // skips both this branch and the loop, so no callback is ever made.
        if (request.rates != null && request.rates!!.isEmpty()) {
            // 不竞价

            MainThreadRunner.runOnUiThread { notifyEmptyRequest(request) }
            // Returning here leaves entriesByRequest untouched for this request.
            return
        }

        // 遍历请求
        if (request.rates != null) {

            // 创建全部的请求
            val l = request.rates!!.entries.iterator()
            // One controller per map entry; its key is the position id and its Rate decides both
            // routing in display and the divisor used in findBestEntry.
            while (l.hasNext()) {
                val item = l.next()
                // 请求
                val key = item.key
                val value = item.value.value

                // 创建广告Item
                val requestBuilder = AdRequestBuilder()
                requestBuilder.setActivity(request.activity)
                requestBuilder.setPositionId(key)

                val loader = AdController(requestBuilder)
                // Display-phase events are passed straight to the caller. Loaded and failed are
                // not forwarded: both go to updateEntries, so the caller hears one onAdLoaded or
                // onAdFailed for the whole group instead of one per position id.
                loader.setListener(object : AdListener() {
                    override fun onAdShowed() {
                        super.onAdShowed()
                        request.callback?.onAdShowed()
                    }

                    override fun onAdClicked() {
                        super.onAdClicked()
                        request.callback?.onAdClicked()
                    }

                    override fun onAdClosed() {
                        super.onAdClosed()
                        request.callback?.onAdClosed()
                    }

                    override fun onAdLoaded() {
                        super.onAdLoaded()

                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        val msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + key +
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + value
                        updateEntries(key, request, loader)
                    }

                    // A failure goes through the same update as a success. Whether the entry
                    // counts as FILLED is still decided by the controller's adResponse.sourceId,
                    // not by which callback fired.
                    override fun onAdFailed(msg: String?) {
                        super.onAdFailed(msg)
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        val failMsg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + key +
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + value
                        // 失败的状态
                        updateEntries(key, request, loader)
                    }

                    override fun onVideoFinish() {
                        super.onVideoFinish()
                        request.callback?.onVideoFinish()
                    }

                    override fun onAdRendered() {
                        super.onAdRendered()
                        request.callback?.onAdRendered()
                    }

                    override fun onRewardFinish() {
                        super.onRewardFinish()
                        request.callback?.onRewardFinish()
                    }

                    override fun onSkippedVideo() {
                        super.onSkippedVideo()
                        request.callback?.onSkippedVideo()
                    }

                    override fun onStimulateSuccess() {
                        super.onStimulateSuccess()
                        request.callback?.onStimulateSuccess()
                    }


                    override fun onAdShowFailed(result: PayResult?) {
                        super.onAdShowFailed(result)
                        request.callback?.onAdShowFailed(result)
                    }
                })

                // 数据刷新
                var entries: CopyOnWriteArrayList<LoadEntry>? = null
                // An existing list is reused, so calling load twice with the same request appends
                // a second set of entries beside the first.
                if (entriesByRequest.containsKey(request)) {
                    entries = entriesByRequest[request]
                } else {
                    // create
                    entries = CopyOnWriteArrayList<LoadEntry>()
                }

                if (entries != null) {
                    // The entry is created and stored before its loader starts below, so
                    // updateEntries can find it by controller when the callback arrives. Entries
                    // for later keys only appear when the loop reaches them.
                    val entry = LoadEntry()
                    entry.status = LoadEntry.LOADING
                    entry.loader = loader
                    entry.name = key
                    entry.rate = item.value

                    // 数据新增
                    entries.add(entry)
                    // Writing the list back is what stores a newly created list; for a reused list
                    // it is the same object.
                    entriesByRequest[request] = entries
                }

                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val loadingMsg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + key

                // 开始
                if (time != null && time > 0) {
                    // Only a positive time uses the timed start; null, zero or a negative value
                    // falls back to showDefault.
                    loader.showWithTimeout(time)
                } else {
                    loader.showDefault()
                }
            }
        }
    }

    /**
     * 预加载单个平台
     */
    fun loadSingle(pid: String, activity: Activity) { // 创建广告Item
        // Preloads one position id on its own. The controller has no listener and is not recorded
        // in entriesByRequest, so its result never reaches updateEntries, findBestEntry or any
        // callback.
        val requestBuilder = AdRequestBuilder()
        requestBuilder.setActivity(activity)
        requestBuilder.setPositionId(pid)

        val loader = AdController(requestBuilder)
        loader.preload()
    }

    /***
     * 更新status 数据
     *
     * ***/
    private fun updateEntries(pid: String, request: LoadRequest, handler: AdController) {
        // Callbacks that arrive after unregister find no key and are ignored.
        if (entriesByRequest.containsKey(request)) {


            val entries: CopyOnWriteArrayList<LoadEntry>? = entriesByRequest[request]
            val response = handler.adResponse

            // An entry is FILLED only when the controller's response carries a non-empty sourceId,
            // on the loaded path and the failed path alike.
            val haveToFill = !TextUtils.isEmpty(response.sourceId)

            // 结果报告
            if (haveToFill) {
                val msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + pid +
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + response.ecpm

            } else {
                val msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + pid
            }

            // 一旦加载完成（接口回复）base on 设计中的 状态机，修改为更新结果
            var loadFinished = true

            if (entries != null) {
                val iterator = entries.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    // The entry is found by comparing controllers, so each entry's status is
                    // changed only by its own loader's callbacks.
                    if (handler == entry.loader) {
                        if (haveToFill) {
                            entry.status = LoadEntry.FILLED
                        } else {
                            entry.status = LoadEntry.REFUSEED
                        }

                    } else if (entry.status == LoadEntry.LOADING) {
                        // Any other entry still LOADING keeps the group open. With keys A, B and
                        // C: A loads (FILLED), C fails (REFUSEED), and only when B reports does
                        // loadFinished stay true.
                        loadFinished = false
                    }
                }

                // The check runs on every callback, so a loader that reports again after all
                // entries have settled triggers another ready or failed notification.
                if (loadFinished) {

                    val finishedMsg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + request.rates
                    // 一旦加载成功，备选和胜者均可以返回
                    val winner = findBestEntry(request)

                    if (winner != null) {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())

                        // callback ready
                        MainThreadRunner.runOnUiThread { notifyReady(request) }
                    } else {

                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        MainThreadRunner.runOnUiThread { notifyLoadFailed(request) }
                    }
                } else {
                    val unfinishedMsg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + request.rates
                }
            }
        }
    }

    /**
     * 查找最佳的报价
     */
    private fun findBestEntry(request: LoadRequest, lock: Boolean = false): LoadEntry? {
        // The lock flag changes only which strings are decoded here and at the end; the selection
        // itself is the same either way.
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        if (lock) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        } else {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        val msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + request.rates

        var best: LoadEntry? = null

        // 选择最佳方案
        var entries: CopyOnWriteArrayList<LoadEntry>? = null
        if (entriesByRequest.containsKey(request)) {
            entries = entriesByRequest[request]
        }


        // No list, or a list with no eligible entry, leaves best null.
        if (entries != null) {

            val iterator = entries.iterator()

            while (iterator.hasNext()) {
                val item = iterator.next()

                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val handler = item.loader
                // Only FILLED entries whose response has a non-empty sourceId take part; LOADING
                // and REFUSEED entries are skipped.
                if (item.status == LoadEntry.FILLED) {
                    val response = if (handler != null) handler.adResponse else null
                    val haveToFill = !TextUtils.isEmpty(response?.sourceId)
                    if (haveToFill) {
                        val itemMsg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + item.name +
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + response?.ecpm +
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + item.rate?.value + '\u300D'
                        if (best == null) {
                            val firstMsg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + item.name +
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + response?.ecpm +
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + item.rate?.value + '\u300D'
                            // The first eligible entry in list order becomes the champion, and
                            // later entries must beat it.
                            best = item
                        } else {

                            val champion: LoadEntry = best
                            val best0: Double? = champion.loader?.adResponse?.ecpm
                            val current: Double? = response?.ecpm
                            // If either ecpm is null, the comparison is skipped and the champion
                            // is kept.
                            if (best0 != null && current != null) {
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                // Each ecpm is passed through DecimalUtils.divideDoubles with its
                                // rate value, falling back to 1.0 when the entry has no Rate; the
                                // results are compared, not the raw ecpm.
                                val optCPM = DecimalUtils.divideDoubles(best0, champion.rate?.value ?: 1.0)
                                val bestMsg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + champion.name +
                                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + best0 +
                                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + champion.rate?.value +
                                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + optCPM + '\u300D'
                                val item0 = DecimalUtils.divideDoubles(current, item.rate?.value ?: 1.0)
                                val currentMsg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + item.name +
                                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + current +
                                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + item.rate?.value +
                                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + item0 + '\u300D'

                                // confirm
                                if (!(item0 > optCPM)) {
                                    // 不需要更新
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                    // Reached when the challenger's adjusted value is not strictly
                                    // greater. A tie, such as both sides giving 5.0, keeps the
                                    // earlier entry, so list order, which follows the rates map
                                    // order, breaks ties.
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                    val keepMsg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + champion.name +
                                            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + best0 +
                                            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + champion.rate?.value + '\u300D'
                                } else {
                                    // 报告
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                    val replaceMsg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + item.name +
                                            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + current +
                                            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + item.rate?.value + '\u300D'
                                    // A strictly greater adjusted value replaces the champion, and
                                    // later entries are compared against this one.
                                    best = item
                                }
                            }
                        }
                    }
                }
            }
        }

        if (best == null) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        } else {
            val resultMsg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + best.name +
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + best.loader?.adResponse?.ecpm + '\u300D'
        }
        if (lock) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        } else {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // Returns the entry itself, so the caller gets its loader, name and rate together.
        return best
    }

    /**
     * Instances are keys in entriesByRequest. As shown, the class does not override equals or
     * hashCode, so the same instance must be passed to load, display and unregister.
     */
    open class LoadRequest {
        var activity: Activity? = null

        /**
         * Keys are the position ids that load requests; each key also becomes the entry's name,
         * which display hands to CPOnSPage.
         */
        var rates: Map<String, Rate>? = null

        // 回调
        var callback: AdListener? = null

        open class Rate {
            /**
             * -1 by default; only DEFAULT_TYPE sends a winner to CPOnSPage, and any other value
             * shows through the loader.
             */
            var type: Int = -1

            /**
             * The divisor findBestEntry applies to this position's ecpm; the default 1.0 leaves
             * the ecpm as it is.
             */
            var value: Double = 1.0

            override fun toString(): String {
                return StringDecoder.decode(byteArrayOf(), byteArrayOf()) + type +
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + value + ")"
            }


            companion object {

                const val DEFAULT_TYPE = 1
            }
        }
    }


    /**
     * The state of one competing position id within a request. It is mutated from loader callbacks
     * and read while display picks a winner.
     */
    open class LoadEntry {

        companion object {
            /**
             * 竞价中
             */
            const val LOADING: Int = 1
            /**
             * 可填充
             */
            const val FILLED: Int = 2
            /**
             * 不可用
             */
            const val REFUSEED: Int = 3
        }

        /**
         * 0 is never read as a state; load sets LOADING before the entry is stored, and
         * updateEntries moves it to FILLED or REFUSEED.
         */
        var status: Int = 0
        // 包装的请求管理器
        var loader: AdController? = null
        var rate: LoadRequest.Rate? = null

        // 来自哪家
        var name: String? = null
    }

    companion object {

        private val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        /**
         * Sent when every entry has settled and none is eligible to win.
         */
        private fun notifyLoadFailed(request: LoadRequest) {
            val callback = request.callback
            callback?.onAdFailed(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        /**
         * Sent when load is given an empty rates map.
         */
        private fun notifyEmptyRequest(request: LoadRequest) {
            val callback = request.callback
            callback?.onAdFailed(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        /**
         * Sent once all entries have settled and at least one can win.
         */
        private fun notifyReady(request: LoadRequest) {
            val callback = request.callback
            callback?.onAdLoaded()
        }

        /**
         * Used for all display failures; -1 is the code the caller receives in the PayResult.
         */
        private fun notifyError(request: LoadRequest) {
            val callback = request.callback
            callback?.onAdShowFailed(PayResult(-1, StringDecoder.decode(byteArrayOf(), byteArrayOf())))
        }

        /**
         * 公开单例
         */
        val instance: ACompareLoadCenter
            get() = lazyValue

        /**
         * Built on first access with Kotlin's default synchronized lazy, so all four accessors
         * return this same instance.
         */
        private val lazyValue: ACompareLoadCenter by lazy { ACompareLoadCenter() }

        // the names its callers use for the same singleton
        val lazyInstance: ACompareLoadCenter
            get() = lazyValue

        /**
         * Java callers see this accessor as obtain(), and the next one as obtainLazy().
         */
        @JvmName("obtain")
        fun getInstance(): ACompareLoadCenter = lazyValue

        @JvmName("obtainLazy")
        fun getLazyInstance(): ACompareLoadCenter = lazyValue
    }
}
