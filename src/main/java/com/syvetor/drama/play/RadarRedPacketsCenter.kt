/*
 * Watches a pool of high-eCPM ad caches and decides when to offer one as a red packet. It keeps a
 * pending set of offered caches and a shown set of every cache it has offered. Scans are triggered
 * by startScan, by pool listener events, by main-thread delayed tasks and by rewarded-ad rewards.
 * Each scan returns early while paused or while an offer still waits for its onShowFinished
 * callback. A cache is offered only if its eCPM passes the app config rules and beats the first
 * pending entry. startWatchBigVideo separately plays a rewarded ad and returns a display string
 * through onResult.
 */
package com.syvetor.drama.play

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.syvetor.basis.componentprovider.syh.bean.ValidCache
import com.syvetor.drama.a.AHighEcpmDramaA
import com.syvetor.drama.a.AHighEcpmPool
import com.syvetor.drama.datacenter.DataCenter
import java.util.TreeSet
import unnamed.AdController
import unnamed.AdListener
import unnamed.AdRequestBuilder
import unnamed.AppUtils
import unnamed.RuleMatcher
import unnamed.StringDecoder

class RadarRedPacketsCenter {


    companion object {

        @JvmField
        val tag = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        /**
         * A lazily created shared instance, so every caller works on the same pending and shown
         * sets.
         */
        val instance by lazy { RadarRedPacketsCenter() }

        /**
         * 60000 ms is 60 seconds, the delay rescheduleScan uses before the one follow-up scan.
         */
        private const val rescanDelayMillis = 60000L
    }

    /**
     * Receives at most one cache per scan: the first pool entry whose id is not yet in
     * shownCaches.
     */
    var cacheListener: ((ValidCache) -> Unit)? = null
    /**
     * The receiver must call onShowFinished. Until then pendingFlag stays true and every scan
     * returns early.
     */
    var redPacketCallback: ((isToShow: Boolean, ypCache: ValidCache, onShowFinished: () -> Unit) -> Unit)? =
        null
    /**
     * Receives the pendingCaches set itself, not a copy, so later scans change what the receiver
     * holds.
     */
    var setListener: ((Set<ValidCache>) -> Unit)? = null

    private var dramaListener: ((ahDrama: AHighEcpmDramaA) -> Unit)? = null

    /**
     * Set by pause and cleared by pauseThenResume or stop. While it is true, scanRedPackets does
     * nothing.
     */
    private var suspended = false
    private var pendingFlag = false
    private val pendingCaches = TreeSet<ValidCache>()
    /**
     * Nothing in this class removes entries from this set, so a cache id is offered at most once
     * for the life of the instance.
     */
    private val shownCaches = TreeSet<ValidCache>()

