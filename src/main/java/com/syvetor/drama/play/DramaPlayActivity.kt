/*
 * Hosts drama playback by choosing one of two player fragments from the routed source type, then
 * coordinating episode unlocking with movie tickets around it. A fragment reports an unlock click
 * through dramaPlayCallBack, checkUseMovieTicket shows a delayed loading dialog and calls the
 * presenter, and the presenter replies through one of the DramaPlayView overrides, which hide
 * loading and forward the reward or failure to whichever fragment exists. Two red-envelope views
 * are bound from presenter data and follow the activity's pause, resume and destroy. Mutable
 * fields such as dramaItem, the stored episode and balance pair and the withdraw-page flag are
 * shared between these callbacks and onResume and onNewIntent. EventBus registration in initView
 * is paired with unregistration in onDestroy.
 */
package com.syvetor.drama.play

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.syvetor.basis.base.dialog.LoadingV2Dialog
import com.syvetor.drama.R
import com.syvetor.drama.a.style.CPOnSPage
import com.syvetor.drama.base.BasePresenterActivity2
import com.syvetor.drama.constant.DramaRouterPath
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.play.csj.CSJDramaPlayFragment
import com.syvetor.drama.play.ks.KSDramaPlayFragment
import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.util.UserGroupTestManager
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import java.util.HashMap
import java.util.LinkedHashSet

import kotlin.jvm.JvmField

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.DebugUtils
import com.syvetor.drama.play.DramaBalanceView
import unnamed.DramaItem
import unnamed.DramaPlayRequest
import unnamed.DramaPlayView
import unnamed.DramaTracker
import unnamed.MovieTicketBalanceBean
import unnamed.MovieTicketSuccessDialog
import unnamed.ProgressRedpackBean
import unnamed.RadarRedpackBean
import unnamed.ReceiveAwardBean
import unnamed.SessionIdUtils
import unnamed.ShowLoadingEvent
import unnamed.StringCipher
import unnamed.TitleBarOptions
import unnamed.UiThreadUtils
import unnamed.UnlockStateEvent
import unnamed.WindowStyleUtils
import unnamed.WithdrawGuideEvent

/**
 * 短剧播放界面
 */
@SuppressLint("ResourceAsColor")
@Route(path = "/Drama/DramaPlayActivity")
class DramaPlayActivity : BasePresenterActivity2<DramaPlayPresenter>(), DramaPlayView {

    /**
     * Filled from the route extra named DRAMA_ID when the router injects this activity; initView
     * forwards it only to the fragment built for source type 1.
     */
    @Autowired(name = "DRAMA_ID")
    @JvmField
    var dramaId = ""

    /**
     * Reported in every tracking record and forwarded to the source-type-1 fragment, together with
     * moduleOrder and searchKeywords.
     */
    @Autowired(name = "MODULE_NAME")
    @JvmField
    var moduleName = ""

    @Autowired(name = "MODULE_ORDER")
    @JvmField
    var moduleOrder = 0

    @Autowired(name = "SEARCH_KEYWORDS")
    @JvmField
    var searchKeywords = ""

    /**
     * Forwarded to whichever of the two fragments initView builds.
     */
    @Autowired(name = "CONTINUE_ENTRANCE")
    @JvmField
    var continueEntrance = ""

    /**
     * Chooses the player in initView: 1 builds CSJDramaPlayFragment, and any other value takes the
     * KSDramaPlayFragment path, which needs data cached in DataCenter.
     */
    @Autowired(name = "DRAMA_SOURCE_TYPE")
    @JvmField
    var dramaSourceType: Int = 1

    /**
     * When 1, initView and onNewIntent show the withdraw guide on the balance view; onNewIntent
     * also replays the stored unlock.
     */
    @Autowired(name = "FROM")
    @JvmField
    var from = 0

    // loading dialog 延迟显示用的handler
    private val loadingV2DialogHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    // 无广告的Dialog自动消失
    val loadingV2DialogNoADHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    // loading dialog
    private val loadingV2Dialog: LoadingV2Dialog by lazy { LoadingV2Dialog(this) }

    // 解锁短剧的Dialog
    val unlockDramaDialog: UnlockDramaDialog by lazy { UnlockDramaDialog(this) }

    // 解锁短剧的Dialog
    val unlockDramaDialog2: UnlockDramaDialog2 by lazy { UnlockDramaDialog2(this) }

    // 播放成功的dialog
    val successMovieTicketDramaDialog1: SuccessMovieTicketDramaDialog1 by lazy { SuccessMovieTicketDramaDialog1(this) }

    // 播放成功的dialog
    val successMovieTicketDramaDialog2: SuccessMovieTicketDramaDialog2 by lazy { SuccessMovieTicketDramaDialog2(this) }

    // 播放成功的dialog
    val successMovieTicketDramaDialog3: SuccessMovieTicketDramaDialog3 by lazy { SuccessMovieTicketDramaDialog3(this) }

    /**
     * Used as the fallback by successMovieTicketDramaDialog() when no success dialog has been
     * chosen yet.
     */
    val successMovieTicketDramaDialog5: SuccessMovieTicketDramaDialog5 by lazy { SuccessMovieTicketDramaDialog5(this) }

