/*
 * Drives the main drama screen: it picks a start-up flow by operate mode, decides whether the
 * new-user withdraw tip, guide float window and red pocket dialog appear, asks for the tab layout
 * and preloads ads. All results go to newUserView through asynchronous callbacks from DataCenter,
 * OperateModeUtil and UserUtil. Two ad flows share state. The inner-screen ad races a timer over
 * adLock, innerAdTimeoutFlag and adLoaded. The compare ad is shown by the later of its load and
 * the dialog flow, tracked by three flags under lock. attachActivity must come before loadConfig,
 * and destroy drops the view and activity so that later callbacks do nothing.
 */
package com.syvetor.drama.main

import android.annotation.SuppressLint
import android.app.Activity
import com.blankj.utilcode.util.TimeUtils
import com.syvetor.drama.a.ACompareLoadCenter
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.util.UserUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.AdController
import unnamed.AdListener
import unnamed.AdRequestBuilder
import unnamed.AppUsageStore
import unnamed.BasePresenter
import unnamed.DramaMainView
import unnamed.MainThreadRunner
import unnamed.PayResult
import unnamed.StringDecoder

/**
 * The view is held only as a nullable reference and every call to it goes through ?., so results
 * that arrive after destroy are dropped without error.
 */
class DramaMainPresenter : BasePresenter {
    var newUserView: DramaMainView? = null

    /**
     * Subscription of the inner-screen ad timeout timer. The previous one is disposed before a new
     * timer is started.
     */
    private var disposable: Disposable? = null
    /**
     * Set once the timeout timer has fired. It is read and written only inside
     * synchronized(adLock), so a load result that arrives after the timeout is ignored.
     */
    private val innerAdTimeoutFlag = AtomicBoolean().apply { set(false) }
    /**
     * Set once the inner-screen ad reports loaded or failed. It stops the timer from also invoking
     * the timeout callback.
     */
    private val adLoaded = AtomicBoolean().apply { set(false) }
    private val adLock = Any()
    /**
     * Total wait budget in milliseconds that onAdFailed uses to hold back the failure report.
     */
    private var timeoutMillis = 3000L
    private var startTimeMillis = 0L
    /**
     * These three compare-ad flags are changed only under lock. The ad is displayed by whichever
     * of onAdLoaded or tryShowNewUserCompareAd runs second.
     */
    private val newUserDialogReady = AtomicBoolean().apply { set(false) }
    private val timerFinished = AtomicBoolean().apply { set(false) }
    private val flowFinished = AtomicBoolean().apply { set(false) }
    private var lock = Any()
    /**
     * Built on the first loadNewUserCompareAd call and reused afterwards, so the activity and
     * slotId of that first call stay in place for later loads.
     */
    private var compareLoadParams: ACompareLoadCenter.LoadRequest? = null


