/*
 * Runs the ads and movie-ticket flows of the drama play page and passes their outcomes to the
 * AdHost. For the unlock and red-envelope ads it keeps a pair of controllers each and picks one by
 * a stored usage count on every call. Ticket, balance and reward requests go through DataCenter,
 * and the nested handler classes and lambdas below turn the answers into host calls such as
 * addMovieTicketSuccess or canUserMovieTicket. State shared between calls: the last preloaded
 * codes, a cached decision about the unlock-success splash ad, and a lazily built unlockKpaAd.
 * Every host call is null-safe, so once destroy() clears host, late callbacks still run but reach
 * no page.
 */
package com.syvetor.drama.play

import android.app.Activity
import android.widget.FrameLayout
import com.blankj.utilcode.util.ScreenUtils
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.syh.ISyhService
import com.syvetor.basis.componentprovider.syh.bean.ValidCache
import com.syvetor.drama.a.ACompareLoadCenter
import com.syvetor.drama.a.style.CPOnSPage
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.debug.DramaDebug
import com.syvetor.drama.model.DramaNetModel
import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.util.UserGroupTestManager
import com.syvetor.drama.util.WithdrawUtil

import unnamed.AdController
import unnamed.AdHost
import unnamed.AdListener
import unnamed.AdRequestBuilder
import unnamed.AnalyticsReporter
import unnamed.AppConfigResponse
import unnamed.AppUsageStore
import unnamed.BasePresenter
import unnamed.DramaItem
import unnamed.DramaQuery
import unnamed.MainThreadRunner
import unnamed.PayResult
import unnamed.ProgressRedpackBean
import unnamed.RadarRedpackBean
import unnamed.StringDecoder
import unnamed.UserGroupStrings
import unnamed.UserInfo2

/**
 * host is mutable so destroy() can drop it; the controllers built in init read host?.activity
 * once, at construction.
 */
class DramaPlayPresenter(var host: AdHost?) : BasePresenter {

    // Sub-modules
    private var unlockAd: AdController? = null
    /**
     * Alternate unlock controller, returned by pickUnlockAd instead of unlockAd once the stored
     * count reaches its limit.
     */
    private var unlockAdVip: AdController? = null

    /**
     * Red-envelope controllers: pickRedEnvelopeAd returns one of them per call, and
     * watchRedEnvelopeAd and loadRedEnvelopeAd overwrite its listener each time.
     */
    private var redEnvelopeAd: AdController? = null
    private var redEnvelopeAdVip: AdController? = null

    /**
     * Built on the first showUnlockAd call with that call's activity and reused afterwards; later
     * activities do not rebuild it.
     */
    private var unlockKpaAd: AdController? = null

    /**
     * Request for the unlock-success ad: it is displayed as soon as it loads, and
     * checkShowUnLockSuccessAd shows it when the cached decision is true.
     */
    private val compareLoadCenter: ACompareLoadCenter.LoadRequest

    // Data
    private var lastSkitId: String = ""
    /**
     * Codes most recently preloaded by refreshUnlockAd and refreshRedEnvelopeAd; a refresh that
     * sees the same code again returns without preloading.
     */
    private var lastRedEnvelopeSkitId: String = ""

    /**
     * Null until the first answer of getWithdrawGuideTest arrives; after that it holds whether
     * that answer equalled 1005.
     */
    private var needShowUnLockSuccessSplashAd: Boolean? = null

    /**
     * Used by receiveAward when the balance is below the required amount; the result callback
     * ignores its three arguments.
     */
    private fun checkWhetherReachWithdrawThreshold(i: Double) {
        WithdrawUtil.isReachWithdrawThreshold(i) { _, _, _ -> }
    }

    /**
     * Each controller's code comes from StringDecoder; with no host, the activity in the request
     * is null.
     */
    init {
        unlockAd = AdController(AdRequestBuilder().apply {
            activity = host?.activity
            code = StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        })
        unlockAdVip = AdController(AdRequestBuilder().apply {
            activity = host?.activity
            code = StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        })

        redEnvelopeAd = AdController(AdRequestBuilder().apply {
            activity = host?.activity
            code = StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        })
        redEnvelopeAdVip = AdController(AdRequestBuilder().apply {
            activity = host?.activity
            code = StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        })

        // linkedMapOf keeps insertion order, so the reportKey rate (value 1.0, type 1) comes
        // before the second entry (value 1.0, type left at its default).
        compareLoadCenter = ACompareLoadCenter.LoadRequest().also { loadRequest ->
            loadRequest.activity = host?.activity
            loadRequest.rates = linkedMapOf(
                UserGroupStrings.reportKey to ACompareLoadCenter.LoadRequest.Rate().apply {
                    value = 1.0
                    type = 1
                },
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ) to
                        ACompareLoadCenter.LoadRequest.Rate().apply {
                            value = 1.0
                        }
            )
        }