    // 当前使用的播放成功dialog
    var successMovieTicketDramaDialog: MovieTicketSuccessDialog? = null

    // 弹出升级的dialog
    val upLevelDramaDialog: UpLevelDramaDialog by lazy { UpLevelDramaDialog(this) }

    // 升级弹窗的Runnable
    val upLevelDramaDialogRunnable: Runnable by lazy { Runnable { upLevelDramaDialog.show() } }

    // 短剧完结的Dialog
    val dramaOverDramaDialog: DramaOverDramaDialog by lazy { DramaOverDramaDialog(this) }

    // 悬浮层
    val flAni: FrameLayout by lazy { findViewById<FrameLayout>(R.id.fl_ani) }

    // 影票余额
    val dramaBalanceView: DramaBalanceView by lazy { findViewById<DramaBalanceView>(R.id.drama_balance_view) }

    // 使用免费观看视频的按钮
    val flUseMovieTicket: ViewGroup by lazy { findViewById<ViewGroup>(R.id.fl_use_movie_ticket) }

    // 使用免费观看视频的按钮
    val flUseMovieTicketCommonUser: ViewGroup by lazy { findViewById<ViewGroup>(R.id.fl_use_movie_ticket_common_user) }

    val flUseMovieTicketLotteryAndLevelWithdrawUser: ViewGroup by lazy { findViewById<ViewGroup>(R.id.fl_use_movie_ticket_lottery_and_level_withdraw_user) }

    val tvFlUseMovieTicketLotteryAndLevelWithdrawUser: TextView by lazy { findViewById<TextView>(R.id.tv_fl_use_movie_ticket_lottery_and_level_withdraw_user) }

    /**
     * Its text is set once, at the end of initView, and so is the text of the view below.
     */
    private val flUseMovieTicketCommonUser1: TextView by lazy { findViewById<TextView>(R.id.fl_use_movie_ticket_common_user_1) }

    private val flUseMovieTicketCommonUser2: TextView by lazy { findViewById<TextView>(R.id.fl_use_movie_ticket_common_user_2) }

    /**
     * Made visible and clickable by dramaRewardArrivedFail when no KS fragment exists and the user
     * group matches; a click restarts the unlock check for the failed episode.
     */
    val ivDramaPlayLockEpisode: View by lazy { findViewById<View>(R.id.iv_drama_play_lock_episode) }

    /**
     * Bound in applyProgressRedpackBean and paused, resumed and released along with the activity
     * lifecycle.
     */
    private val doubleItRedEnvelopeViewLargePayoutsModel: DoubleItRedEnvelopeView by lazy {
        findViewById<DoubleItRedEnvelopeView>(R.id.double_it_red_envelope_view_large_payouts_model)
    }

    /**
     * Bound in applyRadarRedpackBean; follows the same lifecycle calls as the view above.
     */
    private val doubleItRedEnvelopeViewLargeRebateModel: RadarRedPacketsView by lazy {
        findViewById<RadarRedPacketsView>(R.id.double_it_red_envelope_view_large_rebate_model)
    }

    var flUseMovieTicketHideRunnable: Runnable? = null
    /**
     * Last play status a fragment reported through onDramaPlayStatus; it stays -1 until the first
     * report arrives.
     */
    var onVideoStatus: Int = -1

    // 视频播放回调
    private var dramaPlayCallBack: DramaPlayCallBack = object : DramaPlayCallBack {
        // Only stores the status; no other code in this activity reacts to it.
        override fun onDramaPlayStatus(statusNew: Int) {
            onVideoStatus = statusNew
        }

        override fun onEpisodeSelected(episodeNum: Int) {
        }

        override fun onEpisodeChanged() {
        }

        override fun onProgressChanged(progress: Int) {
        }

        override fun onPlayStart() {
        }

        override fun onPlayFinished() {
        }

        override fun onLoadingFinished() {
        }

        // A close tap inside the fragment finishes the whole activity, not only the fragment.
        override fun closeOnClick() {
            finish()
        }

        // Both this callback and onDramaChanged overwrite dramaItem, so tracking, the unlock
        // dialogs and addMovieTicketByOverSuccess always act on the drama the fragment last
        // reported.
        override fun onDramaItemUpdated(dramaItem: DramaItem) {
            this@DramaPlayActivity.dramaItem = dramaItem
        }

        override fun onDramaChanged(dramaItem: DramaItem) {
            this@DramaPlayActivity.dramaItem = dramaItem
        }

        override fun onRewardCountChanged(refreshViewProductMaxCount: Int) {
        }

        // Entry point of the unlock flow: the fragment hands over the locked episode and the
        // presenter decides the outcome.
        override fun onUnlockDramaClick(episode: DramaItem.Episode) {
            checkUseMovieTicket(episode)
        }

        override fun onRewardArrived(episode: DramaItem.Episode) {
        }
    }

    /**
     * Registered at the end of initView and unregistered in onDestroy; going to background pauses
     * red-packet scanning and returning to the foreground resumes it.
     */
    private val onAppStatusChangedListener = object : Utils.OnAppStatusChangedListener {
        override fun onForeground(activity: Activity?) {
            resumeScanRedPacked()
        }

        override fun onBackground(activity: Activity?) {
            pauseScanRedPacked()
        }
    }