    /**
     * Tied to the main looper, so every delayed scan runs on the UI thread.
     */
    private val handler by lazy {
        Handler(Looper.getMainLooper())
    }
    /**
     * Does not repost itself: each run removes pending copies of itself and then scans once.
     */
    private val scanTask by lazy {
        Runnable {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            scanRedPackets()
        }
    }
    /**
     * One loader is shared by every startWatchBigVideo call, so each call replaces the previous
     * listener.
     */
    private val adLoader = AdController(AdRequestBuilder().apply {
        setContext(AppUtils.getApplication())
        setAdUnitId(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    })

    /**
     * Matches on id alone rather than on the TreeSet's own ordering, so a different object with
     * the same id still counts as pending.
     */
    private fun isPendingId(id: String): Boolean {
        for (pendingCache in pendingCaches) {
            if (pendingCache.id == id) {
                return true
            }
        }
        return false
    }

    private fun isShownId(id: String): Boolean {
        for (shownCache in shownCaches) {
            if (shownCache.id == id) {
                return true
            }
        }
        return false
    }

    /**
     * Plays the rewarded ad at once. onResult gets either the display string after the ad closes
     * or null if the ad fails.
     */
    fun startWatchBigVideo(
        activity: Activity,
        cache: ValidCache,
        sceneType: Int,
        stopFlag: Int,
        onResult: (path: String?) -> Unit
    ) {
        adLoader.setListener(object : AdListener() {
            override fun onAdReward() {
                super.onAdReward()
                // A reward both shows the tip and triggers an immediate scan for a red packet.
                adLoader.showWithTip(activity, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                scanRedPackets()
            }

            override fun onAdClosed() {
                super.onAdClosed()
                // A stopFlag of 0 is sent as 1, and any other value is passed through. For
                // example, 0 becomes 1 and 3 stays 3.
                DataCenter.instance.requestDisplayString(sceneType, stopFlag.takeIf { it != 0 } ?: 1, 1) {
                    onResult(it)
                }
            }

            override fun onAdFailed(message: String?) {
                super.onAdFailed(message)
                onResult(null)
            }
        })
        adLoader.showDefault()
    }

    fun pause() {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        suspended = true
    }

    /**
     * Unregisters the pool listener and cancels the timed scanTask. Delayed lambdas posted by
     * pauseThenResume are separate runnables and are not cancelled here. The pending and shown
     * sets are kept.
     */
    fun stop() {
        dramaListener?.also {
            AHighEcpmPool.instance.removeListener(it)
        }
        handler.removeCallbacks(scanTask)
        suspended = false
        pendingFlag = false
    }

    fun startScan() {
        // The listener is built only once, so repeated startScan calls register the same lambda
        // object.
        dramaListener.also {
            if (it == null) {
                dramaListener = { _ ->
                    scanRedPackets()
                }
            }
        }
        dramaListener?.also {
            AHighEcpmPool.instance.addListener(it)
        }

        // Clears any wait left from an unfinished offer, so the scan below is not blocked.
        pendingFlag = false
        rescheduleScan()
        AHighEcpmPool.instance.loadAll()
    }

    /**
     * Has a side effect: when pending entries exist, it removes the first one and reports true. If
     * the pool is empty, pending entries are not pruned, so a leftover entry still yields true.
     */
    fun hasRedPacketToShow(): Boolean {
        val validCacheSet: Set<ValidCache> = AHighEcpmPool.instance.validCaches
        if (validCacheSet.isNotEmpty()) {
            val toRemove = TreeSet<ValidCache>().apply {
                for (it in pendingCaches) {
                    var has = true
                    for (cache in validCacheSet) {
                        if (cache.id == it.id) {
                            has = false
                        }
                    }
                    if (has) {
                        add(it)
                    }
                }
            }
            pendingCaches.removeAll(toRemove)
        }
        if (pendingCaches.isNotEmpty()) {
            return true.also { pendingCaches.pollFirst() }
        }
        // With nothing pending, true means at least one pool cache's eCPM satisfies the configured
        // judge list and comparison.
        if (validCacheSet.isNotEmpty()) {
            for (cache in validCacheSet) {
                val appConfig = DataCenter.instance.appConfig
                if (appConfig != null && RuleMatcher.matchesRules(
                        appConfig.highEcpmJudgeList,
                        appConfig.highEcpmComparePre,
                        cache.ecpm.toString()
                    )
                ) {
                    return true
                }
            }
        }
        return false
    }

    fun pauseThenResume() {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        suspended = false
        // A new lambda is posted here rather than scanTask, so removeCallbacks(scanTask) cannot
        // cancel this 10-second scan.
        handler.postDelayed({
            scanRedPackets()
        }, 10000)
    }

    // Offers the first not yet pending cache whose eCPM beats the pending ones and matches the configured rules
    fun scanRedPackets(isDisplayImmediately: Boolean = false) {
        // Any queued scanTask is dropped, because this scan replaces it.
        handler.removeCallbacks(scanTask)
        if (suspended) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            return
        }
        if (pendingFlag) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            return
        }
        val validCacheSet: Set<ValidCache> = AHighEcpmPool.instance.validCaches
        if (validCacheSet.isNotEmpty()) {

            for (oneValid in validCacheSet) {
                val id1 = oneValid.id
                if (isShownId(id1)) {
                    continue
                }
                // The break after the first unshown cache limits this listener to a single
                // notification per scan.
                cacheListener?.invoke(oneValid)
                break
            }
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + validCacheSet

            // Drop pending caches that are no longer in the pool
            val toRemove = TreeSet<ValidCache>().apply {
                fun find(targetKey: String, list: Collection<ValidCache>): Boolean {
                    var has = true
                    for (cache in list) {
                        if (cache.id == targetKey) {
                            has = false
                            break
                        }
                    }
                    return has
                }

                for (it in pendingCaches) {
                    if (find(it.id, validCacheSet)) {
                        add(it)
                    }
                }
            }
            pendingCaches.removeAll(toRemove)
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + pendingCaches
            StringDecoder.decode(byteArrayOf(), byteArrayOf())

            for (cache in validCacheSet) {
                val id = cache.id
                if (!isPendingId(id)) {
                    val eCPM = cache.ecpm
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + eCPM
                    val pendingHighestCache = pendingCaches.firstOrNull()
                    // Pool iteration stops entirely once the first pending entry's eCPM is at
                    // least this one's. For example, a pending entry at 50 stops the scan when it
                    // reaches a cache at 40 or 50.
                    if (pendingHighestCache != null && pendingHighestCache.ecpm >= eCPM) {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        break
                    }

                    val appConfig = DataCenter.instance.appConfig
                    if (appConfig != null && RuleMatcher.matchesRules(
                            appConfig.highEcpmJudgeList,
                            appConfig.highEcpmComparePre,
                            eCPM.toString()
                        )
                    ) {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + eCPM
                        // Adding the cache to both sets makes it pending now and keeps it from
                        // being offered again later.
                        pendingCaches.add(cache)
                        shownCaches.add(cache)
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + pendingCaches

                        setListener?.invoke(pendingCaches)
                        pendingFlag = true

                        // The finish callback releases pendingFlag and schedules the next scan 10
                        // seconds later.
                        redPacketCallback?.invoke(isDisplayImmediately, cache) {
                            pendingFlag = false
                            handler.removeCallbacks(scanTask)
                            handler.postDelayed(scanTask, 10000)
                        }
                        return
                    }
                } else {
                    // This may run once per already pending cache, so setListener can fire several
                    // times in one scan.
                    setListener?.invoke(pendingCaches)
                }
            }
        } else {
            // An empty pool also drops all pending offers.
            pendingCaches.clear()
        }
        setListener?.invoke(pendingCaches)
    }

    /**
     * Performs an immediate scan plus a single follow-up scan after rescanDelayMillis. The scan
     * removes scanTask before this method posts it, so this post stays in place.
     */
    private fun rescheduleScan() {
        scanRedPackets()
        handler.removeCallbacks(scanTask)
        handler.postDelayed(scanTask, rescanDelayMillis)
    }
}