        // Listener of the unlock-success request: a load leads straight to display, and a show
        // starts the preload for the next time.
        compareLoadCenter.callback = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                ACompareLoadCenter.lazyInstance.display(compareLoadCenter)
            }

            override fun onAdError(msg: String?) {
                super.onAdError(msg)
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + msg
            }

            override fun onAdShowed() {
                super.onAdShowed()
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + compareLoadCenter.rates?.toString()
                // After a show, the splash decision is read (fetched only the first time) and
                // handed to the preload callback, but only while the host still has an activity.
                host?.activity?.also { preLoadUnLockSuccessAd(it) }
            }

            override fun onAdEvent(event: PayResult?) {
                super.onAdEvent(event)
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + event?.message
            }
        }
    }

    // Switches to the second unlock placement once the stored count reaches 3
    private fun pickUnlockAd(): AdController? {
        // The count is read again on every call, so loadUnlockAd and a later refreshUnlockAd can
        // act on different controllers if the count changes in between.
        return if (AppUsageStore.getCountFor(
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
            ) >=
            3
        ) unlockAdVip else unlockAd

    }

    // Switches to the second red envelope placement once the stored count reaches 1
    private fun pickRedEnvelopeAd(): AdController? {
        return if (AppUsageStore.getCountFor(
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
            ) >=
            1
        ) redEnvelopeAdVip else redEnvelopeAd

    }

    /**
     * Shows the pause ad when the service already holds a valid cache for reportPath, otherwise
     * starts its preload; in debug mode nothing happens.
     */
    private fun showAdOrPreload(it: Activity) {
        if (DramaDebug.getBooleanSwitch()) {
            return
        }
        val share: ISyhService = ComponentManager.getInstance().getSyhService()
        val validCache = share.getValidCaches(
            UserGroupStrings.reportPath,
            5
        )
        // Any cache in the list is enough; which entry it is does not matter here.
        if (validCache.isNotEmpty()) {
            host?.showAOnPause(
                UserGroupStrings.reportPath
            )
        } else {
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            preloadAOnPause(it)
        }
    }

    /**
     * Hands the cached or freshly fetched splash decision to PreLoadUnLockSuccessAdCallback.
     */
    private fun preLoadUnLockSuccessAd(it: Activity) {
        isNeedShowUnLockSuccessSplashScreenAd(preLoadUnLockSuccessAdCallback(it))
    }

    // The answer is fetched once and cached for later calls
    private fun isNeedShowUnLockSuccessSplashScreenAd(callback: (Boolean) -> Unit) {
        // Until the first answer arrives, each call sends its own request; once the field is set,
        // callbacks run synchronously.
        if (needShowUnLockSuccessSplashAd != null) {
            callback(needShowUnLockSuccessSplashAd!!)
        } else {
            DataCenter.instance.getWithdrawGuideTest {
                this.needShowUnLockSuccessSplashAd =
                    it == 1005
                callback(needShowUnLockSuccessSplashAd!!)
            }

        }
    }

    /**
     * delay is in milliseconds: callers pass 5000 or the configured seconds times 1000.
     */
    private fun showUnlockAd(
        it: Activity,
        dramaPlayCallback: CPOnSPage.InAListenerAdapter,
        delay: Long,
    ) {
        if (unlockKpaAd == null) {
            unlockKpaAd = AdController(AdRequestBuilder().apply {
                activity = it
                code = UserGroupStrings.reportKey
                view = FrameLayout(it).apply {
                    // Example: on a 1080-pixel-wide screen, test group 10 gets 1080 and any other
                    // group gets 831 (1080 × 0.77 = 831.6, truncated by toInt).
                    val baseScreenWidth =
                        if (UserGroupTestManager.instance.getTestGroupIdOrDefault() == 10) ScreenUtils.getScreenWidth() else (ScreenUtils.getScreenWidth() * 0.77).toInt()
                    this.left = 0
                    this.right = baseScreenWidth
                    this.top = 0
                    // Height is always 77% of the screen, e.g. 1848 for a 2400-pixel screen.
                    this.bottom = (ScreenUtils.getScreenHeight() * 0.77).toInt()
                }
            })
        }

        // The listener is replaced on every call, so only the latest dramaPlayCallback receives
        // the events of the shared unlockKpaAd.
        unlockKpaAd?.listener = showAdForUnlockKpaUnlockKpaAd(it, dramaPlayCallback, this)


        unlockKpaAd?.showWithTimeout(delay)

    }

    override fun pause() {}


    /**
     * j is the amount the balance must reach; null counts as 0.0, so any non-negative balance
     * passes. Example: balance 0.3 with j 0.5 runs the withdraw-threshold check and does not call
     * the host.
     */
    fun receiveAward(dramaItem: DramaItem, i: Int, j: Double? = null) {
        DataCenter.instance.getBalanceInfo {

            it.balance.apply {

                if (this >= (j ?: 0.0)) {
                    // The fetched balance is passed twice to onReceiveAward.
                    host?.onReceiveAward(dramaItem, i, j, this, this)
                } else {
                    checkWhetherReachWithdrawThreshold(this)
                }

            }


        }
    }

    /**
     * If no controller is picked, callback is never called; on a load error RetryLoadListener
     * drops the null result, so callback is not called either.
     */
    fun loadUnlockAd(callback: (AdController) -> Unit) {
        pickUnlockAd()?.also {
            it.listener = loadUnlockAdCallback(callback, this, it)
            it.load()
        }

    }

    fun watchUnlockMovieSkitAd(
        mediaItem: DramaItem,
        currentEpisodeNo: Int,
        currentEpisode: DramaItem.Episode,
        callback: (Boolean) -> Unit,
    ) {

        // The listener built here keeps the episode, the controller and callback; with no
        // controller picked, callback never runs.
        pickUnlockAd()?.also { it1 ->
            it1.listener = watchUnlockMovieSkitAdCallback(
                callback, this, currentEpisodeNo, currentEpisode, it1, mediaItem
            )
            it1.load()
        }

    }


    /**
     * Returns the loaded response's id only when that response carries data; otherwise, or with no
     * controller, null.
     */
    fun getRedEnvelopeAdId(): String? {


        return pickRedEnvelopeAd()?.let {
            if (it.getAdResponse().data != null) {
                it.getAdResponse().id.toString()
            } else null
        }


    }

    /**
     * Preloads through a new AdController built with the picked controller's code; the picked
     * controller is not itself loaded.
     */
    fun refreshUnlockAd() {
        pickUnlockAd()?.let {
            val theSkitId = it.params.code
            if (theSkitId != null) {
                if (lastSkitId == theSkitId) {
                    // This return leaves the whole function, so a repeated code also skips the
                    // unlock-success preload at the end; a null code falls through to it.
                    return
                }
                AdController(AdRequestBuilder().apply {
                    this.activity = host?.activity
                    code = theSkitId
                }).preload()
                lastSkitId = theSkitId
            }

        }
        host?.activity?.apply { preLoadUnLockSuccessAd(this) }

    }

    /**
     * Same dedup as refreshUnlockAd, keyed on lastRedEnvelopeSkitId, with no splash preload
     * afterwards.
     */
    fun refreshRedEnvelopeAd() {
        pickRedEnvelopeAd()?.let {
            val theSkitId = it.params.code
            if (theSkitId != null) {
                if (lastRedEnvelopeSkitId == theSkitId) {
                    return
                }
                AdController(AdRequestBuilder().apply {
                    this.activity = host?.activity
                    code = theSkitId
                }).preload()
                lastRedEnvelopeSkitId = theSkitId
            }

        }

    }

    /**
     * Fetches the balance first; AddMovieTicketBalanceCallback then sends the ticket request with
     * unlockNum = episodeNo, and the host receives currentEpisodeNo together with the episode at
     * episodeNo.
     */
    fun addMovieTicket(
        mediaItem: DramaItem,
        currentEpisodeNo: Int,
        episodeNo: Int,
    ) {
        StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        DataCenter.instance.getBalanceInfo(
            addMovieTicketBalanceInfo(mediaItem, this, episodeNo, currentEpisodeNo)
        )

    }

    /**
     * With no ad config (null), nothing is shown. Example: interactionAdTimeoutSec 2.5 gives 2500
     * ms; 0 or less falls back to 5000 ms.
     */
    fun showUnLockShowKPA6(activity: Activity, inAListenerAdapter: CPOnSPage.InAListenerAdapter) {
        DataCenter.instance.requestAdConfig {

            it?.apply {
                if (interactionAdTimeoutSec > 0.0) {
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    )
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + interactionAdTimeoutSec + ""

                    showUnlockAd(activity, inAListenerAdapter, (interactionAdTimeoutSec * 1000).toLong())


                } else {
                    showUnlockAd(activity, inAListenerAdapter, 5000)

                }


            }

        }

    }


    fun showUnlockAdDelayed(activity: Activity, dramaListener: CPOnSPage.InAListenerAdapter) {
        showUnlockAd(activity, dramaListener, 5000)
    }

    /**
     * Operate modes MODE_FOURTH and MODE_FIFTH skip the home-data request; every other mode sends
     * it.
     */
    fun queryEarnProgressRedEnvelope() {
        OperateModeUtil.getInstance().getOperateMode { type ->
            if (type != OperateModeUtil.MODE_FOURTH && type != OperateModeUtil.MODE_FIFTH) {
                DataCenter.instance.requestHomeData(
                    queryEarnProgressRedEnvelopeRequestHome(the = this)
                )
            }
        }

    }

    /**
     * The picked controller is shared, so a second call replaces the first call's listener before
     * the first ad finishes.
     */
    fun watchRedEnvelopeAd(
        rewardType: Int,
        rewardInfo: Int,
        onRewarded: () -> Unit,
        onFailed: (String?) -> Unit,
    ) {

        pickRedEnvelopeAd()?.also { the ->

            the.listener = object : AdListener() {
                // After close, the display string for rewardType and rewardInfo (with a count of
                // 1) is requested, and its text is passed to onFailed.
                override fun onAdClosed() {
                    super.onAdClosed()
                    DataCenter.instance.requestDisplayString(
                        rewardType,
                        rewardInfo,
                        1,
                        watchRedEnvelopeAdClosedCallback(the = this@DramaPlayPresenter,
                            writer = onFailed)
                    )

                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    // onRewarded runs when the ad has loaded, before showWithTip starts showing
                    // it.
                    onRewarded()
                    the.showWithTip(
                        host?.activity,
                        StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        )
                    )

                }

                override fun onAdShowed() {
                    super.onAdShowed()
                    // Once this ad is on screen, the next red-envelope ad is preloaded unless its
                    // code is the one already preloaded.
                    refreshRedEnvelopeAd()

                }

                override fun onAdError(message: String?) {
                    super.onAdError(message)
                    // After destroy() the error is dropped, so onFailed is not called.
                    if (host != null) {
                        onFailed(null)
                    }
                }
            }

            the.load()
        }


    }




    /**
     * The listener here reacts only to a load; a failed load never reaches callback.
     */
    fun loadRedEnvelopeAd(callback: (AdController) -> Unit) {
        pickRedEnvelopeAd()?.also { adController ->

            adController.listener = loadRedEnvelopeAdCallback(the = callback, loadFun = adController)

            adController.load()

        }
    }

    override fun resume() {}


    /**
     * Only the host reference is cleared; the controllers and their listeners stay, and later
     * callbacks find no host.
     */
    override fun destroy() {

        host = null
    }

    fun addMovieTicketByOver(
        itemResult: DramaItem,
        time: Long,
        id: Int,
        key: String,
        price: String,
        type: Int,
    ) {

        // The 3 is a fixed argument of requestEpisodeVideo; the success lambda gets the ticket
        // count and the error handler gets the message.
        DataCenter.instance.requestEpisodeVideo(
            itemResult, time, id, 3, key, price, type,
            addMovieTicketByOverRequestEpisode(itemResult, the = this, id = id),
            addMovieTicketByOverRequestEpisodeCallback(itemResult, id)
        )


    }

    /**
     * MODE_DEFAULT and MODE_FOURTH both fetch the guide-test answer and then run showAdOrPreload,
     * whatever the answer is; all other modes do nothing.
     */
    fun showAOnPause(activity: Activity) {
        OperateModeUtil.getInstance().getOperateMode { mode ->
            if (mode != OperateModeUtil.MODE_DEFAULT) {
                if (mode == OperateModeUtil.MODE_FOURTH) {
                    DataCenter.instance.getWithdrawGuideTest { showAdOrPreload(activity) }
                }
            } else {
                DataCenter.instance.getWithdrawGuideTest { showAdOrPreload(activity) }
            }
        }
    }

    fun preloadUnLockShowKPA(activity: Activity) {

        // The mode is passed to PreloadUnLockShowKpaCallback, which decides what to preload.
        OperateModeUtil.getInstance().getOperateMode(preloadUnLockShowKPAVoid(it = activity))


    }

    /**
     * oa is called synchronously with the ecpm of the first valid cache for each key, or 0.0 where
     * none exists; in debug mode oa is not called at all.
     */
    fun queryUnlockProgress(activity: Activity, oa: (Double, Double) -> Unit) {
        if (DramaDebug.getBooleanSwitch()) {
            return
        }
        var scoreCurrent = 0.0
        var scoreTotal = 0.0
        val validCache: List<ValidCache> = ComponentManager.getInstance().getSyhService()
            .getValidCaches(
                UserGroupStrings.reportKey,
                5
            )

        // Example: a reportKey cache with ecpm 12.0 and none for the unlock code gives oa(12.0,
        // 0.0) and starts refreshUnlockAd; a preload started here does not change the values
        // passed this time.
        if (validCache.isNotEmpty()) {

            scoreCurrent = validCache[0].ecpm
        } else {
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
            UserGroupStrings.reportKey + StringDecoder.decode(byteArrayOf(), byteArrayOf())
            preloadUnLockShowKPA(activity)
        }
        // With no controller picked, or a controller whose code is null, scoreTotal stays 0.0 and
        // nothing is preloaded for it.
        pickUnlockAd()?.also { the ->
            the.params.code?.also { key ->

                val validCache2 =
                    ComponentManager.getInstance().getSyhService()
                        .getValidCaches(
                            key,
                            6
                        )

                if (validCache2.isNotEmpty()) {
                    scoreTotal = validCache2[0].ecpm
                } else {
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    )
                    key + StringDecoder.decode(byteArrayOf(), byteArrayOf())

                    refreshUnlockAd()
                }


            }

        }
        oa(scoreCurrent, scoreTotal)


    }

    fun preloadAOnPause(activity: Activity) {
        OperateModeUtil.getInstance().getOperateMode(preloadAOnPauseVoid(it = activity))
    }

    /**
     * Shows compareLoadCenter only when the cached or fetched decision is true; with false nothing
     * happens.
     */
    fun checkShowUnLockSuccessAd() {
        isNeedShowUnLockSuccessSplashScreenAd { needShow ->
            if (needShow) {
                ACompareLoadCenter.lazyInstance.showAd(compareLoadCenter)
            }
        }
    }

    /**
     * Unlike the three-argument overload, this sends skitKey and type directly, with no balance
     * fetch and no threshold check.
     */
    fun addMovieTicket(
        mediaItem: DramaItem,
        currentEpisodeNo: Int,
        episodeNo: Int,
        key: String,
        type: Int,
    ) {

        StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + key + ""
        // A null episode list is sent as episodeSize 0.
        DataCenter.instance.submitMovieTicket(
            mediaItem, DramaQuery().apply {
                heatNum = mediaItem.heatNum.toString()
                unlockNum = episodeNo
                episodeSize = mediaItem.episodes?.size ?: 0
                skitKey = key
                this.type = type
            },
            addMovieTicketSubmitMovie(mediaItem, episodeNo, the = this, id = currentEpisodeNo),
            addMovieTicketSubmitMovieCallback(mediaItem, episodeNo, the = this, id = currentEpisodeNo)

        )
    }

    /**
     * Same request as addMovieTicket with key and type, but price fills type and the success
     * handler also sets sessionId on the result.
     */
    fun addMovieTicket5(
        mediaItem: DramaItem,
        currentEpisodeNo: Int,
        episodeNo: Int,
        key: String,
        price: Int,
    ) {
        StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + key + ""
        DataCenter.instance.submitMovieTicket(
            mediaItem, DramaQuery().apply {
                heatNum = mediaItem.heatNum.toString()
                unlockNum = episodeNo
                episodeSize = mediaItem.episodes?.size ?: 0
                skitKey = key
                type = price
            },
            addMovieTicket5SubmitMovie(mediaItem, episodeNo, the = this, id = currentEpisodeNo),
            addMovieTicket5SubmitMovieCallback(mediaItem, episodeNo, the = this, id = currentEpisodeNo)


        )
    }

    /**
     * The operate mode is not used: its callback always goes on to unlockEpisode with the given
     * balance bean.
     */
    fun requestUserMovieTicket(selectedEpisode: DramaItem.Episode, mediaItem: UserInfo2?) {

        OperateModeUtil.getInstance().getOperateMode(
            requestUserMovieTicketVoid(
                selectedEpisode,
                the = this,
                it = mediaItem
            )
        )
    }


    // Loads the user's info (balance, level, tickets) into the data center
    fun loadUserInfo() {
        DataCenter.instance.getUserInfo({ }, { })
    }

    // Loads the ad and unlock configuration the play page reads
    fun loadDramaConfig() {
        DataCenter.instance.requestAdConfig { }
    }

    // Loads the user's movie ticket counts
    fun loadMovieTicketBalance() {
        DataCenter.instance.requestUserMovieTicket { _, _ -> }
    }

    // Unlocks the episode with a movie ticket: with the balance bean of a ticket just added the episode is unlocked at
    // once; otherwise one of the user's tickets is used if there is one, else the host offers the ways to get one
    fun unlockEpisode(episode: DramaItem.Episode, movieTicketBalanceBean: UserInfo2?) {
        if (movieTicketBalanceBean != null) {
            host?.canUserMovieTicket(episode, movieTicketBalanceBean)
            return
        }
        DataCenter.instance.requestUserMovieTicket { currMovieTicket, _ ->
            if ((currMovieTicket ?: 0) > 0) {
                val balanceBean = DataCenter.instance.getUserSettingsModel() ?: UserInfo2()
                // The > 0 test above rules out null, so the !! is always satisfied here. Example:
                // 3 tickets gives 2, which is reported through useMovieTicket and set on the bean
                // passed to the host.
                balanceBean.currMovieTicket = currMovieTicket!! - 1
                DataCenter.instance.useMovieTicket(balanceBean.currMovieTicket)
                host?.canUserMovieTicket(episode, balanceBean)
            } else {
                host?.canNotUserMovieTicket(episode)
            }
        }
    }

    // The rewarded ad of the unlock was watched: the ticket it earns is added (and unlocks the episode)
    fun addMovieTicketWithReward(mediaItem: DramaItem, currentEpisodeNo: Int, episodeNo: Int) {
        addMovieTicket(mediaItem, currentEpisodeNo, episodeNo)
    }

    /**
     * WithdrawThresholdHandler acts only when the threshold is reached.
     */
    fun checkWithdrawThreshold(balance: Double) {
        WithdrawUtil.isReachWithdrawThreshold(balance, WithdrawThresholdHandler)
    }

    // The progress red packet of the home data
    fun requestProgressRedpack(activity: Activity) {
        // Runs through queryEarnProgressRedEnvelope, so operate modes four and five skip it.
        queryEarnProgressRedEnvelope()
    }

    // The radar red packet of the home data
    fun requestRadarRedpack(activity: Activity) {
        // The radar bean is read only after syncUserInfo answers; if it is null, the host is not
        // called.
        DataCenter.instance.syncUserInfo {
            DataCenter.instance.getRadarRedpackBean()?.let { host?.applyRadarRedpackBean(it) }
        }
    }

    // Opening the full progress red packet: the red envelope ad is watched for it (as ApplyProgressRedpackBean2 calls it),
    // then the progress is loaded again from the server's answer
    fun receiveProgressRedpack(bean: ProgressRedpackBean, activity: Activity) {
        // The reload is passed as onFailed, so it runs after the ad closes and on a load error
        // while host is set; onRewarded is empty.
        watchRedEnvelopeAd(bean.redpackId, -2, {}, { requestProgressRedpack(activity) })
    }

    // Receiving the radar red packet: the red envelope ad is watched (scene and count as RadarRedPacketsView asks them),
    // then the radar state is loaded again
    fun receiveRadarRedpack(bean: RadarRedpackBean, activity: Activity) {
        // A missing info counts as 0.
        watchRedEnvelopeAd(bean.updateNoPlayScene, bean.info?.current ?: 0, {}, { requestRadarRedpack(activity) })
    }

    // The names the members above call the listeners and callbacks of this package by
    private fun preLoadUnLockSuccessAdCallback(activity: Activity) = PreLoadUnLockSuccessAdCallback(activity)

    /**
     * Its only callers are showUnlockAd, which attaches the result to unlockKpaAd.
     */
    private fun showAdForUnlockKpaUnlockKpaAd(activity: Activity, listener: CPOnSPage.InAListenerAdapter, the: DramaPlayPresenter) =
        LaunchActivityListener(activity, listener, the)

    /**
     * it?.let(callback) drops the null that RetryLoadListener sends on error, so the caller's
     * callback only ever gets a loaded controller.
     */
    private fun loadUnlockAdCallback(callback: (AdController) -> Unit, the: DramaPlayPresenter, adController: AdController) =
        RetryLoadListener({ it?.let(callback) }, the, adController)

    private fun watchUnlockMovieSkitAdCallback(
        callback: (Boolean) -> Unit, the: DramaPlayPresenter, currentEpisodeNo: Int, currentEpisode: DramaItem.Episode,
        adController: AdController, mediaItem: DramaItem,
    ) = WatchUnlockMovieSkitAdListener(callback, the, currentEpisodeNo, currentEpisode, adController, mediaItem)

    private fun addMovieTicketBalanceInfo(mediaItem: DramaItem, the: DramaPlayPresenter, episodeNo: Int, currentEpisodeNo: Int) =
        AddMovieTicketBalanceCallback(mediaItem, the, episodeNo, currentEpisodeNo)

    private fun queryEarnProgressRedEnvelopeRequestHome(the: DramaPlayPresenter) = QueryEarnProgressRedEnvelopeCallback(the)

    /**
     * The display text reaches the caller through writer, which watchRedEnvelopeAd fills with
     * onFailed.
     */
    private fun watchRedEnvelopeAdClosedCallback(the: DramaPlayPresenter, writer: (String?) -> Unit): (String) -> Unit =
        { text -> writer(text) }

    /**
     * Only onAdLoaded is overridden, passing the loaded controller to the callback.
     */
    private fun loadRedEnvelopeAdCallback(the: (AdController) -> Unit, loadFun: AdController) = object : AdListener() {
        override fun onAdLoaded() {
            super.onAdLoaded()
            the(loadFun)
        }
    }

    /**
     * Falls back to a new UserInfo2 when DataCenter has no settings model; a null count is stored
     * as 0 tickets.
     */
    private fun addMovieTicketByOverRequestEpisode(itemResult: DramaItem, the: DramaPlayPresenter, id: Int): (Int?) -> Unit = { count ->
        val balanceBean = DataCenter.instance.getUserSettingsModel() ?: UserInfo2()
        balanceBean.currMovieTicket = count ?: 0
        balanceBean.settings = itemResult
        the.host?.addMovieTicketByOverSuccess(balanceBean, id)
    }

    /**
     * A null error message reaches the handler as an empty string.
     */
    private fun addMovieTicketByOverRequestEpisodeCallback(itemResult: DramaItem, id: Int): (String?) -> Unit = { AddMovieTicketByOverHandler(itemResult, this, id)(it ?: "") }

    private fun preloadUnLockShowKPAVoid(it: Activity) = PreloadUnLockShowKpaCallback(it)

    private fun preloadAOnPauseVoid(it: Activity) = PreloadAOnPauseCodeCallback(it)

    private fun addMovieTicketSubmitMovie(mediaItem: DramaItem, episodeNo: Int, the: DramaPlayPresenter, id: Int) =
        AddMovieTicketSuccessHandler(mediaItem, episodeNo, the, id)

    private fun addMovieTicketSubmitMovieCallback(mediaItem: DramaItem, episodeNo: Int, the: DramaPlayPresenter, id: Int) =
        AddMovieTicketErrorHandler(mediaItem, episodeNo, the, id)

    private fun addMovieTicket5SubmitMovie(mediaItem: DramaItem, episodeNo: Int, the: DramaPlayPresenter, id: Int) =
        AddMovieTicket5SuccessHandler(mediaItem, episodeNo, the, id)

    private fun addMovieTicket5SubmitMovieCallback(mediaItem: DramaItem, episodeNo: Int, the: DramaPlayPresenter, id: Int) =
        AddMovieTicket5ErrorHandler(mediaItem, episodeNo, the, id)

    /**
     * The operate mode is ignored; the episode is unlocked in every mode.
     */
    private fun requestUserMovieTicketVoid(selectedEpisode: DramaItem.Episode, the: DramaPlayPresenter, it: UserInfo2?): (Int) -> Unit =
        { _ -> the.unlockEpisode(selectedEpisode, it) }

    /**
     * Reports the error with the episode at current, the same number passed to the host.
     */
    class AddMovieTicketByOverHandler(private val dramaItem: DramaItem, private val presenter: DramaPlayPresenter, private val current: Int) : (String) -> Unit {
        override fun invoke(error: String) {
            presenter.host?.addMovieTicketError(error, current, dramaItem.getEpisode(current))
        }
    }

    /**
     * settings is set to the drama on the result before the host sees it; the host gets current
     * together with the episode at unLockCurrent.
     */
    class AddMovieTicketSuccessHandler(private val dramaItem: DramaItem, private val unLockCurrent: Int, private val presenter: DramaPlayPresenter, private val current: Int) : (UserInfo2) -> Unit {
        override fun invoke(result: UserInfo2) {
            result.settings = dramaItem
            val currentDrama = dramaItem.getEpisode(unLockCurrent)
            presenter.host?.addMovieTicketSuccess(result, current, currentDrama)
        }
    }

    class AddMovieTicketErrorHandler(private val dramaItem: DramaItem, private val unLockCurrent: Int, private val presenter: DramaPlayPresenter, private val current: Int) : (String) -> Unit {
        override fun invoke(error: String) {
            val currentDrama = dramaItem.getEpisode(unLockCurrent)
            presenter.host?.addMovieTicketError(error, current, currentDrama)
        }
    }

    /**
     * The same as AddMovieTicketSuccessHandler, except that sessionId is also set from
     * StringDecoder.
     */
    class AddMovieTicket5SuccessHandler(private val dramaItem: DramaItem, private val unLockCurrent: Int, private val presenter: DramaPlayPresenter, private val current: Int) : (UserInfo2) -> Unit {
        override fun invoke(result: UserInfo2) {
            result.sessionId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            result.settings = dramaItem
            val currentDrama = dramaItem.getEpisode(unLockCurrent)
            presenter.host?.addMovieTicketSuccess(result, current, currentDrama)
        }
    }

    class AddMovieTicket5ErrorHandler(private val dramaItem: DramaItem, private val unLockCurrent: Int, private val presenter: DramaPlayPresenter, private val current: Int) : (String) -> Unit {
        override fun invoke(error: String) {
            val currentDrama = dramaItem.getEpisode(unLockCurrent)
            presenter.host?.addMovieTicketError(error, current, currentDrama)
        }
    }

    /**
     * When the threshold is not reached nothing is done. When it is reached, the level is
     * reachMinWithdrawTimes + 1, or 1 with no config, and it is sent to analytics, DataCenter and
     * DramaNetModel; e.g. reachMinWithdrawTimes 2 gives level 3.
     */
    object WithdrawThresholdHandler : (Boolean, Double, AppConfigResponse.BalanceInfo.WithdrawConfig?) -> Unit {
        override fun invoke(reached: Boolean, balance: Double, config: AppConfigResponse.BalanceInfo.WithdrawConfig?) {
            WithdrawUtil
            val tag = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + reached
            if (reached) {
                AnalyticsReporter.reportWithdrawThreshold((config?.reachMinWithdrawTimes ?: 0) + 1, balance, config?.withdrawTimes ?: 0)
                DataCenter.getInstance().updateCurrentLevel((config?.reachMinWithdrawTimes ?: 0) + 1)
                DramaNetModel.getInstance().reportStatus((config?.reachMinWithdrawTimes ?: 0) + 1)
            }
        }
    }

    /**
     * The balance read here is the one from before the ticket request is sent; the query carries
     * no skitKey or type.
     */
    class AddMovieTicketBalanceCallback(private val dramaItem: DramaItem, private val presenter: DramaPlayPresenter, private val unLockCurrent: Int, private val current: Int) : (AppConfigResponse.BalanceInfo) -> Unit {
        override fun invoke(balance: AppConfigResponse.BalanceInfo) {
            val oldScore = balance.balance
            val nowDramaItem = dramaItem

            DataCenter.getInstance().addMovieTicketRequest(
                dramaItem = nowDramaItem,
                settings = DramaQuery().apply {
                    // This check runs while the query is being built, before addMovieTicketRequest
                    // is called, and only in weak-net earn mode.
                    if (OperateModeUtil.getInstance().isWeakNetEarnMode()) {
                        presenter.checkWithdrawThreshold(oldScore)
                    }
                    this.heatNum = dramaItem.heatNum.toString()
                    this.unlockNum = unLockCurrent
                    this.episodeSize = dramaItem.episodes?.size ?: 0
                },
                success = AddMovieTicketSuccessHandler(dramaItem, unLockCurrent, presenter, current),
                error = AddMovieTicketErrorHandler(dramaItem, unLockCurrent, presenter, current)
            )
        }
    }

    /**
     * On error, callback(null) runs first; refreshUnlockAd is then posted to the main thread, so
     * its preload starts after this callback returns.
     */
    class RetryLoadListener(private val callback: (adController: AdController?) -> Unit, private val presenter: DramaPlayPresenter, private val adController: AdController) : AdListener() {
        override fun onAdLoaded() {
            super.onAdLoaded()
            callback(adController)
        }

        override fun onAdError(code: String?) {
            super.onAdError(code)
            callback(null)
            MainThreadRunner.runOnMain {
                presenter.refreshUnlockAd()
            }
        }
    }


    /**
     * Once unlockKpaAd has loaded, the ad is shown through CPOnSPage with reportKey, and an inner
     * listener forwards its events to the caller's listener.
     */
    class LaunchActivityListener(private val activity: Activity, private val listener: CPOnSPage.DramaListener, private val presenter: DramaPlayPresenter) : CPOnSPage.DramaListener() {
        override fun onAdLoaded() {
            super.onAdLoaded()
            CPOnSPage.show(activity, UserGroupStrings.reportKey, object : CPOnSPage.DramaListener() {
                override fun onAdShow() {
                    super.onAdShow()
                    // The current ad is copied onto the outer listener before each forwarded
                    // event, so it can read the ad inside the event.
                    listener.ad = ad
                    listener.onAdShow()
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    listener.ad = ad
                    listener.onAdLoaded()
                }

                override fun onAdError(error: String?) {
                    super.onAdError(error)
                    listener.ad = ad
                    listener.onAdError(error)
                    MainThreadRunner.runOnMain {
                        openActivityInPresenter(presenter, activity)
                    }
                }

                // A retry is not forwarded; it only restarts the preload on the main thread.
                override fun onAdRetry() {
                    super.onAdRetry()
                    MainThreadRunner.runOnMain {
                        restartPresenterActivity(presenter, activity)
                    }
                }
                private fun openActivityInPresenter(presenter: DramaPlayPresenter, activity: Activity) {
                    presenter.preloadUnLockShowKPA(activity)
                }
                
                private fun restartPresenterActivity(presenter: DramaPlayPresenter, activity: Activity) {
                    presenter.preloadUnLockShowKPA(activity)
                }
            })
        }

        /**
         * A load failure of unlockKpaAd itself is forwarded too, and then the preload is started
         * again on the main thread.
         */
        override fun onAdError(error: String?) {
            super.onAdError(error)
            listener.ad = ad
            listener.onAdError(error)
            MainThreadRunner.runOnMain {
                launchPresenterActivity(presenter, activity)
            }
        }
        
        private fun launchPresenterActivity(presenter: DramaPlayPresenter, activity: Activity) {
            presenter.preloadUnLockShowKPA(activity)
        }
    }
}