    /**
     * Works only after syncUserInfo calls back, and only if DataCenter holds a radar bean; with no
     * bean nothing changes. It sets updateNoPlayScene to 1, while resumeScanRedPacked sets it to
     * 2.
     */
    fun pauseScanRedPacked() {
        DataCenter.instance.syncUserInfo {
            DataCenter.instance.getRadarRedpackBean()?.let {
                it.updateNoPlayScene = 1
            }
        }
    }

    fun resumeScanRedPacked() {
        DataCenter.instance.syncUserInfo {
            DataCenter.instance.getRadarRedpackBean()?.let {
                it.updateNoPlayScene = 2
            }
        }
    }

    /**
     * After initView at most one fragment field is non-null, so exactly one fragment, or none,
     * receives the reward.
     */
    fun dramaRewardArrived(episode: DramaItem.Episode, movieTicketBalanceBean: MovieTicketBalanceBean?) {
        csjDramaPlayFragment?.dramaRewardArrived(episode, movieTicketBalanceBean)

        ksDramaPlayFragment?.dramaRewardArrived(episode, movieTicketBalanceBean)
    }

    /**
     * Failure routing: with a KS fragment the failure goes straight to it. Otherwise a matched
     * user group gets the lock overlay with a retry click, and any other user makes the CSJ
     * fragment record its last locked index.
     */
    fun dramaRewardArrivedFail(episode: DramaItem.Episode) {
        if (ksDramaPlayFragment != null) {
            ksDramaPlayFragment?.dramaRewardArrivedFail(episode)
        } else {
            if (UserGroupTestManager.instance.isUserIdMatched()) {
                ivDramaPlayLockEpisode.visibility = View.VISIBLE
                ivDramaPlayLockEpisode.setOnClickListener {
                    checkUseMovieTicket(episode)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
                ksDramaPlayFragment?.dramaRewardArrivedFail(episode)
            } else {
                csjDramaPlayFragment?.setLastLockDramaIndex()
            }
        }
    }

    /**
     * Must run after a fragment is created and after sessionId is set; initView calls it before
     * the fragment transaction, and onNewIntent calls it again for the same fragment instance.
     */
    private fun initDramaPlayFragment() {

        csjDramaPlayFragment?.dramaPlayCallBack = dramaPlayCallBack
        csjDramaPlayFragment?.sessionId = sessionId

        ksDramaPlayFragment?.dramaPlayCallBack = dramaPlayCallBack
        ksDramaPlayFragment?.sessionId = sessionId
    }

    /**
     * Only events of type -1 show a loading dialog, and that dialog hides itself; every other type
     * is ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showLoadingEvent(event: ShowLoadingEvent) {
        if (event.type == -1) {
            showLoadingAutoHide(event.hint)
        }
    }

    /**
     * Builds and reports a tracking record, keeps it as the last unlock-dialog record, then opens
     * the dialog in variant 1 or 2. popOrder is the user level plus one, with a missing level
     * counted as 1: level 3 gives 4, and no level gives 2. Variant 1 is chosen only when there is
     * no KS fragment and the user group does not match.
     */
    fun unlockDramaDialogShow(episode: DramaItem.Episode) {
        val track50Data = DramaTracker.Track50Data()
        val levelNum = DataCenter.instance.getUserSettingsModel()?.level

        track50Data.dramaItem = dramaItem
        track50Data.moduleName = moduleName
        track50Data.moduleOrder = moduleOrder
        track50Data.searchKeywords = searchKeywords
        track50Data.popName = StringCipher.decrypt(byteArrayOf(), byteArrayOf())
        track50Data.popOrder = (levelNum ?: 1) + 1
        lastUnlockDramaDialogShowTrack50Data = track50Data

        DramaTracker.reportTrack50Data(track50Data)
        if ((ksDramaPlayFragment == null) && !UserGroupTestManager.instance.isUserIdMatched()) {
            unlockDramaDialog.show(dramaItem, episode, 1)
        } else {
            unlockDramaDialog.show(dramaItem, episode, 2)
        }
    }

    /**
     * Clears the hint and every pending post on this handler, including an earlier delayed show
     * and the animated-title loop, then shows the dialog after 300 ms. If hideLoading runs within
     * those 300 ms, the dialog never appears. Exceptions are swallowed.
     */
    fun showLoading(title: String) {
        try {
            loadingV2Dialog.setHint("")
            loadingV2DialogHandler.removeCallbacksAndMessages(null)
            loadingV2DialogHandler.postDelayed({
                loadingV2Dialog.setHint(title)
                loadingV2Dialog.show()
            }, 300)
        } catch (e: Exception) {
        }
    }

    /**
     * The show comes after 300 ms and the hide after 1000 ms, so the dialog is visible for about
     * 700 ms. The hide uses a separate handler, so hideLoading clearing the first handler does not
     * cancel it.
     */
    fun showLoadingAutoHide(title: String) {
        showLoading(title)
        loadingV2DialogNoADHandler.removeCallbacksAndMessages(null)
        loadingV2DialogNoADHandler.postDelayed({
            hideLoading()
        }, 1000)
    }

    /**
     * Text grown by the animated loading loop; showLoadingWithAni resets it.
     */
    private var loadingV2DialogTitleNew = ""

    // 每300ms刷新一次loading文案，形成动画效果
    private fun loadingV2DialogTitle() {
        // Each tick either resets the text, once it contains the StringCipher text, or appends one
        // dot, then shows the dialog and schedules the next tick on the same handler. Only
        // clearing that handler, in showLoading, hideLoading or onDestroy, stops the loop.
        loadingV2DialogHandler.postDelayed({
            if (loadingV2DialogTitleNew.contains(StringCipher.decrypt(byteArrayOf(), byteArrayOf()))) {
                loadingV2DialogTitleNew = StringCipher.decrypt(byteArrayOf(), byteArrayOf())
            } else {
                loadingV2DialogTitleNew += "."
            }
            loadingV2Dialog.setHint(loadingV2DialogTitleNew)
            loadingV2Dialog.show()
            loadingV2DialogTitle()
        }, 300)
    }

    /**
     * The hint is set at once, but the first show comes only with the first loop tick, 300 ms
     * later.
     */
    fun showLoadingWithAni() {
        try {
            loadingV2DialogTitleNew = StringCipher.decrypt(byteArrayOf(), byteArrayOf())
            loadingV2Dialog.setHint(loadingV2DialogTitleNew)
            loadingV2DialogTitle()
        } catch (e: Exception) {
        }
    }

    /**
     * Callbacks are removed before the dismiss so that a pending delayed show or a loop tick
     * cannot reopen the dialog afterwards.
     */
    fun hideLoading() {
        try {
            loadingV2DialogHandler.removeCallbacksAndMessages(null)
            loadingV2Dialog.setHint("")
            loadingV2Dialog.dismiss()
        } catch (e: Exception) {
        }
    }

    /**
     * Waits for the operate-mode callback, whose result is not read here. It then reuses the
     * dialog already stored, or stores dialog 5 the first time, so later calls get the same
     * instance. This method never picks dialogs 1 to 3 itself.
     */
    fun successMovieTicketDramaDialog(callback: (MovieTicketSuccessDialog) -> Unit) {
        OperateModeUtil.getInstance().getOperateMode {
            val dialog = successMovieTicketDramaDialog ?: successMovieTicketDramaDialog5
            successMovieTicketDramaDialog = dialog
            callback(dialog)
        }
    }

    /**
     * Passes a null balance; the withdraw-guide replays in onResume and onNewIntent call
     * unlockEpisode with the stored balance instead. The outcome comes back through
     * canUserMovieTicket, canNotUserMovieTicket, addMovieTicketSuccess or addMovieTicketError.
     */
    fun checkUseMovieTicket(episode: DramaItem.Episode) {
        showLoading("")
        presenter.unlockEpisode(episode, null)
    }

    /**
     * Unlock allowed: hides loading and forwards the reward. If the member action of the unlock
     * dialog set the flag, it opens the withdraw page once and then clears the flag. After a user
     * sync it stores the episode and balance for the withdraw-guide replay, and it slides the
     * use-ticket button back to translationY 0 over 300 ms.
     */
    @SuppressLint("")
    override fun canUserMovieTicket(episode: DramaItem.Episode, movieTicketBalanceBean: MovieTicketBalanceBean?) {

        hideLoading()
        dramaRewardArrived(episode, movieTicketBalanceBean)

        if (whenCanUserMovieTicketGotoWithdrawPage) {
            DramaRouterPath.jumpToWithDraw(this)
        }
        whenCanUserMovieTicketGotoWithdrawPage = false

        DataCenter.instance.syncUserInfo {
            isWithdrawGuideTest3CurrentEpisode = episode
            isWithdrawGuideTest3CurrentMovieTicketBalanceBean = movieTicketBalanceBean
        }

        // 立即观看按钮滑动出来
        animations.add(flUseMovieTicket)
        // Cancelling first keeps repeated calls from stacking animations. The view stays in
        // animations until the end listener removes it, so onDestroy can cancel a slide that is
        // still running.
        flUseMovieTicket.animate().cancel()
        flUseMovieTicket.animate().translationY(0f)
            .setDuration(300)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animations.remove(flUseMovieTicket)
                }
            })
            .start()
    }

    /**
     * Copies the award fields one by one into a fresh balance bean marked as logged in, then shows
     * it in the shared success dialog.
     */
    override fun receiveAward1Success(awardType: Int, award: ReceiveAwardBean) {
        val balanceBean = MovieTicketBalanceBean()
        balanceBean.awardMovieTicket = award.awardMovieTicket
        balanceBean.userExp = award.userExp
        balanceBean.awardExp = award.awardExp
        balanceBean.balance = award.balance
        balanceBean.totalBalance = award.totalBalance
        balanceBean.awardBalance = award.awardBalance
        balanceBean.nickname = award.nickname
        balanceBean.adTimes = award.adTimes
        balanceBean.totalMovieTicket = award.totalMovieTicket
        balanceBean.settings = award.settings
        balanceBean.level = award.level
        balanceBean.isLoggedIn = true
        successMovieTicketDramaDialog {
            it.show(balanceBean)
        }
    }

    /**
     * The reward is forwarded only once syncUserInfo calls back, not right after the hide.
     */
    override fun addMovieTicketSuccess(movieTicketBalanceBean: MovieTicketBalanceBean, code: Int, episode: DramaItem.Episode) {
        hideLoading()

        DataCenter.instance.syncUserInfo {
            dramaRewardArrived(episode, movieTicketBalanceBean)
        }
    }

    /**
     * Marks the current drama's finish award with receiveFinishAwardNo 1, posts
     * UnlockStateEvent(0), and shows the drama-finished dialog after the drama info refresh calls
     * back. Nothing is marked if dramaItem is null.
     */
    override fun addMovieTicketByOverSuccess(movieTicketBalanceBean: MovieTicketBalanceBean, episode: Int) {

        this.dramaItem?.let {
            it.receiveFinishAwardNo = 1
        }

        EventBus.getDefault().post(UnlockStateEvent(0))

        DataCenter.instance.refreshDramaInfo {
            dramaOverDramaDialog.show(movieTicketBalanceBean)
        }
    }

    /**
     * Only the episode is used; the failure goes through the same routing as a dialog close.
     */
    override fun addMovieTicketError(msg: String, code: Int, episode: DramaItem.Episode) {
        hideLoading()
        dramaRewardArrivedFail(episode)
    }

    /**
     * Unlock refused. The three dialog actions are wired before the dialog opens, so each captures
     * this episode, and every call replaces them. Open refreshes the balance and retries. The
     * member action sets the withdraw-page flag and retries at once. Close refreshes the balance
     * and then runs failure routing.
     */
    override fun canNotUserMovieTicket(episode: DramaItem.Episode) {

        EventBus.getDefault().post(UnlockStateEvent(0))

        hideLoading()

        unlockDramaDialog.openRunnable = Runnable {
            DataCenter.instance.refreshBalance {
                checkUseMovieTicket(episode)
            }
        }
        unlockDramaDialog.gotoMemberRunnable = Runnable {
            whenCanUserMovieTicketGotoWithdrawPage = true
            checkUseMovieTicket(episode)
        }
        unlockDramaDialog.closeRunnable = Runnable {
            DataCenter.instance.refreshBalance {
                dramaRewardArrivedFail(episode)
            }
        }

        // Radar scanning stays paused while the unlock dialog is up; the reward, reward-fail and
        // draw-receive listeners of the radar view resume it.
        pauseScanRedPacked()
        DataCenter.instance.refreshUserLevel {
            // runOnUiThread runs the block at once on the main thread and posts it otherwise, so
            // the dialog opens on the UI thread whatever thread refreshUserLevel calls back on.
            runOnUiThread {
                unlockDramaDialogShow(episode)
            }
        }
    }

    /**
     * Listeners are set before bindData and on the UI thread; only the open click does work,
     * asking the presenter to receive this bean.
     */
    override fun applyProgressRedpackBean(bean: ProgressRedpackBean) {
        UiThreadUtils.post {
            doubleItRedEnvelopeViewLargePayoutsModel.setOnShowListener {
            }
            doubleItRedEnvelopeViewLargePayoutsModel.setOnOpenClickListener {
                presenter.receiveProgressRedpack(bean, this)
            }
            doubleItRedEnvelopeViewLargePayoutsModel.setOnCloseListener {
            }
            doubleItRedEnvelopeViewLargePayoutsModel.setOnAdShowListener {
            }
            doubleItRedEnvelopeViewLargePayoutsModel.setOnAdCloseListener {
            }
            doubleItRedEnvelopeViewLargePayoutsModel.setOnRewardListener {
            }
            doubleItRedEnvelopeViewLargePayoutsModel.setOnRewardFailListener {
            }
            doubleItRedEnvelopeViewLargePayoutsModel.setOnExpandListener {
            }
            doubleItRedEnvelopeViewLargePayoutsModel.setOnCollapseListener {
            }
            doubleItRedEnvelopeViewLargePayoutsModel.setOnDismissListener {
            }
            doubleItRedEnvelopeViewLargePayoutsModel.bindData(bean)
        }
    }

    /**
     * Only the receive action calls the presenter. The three reward and draw outcomes resume
     * scanning, which undoes the pause from canNotUserMovieTicket.
     */
    override fun applyRadarRedpackBean(bean: RadarRedpackBean) {
        UiThreadUtils.post {
            doubleItRedEnvelopeViewLargeRebateModel.setOnShowListener {
            }
            doubleItRedEnvelopeViewLargeRebateModel.setOnOpenClickListener {
            }
            doubleItRedEnvelopeViewLargeRebateModel.setOnCloseListener {
            }
            doubleItRedEnvelopeViewLargeRebateModel.setOnReceiveListener {
                presenter.receiveRadarRedpack(bean, this)
            }
            doubleItRedEnvelopeViewLargeRebateModel.setOnAssistCloseListener {
            }
            doubleItRedEnvelopeViewLargeRebateModel.setOnAssistClickListener {
            }
            doubleItRedEnvelopeViewLargeRebateModel.setOnRewardListener {
                resumeScanRedPacked()
            }
            doubleItRedEnvelopeViewLargeRebateModel.setOnRewardFailListener {
                resumeScanRedPacked()
            }
            doubleItRedEnvelopeViewLargeRebateModel.setOnAdCloseListener {
            }
            doubleItRedEnvelopeViewLargeRebateModel.setOnBoxOpenListener {
            }
            doubleItRedEnvelopeViewLargeRebateModel.setOnBoxClickListener {
            }
            doubleItRedEnvelopeViewLargeRebateModel.setOnDrawReceiveListener {
                resumeScanRedPacked()
            }
            doubleItRedEnvelopeViewLargeRebateModel.setOnDrawCloseListener {
            }
            doubleItRedEnvelopeViewLargeRebateModel.setOnUnlockCloseListener {
            }
            doubleItRedEnvelopeViewLargeRebateModel.setOnUnlockClickListener {
            }
            doubleItRedEnvelopeViewLargeRebateModel.setOnBoxRewardListener {
            }
            doubleItRedEnvelopeViewLargeRebateModel.setOnExpandListener {
            }
            doubleItRedEnvelopeViewLargeRebateModel.setOnCollapseListener {
            }
            // The radar's video: the presenter's red envelope ad, its award the server's answer (null: none)
            doubleItRedEnvelopeViewLargeRebateModel.setFanliClickHandler { presenter.loadRedEnvelopeAd(it) }
            // Passes the bean's updateNoPlayScene as it is when the handler runs, with the count
            // and award from the view and an empty lambda as the third argument.
            doubleItRedEnvelopeViewLargeRebateModel.setWatchVideoHandler { count, award ->
                presenter.watchRedEnvelopeAd(bean.updateNoPlayScene, count, {}, award)
            }
            doubleItRedEnvelopeViewLargeRebateModel.bindData(bean)
        }
    }

    /**
     * The quit is tracked before teardown. Animations are cancelled, the overlay is cleared, both
     * envelope views are released and EventBus is unregistered. Both handlers are emptied so that
     * a delayed show, the auto-hide or the title loop cannot touch the dialog after destruction.
     * super.onDestroy runs last.
     */
    override fun onDestroy() {
        AppUtils.unregisterAppStatusChangedListener(onAppStatusChangedListener)
        DramaTracker.trackQuitState(
            dramaItem,
            moduleName,
            moduleOrder,
            searchKeywords,
            StringCipher.decrypt(byteArrayOf(), byteArrayOf())
        )

        //  退出界面的时候，释放所有的动画对象
        for (it in animations) {
            // animate() returns the view's own animator, so this stops a running slide before the
            // set is cleared.
            it.animate()?.cancel()
        }
        flAni.removeAllViews()
        animations.clear()

        doubleItRedEnvelopeViewLargePayoutsModel.release()
        doubleItRedEnvelopeViewLargeRebateModel.release()

        EventBus.getDefault().unregister(this)

        loadingV2DialogHandler.removeCallbacksAndMessages(null)
        loadingV2DialogNoADHandler.removeCallbacksAndMessages(null)

        super.onDestroy()
    }

    /**
     * Pairs with the resume calls in onResume.
     */
    override fun onPause() {
        super.onPause()
        doubleItRedEnvelopeViewLargePayoutsModel.pause()
        doubleItRedEnvelopeViewLargeRebateModel.pause()
    }

    override fun layoutResID(): Int = R.layout.gz_drama_play_activity

    override fun getActivity(): Activity = this

    override fun titleBarOptions(): TitleBarOptions? = null

    override fun isNeedTranslateBar(): Boolean = false

    /**
     * Both status bar methods return the same black color resource.
     */
    override fun statusBarColor(): Int = statusBarMColor()

    override fun statusBarMColor(): Int = R.color.color_000000

    /**
     * The presenter receives this activity as its DramaPlayView, so the overrides here are its
     * replies.
     */
    override fun newBasePresenter(): DramaPlayPresenter = DramaPlayPresenter(this)

    /**
     * Hides the status bar, paints the navigation bar black and keeps the screen on while this
     * window is visible.
     */
    override fun initBeforeContentView() {
        super.initBeforeContentView()

        WindowStyleUtils.setup(this)

        BarUtils.setStatusBarVisibility(this, false)

        // 获取导航栏的颜色
        val navigationBarColor = ContextCompat.getColor(this, R.color.color_000000)
        // 设置导航栏的颜色
        BarUtils.setNavBarColor(this, navigationBarColor)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * initView sets at most one of these two fields. Which one is set decides reward routing,
     * failure routing and the unlock dialog variant.
     */
    private var csjDramaPlayFragment: CSJDramaPlayFragment? = null
    var ksDramaPlayFragment: KSDramaPlayFragment? = null

    /**
     * Set each time unlockDramaDialogShow runs; it holds the last record that was reported.
     */
    var lastUnlockDramaDialogShowTrack50Data: DramaTracker.Track50Data? = null
    var lastUnlockDramaDialog2ShowTrack50Data: DramaTracker.Track50Data? = null

    /**
     * Null until a fragment reports a drama, so tracking and the dialogs may receive null.
     */
    var dramaItem: DramaItem? = null

    /**
     * Registers EventBus first and creates the session id before any fragment gets it. It then
     * builds the fragment for the source type, starts the presenter loads, the app-status listener
     * and both red-packet requests, and sets the ticket texts.
     */
    @SuppressLint("")
    override fun initView() {
        EventBus.getDefault().register(this)

        sessionId = SessionIdUtils.newSessionId()
        if (dramaSourceType == 1) {
            csjDramaPlayFragment = ARouter.getInstance()
                .build(StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
                .withString(DRAMA_ID, dramaId)
                .withString(MODULE_NAME, moduleName)
                .withInt(MODULE_ORDER, moduleOrder)
                .withString(SEARCH_KEYWORDS, searchKeywords)
                .withString(CONTINUE_ENTRANCE, continueEntrance)
                .navigation() as CSJDramaPlayFragment //利用路由传递Fragment
            // The callback and session id are set after the router builds the fragment but before
            // the transaction commits. setMaxLifecycle lets the fragment reach RESUMED, and
            // commitAllowingStateLoss commits even after the state has been saved.
            initDramaPlayFragment()
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.fl_play_container, csjDramaPlayFragment!!)
                .setMaxLifecycle(csjDramaPlayFragment!!, Lifecycle.State.RESUMED)
                .commitAllowingStateLoss()
        } else {
            val ksDramaData = DataCenter.instance.getKsDramaData()
            // Without KS data there is nothing to play. The method toasts, with an extra toast in
            // debug builds, leaves through onBackPressed and returns before any presenter load or
            // listener registration.
            if (ksDramaData == null) {
                if (DebugUtils.isDebug()) {
                    ToastUtils.showShort(StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
                }
                ToastUtils.showShort(StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
                onBackPressed()
                return
            }
            ksDramaPlayFragment = ARouter.getInstance()
                .build(StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
                .withString(CONTINUE_ENTRANCE, continueEntrance)
                .navigation() as KSDramaPlayFragment //利用路由传递Fragment
            initDramaPlayFragment()
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.fl_play_container, ksDramaPlayFragment!!)
                .setMaxLifecycle(ksDramaPlayFragment!!, Lifecycle.State.RESUMED)
                .commitAllowingStateLoss()
        }

        presenter.loadUserInfo()

        presenter.loadDramaConfig()

        presenter.loadMovieTicketBalance()

        AppUtils.registerAppStatusChangedListener(onAppStatusChangedListener)

        // A route with from equal to 1 opens with the withdraw guide.
        if (from == 1) {
            dramaBalanceView.showWithdrawGuide()
        }

        presenter.requestProgressRedpack(this)

        presenter.requestRadarRedpack(this)

        flUseMovieTicketCommonUser1.text = StringCipher.decrypt(byteArrayOf(), byteArrayOf())
        flUseMovieTicketCommonUser2.text = StringCipher.decrypt(byteArrayOf(), byteArrayOf())
    }

    /**
     * With from equal to 1, shows the guide, posts UnlockStateEvent(1) and, if canUserMovieTicket
     * stored both an episode and a balance, retries the unlock with that balance.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        initDramaPlayFragment()

        if (from == 1) {
            dramaBalanceView.showWithdrawGuide()
            EventBus.getDefault().post(UnlockStateEvent(1))

            val episode = isWithdrawGuideTest3CurrentEpisode

            if (episode != null && isWithdrawGuideTest3CurrentMovieTicketBalanceBean != null) {
                presenter.unlockEpisode(episode, isWithdrawGuideTest3CurrentMovieTicketBalanceBean!!)
            }
        }
    }

    /**
     * Raised by a WithdrawGuideEvent and consumed once in the next onResume.
     */
    private var needDealWithdrawGuideEvent = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun withdrawGuideEvent(event: WithdrawGuideEvent) {
        needDealWithdrawGuideEvent = true
    }

    /**
     * Refreshes the balance view and resumes both envelope views. A pending withdraw-guide event
     * is cleared first, then handled with the same replay as onNewIntent.
     */
    override fun onResume() {
        super.onResume()
        dramaBalanceView.refresh()
        doubleItRedEnvelopeViewLargePayoutsModel.resume()
        doubleItRedEnvelopeViewLargeRebateModel.resume()
        if (needDealWithdrawGuideEvent) {
            needDealWithdrawGuideEvent = false
            dramaBalanceView.showWithdrawGuide()
            EventBus.getDefault().post(UnlockStateEvent(1))
            val episode = isWithdrawGuideTest3CurrentEpisode
            if (episode != null && isWithdrawGuideTest3CurrentMovieTicketBalanceBean != null) {
                presenter.unlockEpisode(episode, isWithdrawGuideTest3CurrentMovieTicketBalanceBean!!)
            }
        }
    }

    // 动画集合
    private val animations = LinkedHashSet<View>()

    // 动画管理
    private val animationsHashMap = HashMap<View, AnimatorSet>()

    /**
     * Set by the member action of the unlock dialog and read and cleared by the next
     * canUserMovieTicket.
     */
    var whenCanUserMovieTicketGotoWithdrawPage: Boolean = false

    /**
     * Written only inside the syncUserInfo callback in canUserMovieTicket; both fields keep their
     * last values until the next write.
     */
    var isWithdrawGuideTest3CurrentEpisode: DramaItem.Episode? = null
    var isWithdrawGuideTest3CurrentMovieTicketBalanceBean: MovieTicketBalanceBean? = null

    /**
     * Created fresh in initView and handed to the fragment by initDramaPlayFragment.
     */
    private var sessionId: String = ""

    /**
     * Shows the pause splash for the given ad position; its completion callback does nothing.
     */
    override fun showAOnPause(adPositionDramaPauseVideoSplashScreen: String) {
        CPOnSPage.show(this, adPositionDramaPauseVideoSplashScreen) {

        }
    }

    companion object {

        /**
         * Route keys from StringCipher; initView uses these companion keys as extras when it
         * builds either fragment.
         */
        @JvmField
        val DRAMA_ID = StringCipher.decrypt(byteArrayOf(), byteArrayOf())

        @JvmField
        val MODULE_NAME = StringCipher.decrypt(byteArrayOf(), byteArrayOf())

        @JvmField
        val FROM = StringCipher.decrypt(byteArrayOf(), byteArrayOf())

        @JvmField
        val MODULE_ORDER = StringCipher.decrypt(byteArrayOf(), byteArrayOf())

        @JvmField
        val SEARCH_KEYWORDS = StringCipher.decrypt(byteArrayOf(), byteArrayOf())

        @JvmField
        val CONTINUE_ENTRANCE = StringCipher.decrypt(byteArrayOf(), byteArrayOf())

        @JvmField
        val DRAMA_SOURCE_TYPE = StringCipher.decrypt(byteArrayOf(), byteArrayOf())

        @JvmField
        val TAG = StringCipher.decrypt(byteArrayOf(), byteArrayOf())

        /**
         * Opens this activity through the router with the four arguments and a fixed int of 1
         * under another key. The concatenated logMessage is built but not passed anywhere.
         */
        fun startDramaPlay(
            dramaId: String,
            moduleName: String,
            moduleOrder: Int,
            searchKeywords: String,
            context: Context
        ) {

            // 拼接的日志文本不会输出
            StringCipher.decrypt(byteArrayOf(), byteArrayOf())
            val logMessage = StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + dramaId +
                    StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + moduleName +
                    StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + moduleOrder +
                    StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + searchKeywords

            ARouter.getInstance()
                .build(StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
                .withString(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), dramaId)
                .withString(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), moduleName)
                .withInt(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), moduleOrder)
                .withString(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), searchKeywords)
                .withInt(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), 1)
                .navigation(context)
        }

        /**
         * The request travels through DataCenter instead of as an extra, so it is stored before
         * navigation; only an int of 2 is attached.
         */
        fun startDramaPlayWithRequest(context: Context, request: DramaPlayRequest) {

            DataCenter.instance.setDramaPlayRequest(request)
            ARouter.getInstance()
                .build(StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
                .withInt(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), 2)
                .navigation(context)
        }

        /**
         * Same launch as startDramaPlay, with the episode index added as an int extra.
         */
        fun startDramaPlayAtIndex(
            dramaId: String,
            moduleName: String,
            moduleOrder: Int,
            searchKeywords: String,
            index: Int,
            context: Context
        ) {

            // 拼接的日志文本不会输出
            StringCipher.decrypt(byteArrayOf(), byteArrayOf())
            val logMessage = StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + dramaId +
                    StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + moduleName +
                    StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + moduleOrder +
                    StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + searchKeywords

            ARouter.getInstance()
                .build(StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
                .withString(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), dramaId)
                .withString(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), moduleName)
                .withInt(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), moduleOrder)
                .withInt(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), index)
                .withString(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), searchKeywords)
                .withInt(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), 1)
                .navigation(context)
        }
    }

    /**
     * Implemented once in this activity as dramaPlayCallBack and given to whichever fragment
     * initView creates.
     */
    interface DramaPlayCallBack {
        fun onDramaPlayStatus(statusNew: Int)
        fun onEpisodeSelected(episodeNum: Int)
        fun onEpisodeChanged()
        fun onProgressChanged(progress: Int)
        fun onPlayStart()
        fun onPlayFinished()
        fun onLoadingFinished()
        fun closeOnClick()

        fun onDramaItemUpdated(dramaItem: DramaItem)

        fun onDramaChanged(dramaItem: DramaItem)

        fun onRewardCountChanged(refreshViewProductMaxCount: Int)

        fun onUnlockDramaClick(episode: DramaItem.Episode)

        fun onRewardArrived(episode: DramaItem.Episode)
    }

    // What the inner (own player) fragment tells its host
    interface PlayCallback {
        /**
         * Not implemented in this activity; it lists what an inner player fragment reports, keyed
         * by drama item or episode index.
         */
        fun onDramaLoaded(dramaItem: DramaItem)
        fun onEpisodeLocked(segment: DramaItem.Episode)
        fun closeOnClick()
        fun onPlayError(errorCode: Int)
        fun onVideoPlay(episodeIndex: Int)
        fun onDramaCompleted(dramaItem: DramaItem)
        fun onVideoPause(episodeIndex: Int)
        fun onVideoResume(episodeIndex: Int)
        fun onEpisodeSelected(episodeIndex: Int)
        fun onVideoClick()
    }
}