    @SuppressLint("CheckResult")
    private fun startNewUserInnerScreenAdTimber(timeoutCallback: (() -> Unit)?) {
        innerAdTimeoutFlag.set(false)
        disposable?.dispose()
        DataCenter.instance.getAdConfig { config ->
            val timeoutSec = config?.firstAdTimeoutSec ?: 0.0
            if (timeoutSec > 0.0) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + timeoutSec + ""
                disposable = Observable.timer(timeoutSec.toLong(), TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // The timeout callback runs only if the ad has not loaded yet. The timeout
                        // flag is set in either case, so a later load result is skipped.
                        synchronized(adLock) {
                            if (! adLoaded.get()) {
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                timeoutCallback?.invoke()
                            }
                            innerAdTimeoutFlag.set(true)
                        }
                    }
            }
        }
    }

    /**
     * Safe to call when no timer was ever started, because of the null-safe dispose.
     */
    fun disposeTimer() {
        disposable?.dispose()

    }

    /**
     * Reports true on callback once the ad is shown and false on failure or error. ofsetCallback
     * runs when the ad closes. Loading waits for the ad config callback.
     */
    private fun loadAndShowNewUserInnerScreenAd(
        activity: Activity?,
        slotId: String,
        callback: ((Boolean) -> Unit)?,
        ofsetCallback: (() -> Unit)?
    ) {
        val builder = AdRequestBuilder().apply {
            setActivity(activity)
            setSlotId(slotId)
        }
        val controller = AdController(builder)
        controller.setListener(object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                // If the timeout has not fired, the timer is cancelled and the ad is shown once
                // the config is available. adLoaded is set either way so the timer cannot also
                // report a timeout.
                synchronized(adLock) {
                    if (! innerAdTimeoutFlag.get()) {
                        disposeTimer()
                        DataCenter.instance.getAdConfig {
                            controller.show(activity)
                            callback?.invoke(true)
                        }
                    }
                    adLoaded.set(true)
                }
            }

            override fun onAdFailed(message: String?) {
                super.onAdFailed(message)
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + message
                synchronized(adLock) {
                    if (! innerAdTimeoutFlag.get()) {
                        disposeTimer()
                        val nowTimeMillis = System.currentTimeMillis()
                        // The failure is reported no earlier than timeoutMillis after
                        // startTimeMillis. For example, with 3000 ms allowed and 1200 ms already
                        // passed, remainMillis is 1800 and false is delivered 1800 ms later.
                        val remainMillis = timeoutMillis - (System.currentTimeMillis() - startTimeMillis)
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                                TimeUtils.millis2String(startTimeMillis) +
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                                TimeUtils.millis2String(nowTimeMillis) +
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + remainMillis +
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        if (remainMillis > 0) {
                            MainThreadRunner.postDelayed(
                                { callback?.invoke(false) },
                                remainMillis
                            )
                        } else {
                            callback?.invoke(false)
                        }
                    }
                    adLoaded.set(true)
                }
            }

            // Reports false at once, without taking adLock, setting adLoaded or disposing the
            // timer.
            override fun onAdError(error: PayResult?) {
                super.onAdError(error)
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + error?.message
                callback?.invoke(false)
            }
            override fun onAdClosed() {
                super.onAdClosed()
                ofsetCallback?.invoke()
            }
        })
        DataCenter.instance.getAdConfig {
            controller.load()
        }
    }

    fun checkNewUserTip() {
        // Passes the computed visibility directly to the view.
        checkNewUserTip { visible ->
            newUserView?.showNewUserTip(visible)
        }
    }

    fun checkShowFloatWindow() {
        OperateModeUtil.instance.getOperateMode { mode ->
            if (mode == OperateModeUtil.MODE_FOURTH) {
                // The guide float window needs both MODE_FOURTH and a pending new-user guide. The
                // second lambda argument is ignored.
                UserUtil.needShowNewUserGuide { it, _ ->
                    if (it) newUserView?.showNewUserGuideFloatWindow()
                }
            }
        }
    }

    /**
     * Checks only the mode. Unlike checkShowFloatWindow, it does not ask whether the guide is
     * still needed.
     */
    fun needShowFloatWindow(callback: (Boolean) -> Unit) {
        OperateModeUtil.instance.getOperateMode { mode ->
            callback.invoke(mode == OperateModeUtil.MODE_FOURTH)
        }
    }

    /**
     * Versions 2 and 3 skip the voucher check and show the tip whenever no withdraw way is
     * available. For other versions, tipAvailable must be exactly false, so a null value hides the
     * tip. A null withdraw-way result counts as not available because of != true.
     */
    private fun checkNewUserTip(callback: (Boolean) -> Unit) {
        //判断新用户提现券是否开关打开
        DataCenter.instance.checkLotteryAndLevelWithdrawVersion { checkVersion ->
            //新用户提现开关未打开走之前逻辑 打开走新逻辑
            if (checkVersion != 2 && checkVersion != 3) {
                //检查用户是否领取过新用户提现券
                DataCenter.instance.checkNewUserTip { tipAvailable ->
                    val showTip = tipAvailable == false &&
                            UserUtil.isAnyWithdrawWayAvailable() != true
                    callback.invoke(showTip)
                }
            }else{
                callback.invoke(UserUtil.isAnyWithdrawWayAvailable() != true)
            }
        }
    }

    /**
     * Only the listed modes have a flow. MODE_FIFTH and any other value do nothing.
     */
    fun startMainFlow(activity: Activity) {
        OperateModeUtil.instance.getOperateMode { mode ->
            when (mode) {
                OperateModeUtil.MODE_DEFAULT -> {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    // Opens the user guide only when the test value is 1. Other values, null
                    // included, do nothing.
                    DataCenter.instance.getWithdrawGuideTest { test ->
                        if (test == 1) {
                            newUserView?.gotoUserGuideActivity(activity)
                        }
                    }
                }
                OperateModeUtil.MODE_SECOND -> {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    // If the user has not logged in today, the tip is checked only for users who
                    // are not new right now. Otherwise it is checked directly.
                    if (! AppUsageStore.isLoginToday()) {
                        DataCenter.instance.checkNewUserNow { newUserNow ->
                            if (! newUserNow) {
                                //非新用户立刻授权的新用户逻辑
                                checkNewUserTip()
                            }
                        }
                    } else {
                            checkNewUserTip()
                    }
                }
                OperateModeUtil.MODE_THIRD -> {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    checkNewUserTip()
                }
                OperateModeUtil.MODE_FOURTH -> {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    // 检查是否存在新用户红包
                    UserUtil.needShowNewUserRedPocket { newUserRedPocket, _ ->
                        if (newUserRedPocket) {
                            // 更新新用户引导流程为已执行
                            UserUtil.guideFlag = true
                            // 打开引导页面
                            newUserView?.openUserGuideActivity(activity)
                        } else {
                            checkNewUserTip()
                        }
                    }
                }
                OperateModeUtil.MODE_FIFTH -> {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                }
            }
        }
    }

    fun receiveAward(isAnimationEnd:Boolean = false) {
        // Both callbacks given to getUserInfo do the same thing, so the dialog is shown with
        // isAnimationEnd whichever one runs.
        DataCenter.instance.getUserInfo(
            { showNewUserRedPocketDialog(isAnimationEnd) },
            { showNewUserRedPocketDialog(isAnimationEnd) }
        )
    }

    fun showNewUserRedPocketDialog(show: Boolean) {
        newUserView?.showNewUserRedPocketDialog(show)
    }

    fun requestTab() {
        // The mode is read only after the tab config arrives, and the view gets both values
        // together.
        DataCenter.instance.getTabConfig { tabType ->
            OperateModeUtil.instance.getOperateMode { mode ->
                newUserView?.showTab(tabType, mode)
            }
        }
    }

    /**
     * Loads the compare ad for a single slot. isNewUser marks the flow as finished ahead of time,
     * so the ad is displayed as soon as it loads.
     */
    private fun loadNewUserCompareAd(
        activity: Activity?,
        slotId: String,
        isNewUser: Boolean =false,
    ) {
        if (compareLoadParams == null) {
            compareLoadParams = ACompareLoadCenter.LoadRequest().apply {
                this.activity = activity
                // Holds one slot only, with rate value 1.0 and type 1.
                rates = linkedMapOf(
                    slotId to ACompareLoadCenter.LoadRequest.Rate().apply { value = 1.0; type = 1 }
                )
                callback = object : AdListener() {
                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        synchronized(lock) {
                            if(flowFinished.get()){
                                // Displays the ad only if the dialog flow has already finished and
                                // the red pocket dialog is still open. A null view gives null,
                                // which is not false, so nothing is displayed.
                                if (newUserView?.newUserRedPocketDialogIsDismiss() == false) {
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + compareLoadParams?.rates
                                    ACompareLoadCenter.getInstance().display(compareLoadParams!!)
                                }
                            }
                            // Both flags are recorded for tryShowNewUserCompareAd, which displays
                            // the ad when it runs later.
                            newUserDialogReady.set(true)
                            timerFinished.set(true)
                        }
                    }

                    override fun onAdFailed(message: String?) {
                        super.onAdFailed(message)
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + message
                        synchronized(lock) {
                            // Marks the load as done but leaves timerFinished false, so
                            // tryShowNewUserCompareAd will not display anything.
                            newUserDialogReady.set(true)
                            timerFinished.set(false)
                        }
                    }

                    // Changes no flags, so the display conditions stay as they were.
                    override fun onAdError(error: PayResult?) {
                        super.onAdError(error)
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + error?.message
                    }

                    override fun onAdClosed() {
                        super.onAdClosed()
                        // Resumes the dialog's open timer, which onAdPaused pauses while the ad
                        // takes the screen.
                        newUserView?.resumeNewUserRedPocketDialogOpenTimber()
                    }

                    override fun onAdPaused() {
                        super.onAdPaused()
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        if (newUserView?.newUserRedPocketDialogIsDismiss() == false) {
                            newUserView?.pauseNewUserRedPocketDialogOpenTimber()
                        }
                    }
                }
            }
        }
        if(isNewUser){
            flowFinished.set(true)
        }
        ACompareLoadCenter.getInstance().load(compareLoadParams!!, 8 * 1000L)
    }

    // Shows the preloaded compare ad once it has finished loading and the red pocket dialog is still open.
    private fun tryShowNewUserCompareAd() {
        // flowFinished is set even when nothing is displayed, so an onAdLoaded that comes later
        // displays the ad itself. Nothing happens if the compare ad was never requested.
        if (compareLoadParams != null) {
            synchronized(lock) {
                if (newUserDialogReady.get() && timerFinished.get()) {
                    if (newUserView?.newUserRedPocketDialogIsDismiss() == false) {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + compareLoadParams?.rates
                        ACompareLoadCenter.getInstance().display(compareLoadParams!!)
                    }
                }
                flowFinished.set(true)
            }
        }
    }

    fun checkPreLoadDramaA(activity: Activity) {
        OperateModeUtil.instance.getOperateMode{ mode ->
            if (mode != OperateModeUtil.MODE_FOURTH) {
                // Every mode except MODE_FOURTH preloads the single compare slot.
                ACompareLoadCenter.getInstance().loadSingle(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity)
            }
        }
    }

    override fun pause() {
    }

    override fun resume() {
    }

    override fun destroy() {
        // Callbacks still pending after this reach no view, and loadConfig skips the preload.
        newUserView = null
        activity = null
    }

    private var activity: Activity? = null

    fun attachActivity(activity: Activity) {
        // Must be called before loadConfig, or the preload there is skipped.
        this.activity = activity
    }

    // The ad config is loaded, then the ads of the main screen are preloaded
    fun loadConfig() {
        // The activity is read when the config arrives, not when loadConfig is called.
        DataCenter.instance.getAdConfig { _ ->
            activity?.let { checkPreLoadDramaA(it) }
        }
    }

    // The red pocket was opened and its ad has ended: the award is received, or the new-user tip shown
    fun onAdLoadingFinish() {
        // The callback ignores its result and always shows the tip with true.
        DataCenter.instance.requestReceiveAward(ReceiveAwardHandler(false, this)) { _ ->
            newUserView?.showNewUserTip(true)
        }
    }

    // The red pocket was closed or declined: it is not offered again
    fun checkNewUserTip(handled: Boolean) {
        // handled true leaves redPocketFlag false, and handled false sets it true.
        UserUtil.redPocketFlag = !handled
    }

    fun onInnerBuyPageClosed() {
        // Runs the float-window check again, since its mode and guide conditions may have changed
        // while the page was open.
        checkShowFloatWindow()
    }

}
