/*
 * Runs the drama player screen. On lazy load it asks the presenter for the drama detail. When that
 * detail comes back, the fragment fills the header and bottom views and supplies a listener for
 * the player's callbacks. The presenter's player widget is added as a child fragment into
 * fl_container. Playback callbacks track the current episode, keep a watch-time counter in
 * cumulativeViewsMiss (saved through AppUsageStore on background and on view destruction),
 * schedule viewDramaFinishRunnable and request episode data from DataCenter. Pause and resume
 * requests arrive as DramaEvent posts on EventBus, and a pause sent before the widget exists is
 * kept in needPauseVideo until the first played callback.
 */
package com.syvetor.drama.play.csj

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.syvetor.drama.R
import com.syvetor.drama.base.BasePresenterFragment2
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.notification.DramaNotificationManagement
import com.syvetor.drama.play.DramaPlayActivity
import com.syvetor.drama.play.SelectEpisodeDialog
import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.util.UserGroupTestManager
import com.syvetor.drama.util.UserUtil

import kotlin.jvm.JvmField

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AppUsageStore
import unnamed.DebugConfig
import unnamed.DimenResolver
import unnamed.DramaDetailListener
import unnamed.DramaDetailListener2
import unnamed.DramaEvent
import unnamed.DramaInfo
import unnamed.DramaItem
import unnamed.DramaTracker
import unnamed.DpWidget
import unnamed.GzDrama
import unnamed.LogExporter
import unnamed.MainThreadRunner
import unnamed.StringDecoder
import unnamed.StringTruncator
import unnamed.UserInfo2

/**
 * Registered with ARouter under this path; the Autowired fields below take the route extras with
 * the matching keys when ARouter injection runs, and keep their empty or zero defaults otherwise.
 */
@Route(path = "/Drama/CSJDramaPlayFragment")
@SuppressLint("UseRequireInsteadOfGet")
class CSJDramaPlayFragment : BasePresenterFragment2<CSJDramaPlayPresenter>(), DramaDetailListener {


    /**
     * Forwards to the host callback and does nothing when none is set; the top arrow click ends up
     * here.
     */
    override fun closeOnClick() {
        if (this.dramaPlayCallBack != null){
            dramaPlayCallBack!!.closeOnClick()
        }
    }

    /**
     * With a widget, marks passivePause so the next onVideoPaused is tracked as a requested pause,
     * then pauses the child fragment and hides it from the user-visible state. Without a widget,
     * only remembers the request so onVideoPlayed can apply it once playback starts.
     */
    private fun pauseVideo() {
        if (gzDPWidget != null) {
            passivePause = true
            needPauseVideo = false
            gzDPWidget?.fragment?.onPause()
            gzDPWidget?.fragment?.userVisibleHint = false
        } else {
            needPauseVideo = true
        }
    }

    private fun resumeVideo() {
        // removeCallbacksAndMessages(null) clears everything queued on videoStatusChangeHandler,
        // not just one callback.
        videoStatusChangeHandler.removeCallbacksAndMessages(null)
        if (gzDPWidget != null) {
            // passiveResume lets onVideoResumed send trackEvent54 for this requested resume and
            // then reset the flag.
            passiveResume = true
            gzDPWidget?.fragment?.onResume()
            gzDPWidget?.fragment?.userVisibleHint = true
        }
        // Cleared even without a widget, so a resume that follows an early pause cancels the
        // deferred pause.
        needPauseVideo = false
    }

    /**
     * Handles the reward for an unlocked episode; does nothing once the fragment is detached. It
     * moves the widget to the episode and reports the ticket balance, using the user info's
     * settings when present and the current dramaItem otherwise. It then fires the stored ad
     * callback and resumes the child fragment. That resume does not set passiveResume, so
     * onVideoResumed sends no trackEvent54 for it.
     */
    fun dramaRewardArrived(episode: DramaItem.Episode, remade: UserInfo2?) {
        if (isDetached) {
            return
        }
        if (gzDPWidget != null) {
            gzDPWidget?.setCurrentDramaIndex(episode.episodeIndex)
        }
        if (showAdIfNeededCallback != null) {
            if (remade != null) {
                DramaTracker.trackTicketBalance(
                    remade.settings,
                    moduleName,
                    moduleOrder,
                    searchKeywords,
                    remade
                )
            } else {
                DramaTracker.trackTicketBalance(
                    dramaItem,
                    moduleName,
                    moduleOrder,
                    searchKeywords,
                    null
                )
            }
            // The callback is fired once and then cleared, so a second arrival skips both tracking
            // and the callback.
            showAdIfNeededCallback!!.onDramaRewardArrived()
            showAdIfNeededCallback = null
        }
        if (gzDPWidget !== null) {
            gzDPWidget?.fragment?.onResume()
            gzDPWidget?.fragment?.userVisibleHint = true
        }
    }

    override fun layoutResID(): Int {
        return R.layout.gz_drama_play_csj_fragment
    }

    /**
     * Each view lookup runs once on first access and its result is kept, including null if the
     * view did not exist yet; so first access must come after the view is created.
     */
    private val dramaTitle: TextView? by lazy {
        view?.findViewById(R.id.drama_title)
    }
    private val dramaEpisode: TextView? by lazy {
        view?.findViewById(R.id.drama_episode)
    }
    private val dramaEpisodeDesc: TextView? by lazy {
        view?.findViewById(R.id.drama_episode_desc)
    }
    private val dramaStatus: TextView? by lazy {
        view?.findViewById(R.id.drama_status)
    }
    private val flBottom: ViewGroup? by lazy {
        view?.findViewById(R.id.fl_bottom)
    }
    private val selectEpisode: TextView? by lazy {
        view?.findViewById(R.id.select_episode)
    }
    private val flBottom2: ViewGroup? by lazy {
        view?.findViewById(R.id.fl_bottom2)
    }
    private val dramaEpisodeTitle: TextView? by lazy {
        view?.findViewById(R.id.drama_episode_title)
    }
    private val dramaEpisodeTotal: TextView? by lazy {
        view?.findViewById(R.id.drama_episode_total)
    }
    private val selectEpisode2: TextView? by lazy {
        view?.findViewById(R.id.select_episode2)
    }
    private val dramaEpisodeMoreMoney: TextView? by lazy {
        view?.findViewById(R.id.drama_episode_more_money)
    }
    internal val ivArrow: ImageView? by lazy {
        view?.findViewById(R.id.iv_arrow)
    }
    internal val topDramaEpisode: TextView? by lazy {
        view?.findViewById(R.id.top_drama_episode)
    }
    /**
     * Resolved once when the fragment is constructed; dp62 is the top margin used in MODE_FIFTH.
     */
    internal val dp16 = DimenResolver.getDimensionPixelSize(R.dimen.gz_dp_16)
    internal val dp62 = DimenResolver.getDimensionPixelSize(R.dimen.gz_dp_62)

    /**
     * Passed to presenter.requestDramaDetail in lazyFetchData.
     */
    @Autowired(name = "DRAMA_ID")
    @JvmField
    var dramaId: String =""
    @Autowired(name = "MODULE_NAME")
    @JvmField
    var moduleName: String =""
    @Autowired(name = "MODULE_ORDER")
    @JvmField
    var moduleOrder: Int =0
    @Autowired(name = "SEARCH_KEYWORDS")
    @JvmField
    var searchKeywords: String =""
    /**
     * When non-empty, the first onVideoResumed sends one trackEvent54 for it. It is also copied to
     * drama.hiddenTag on each played episode.
     */
    @Autowired(name = "CONTINUE_ENTRANCE")
    @JvmField
    var continueEntrance: String =""

    /**
     * Null until requestDramaDetailResultDpWidget runs; pauseVideo and resumeVideo check it to
     * choose between acting now and deferring.
     */
    internal var gzDPWidget: DpWidget? = null
    private var needPauseVideo = false
    private var dramaItem: DramaItem? = null
    /**
     * Both are elapsedRealtime snapshots taken when play or resume starts. Pause subtracts from
     * startPlayTime to shorten currentViewFinishEpisode.
     */
    private var startPlayTime:Long = 0L
    private var endPlayTime:Long = 0L
    /**
     * Base time for the watch counter: background and onDestroyView add the time since this base
     * to cumulativeViewsMiss.
     */
    private var startPlayTimeByRecord:Long = 0L
    /**
     * Remaining milliseconds before viewDramaFinishRunnable should run, and null when nothing is
     * pending. For example, 10000 left with a pause after 4000 ms of play leaves 6000, and the
     * next resume posts the runnable after 6000 ms. A negative value runs it at once on resume.
     */
    internal var currentViewFinishEpisode:Long? = null
    /**
     * Watch position in milliseconds that is stored with AppUsageStore and later read back as the
     * auto-seek target.
     */
    internal var cumulativeViewsMiss = 0L
    private var passiveResume = false
    private var passivePause = false
    private var callContinueEntrance = false
    /**
     * True until the first onVideoPlayed, so the jump back to the stored position happens at most
     * once per fragment instance.
     */
    private var needAutoJumpCumulativeViewsMiss = true
    var dramaPlayCallBack: DramaPlayActivity.DramaPlayCallBack? = null

    /**
     * Episodes unlocked in this session; shouldBlockEpisode lets these play even if the drama
     * still reports them locked.
     */
    internal val hasUnLockList: MutableList<DramaItem.Episode> = ArrayList()

    // 解锁剧集奖励后显示广告回调
    private var showAdIfNeededCallback: DramaDetailListener2.AdCallback? = null

    /**
     * Copied into drama.hiddenNote in requestDramaDetailResult unless the user status supplies its
     * own note.
     */
    var sessionId: String = ""

    /**
     * Writes two log lines and then asks the presenter for the detail of dramaId.
     */
    override fun lazyFetchData() {
        LogExporter.exportLog(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        LogExporter.exportLog(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        presenter.requestDramaDetail(dramaId)
    }

    /**
     * Tears down in reverse of onViewCreated and the widget setup. It also adds the time since the
     * last base to the watch counter before caching it. For example, a base of 100000, a clock of
     * 130000 and a counter of 5000 store 35000.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        AppUtils.unregisterAppStatusChangedListener(onAppStatusChangedListener)
        gzDPWidget?.destroy()
        EventBus.getDefault().unregister(this)
        cumulativeViewsMiss +=
            SystemClock.elapsedRealtime() - startPlayTimeByRecord

        AppUsageStore.cacheRecordValue(dramaItem, cumulativeViewsMiss)

        if (viewDramaFinishRunnable != null) {
            MainThreadRunner.cancel(viewDramaFinishRunnable)
        }
    }

    /**
     * The red-pocket count picks the bottom bar: 1 to 3 shows flBottom2, and any other count shows
     * flBottom.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        UserUtil.needShowNewUserRedPocket { isNewUserGetRedPocket, times ->
            val bottom = when (times) {
                1, 2, 3 -> { flBottom2 }
                else -> { flBottom }
            }
            if (bottom !== null) {
                bottom.visibility = View.VISIBLE
                // Posted so the bar has been measured. When the navigation bar is visible, the
                // bar's height is reduced by the gz_dp_16 size, so a 200 px bar becomes 200 px
                // minus that size.
                bottom.post {
                    val currentActivity = activity
                    // The activity can be gone by the time the posted block runs, hence the null
                    // check.
                    if (currentActivity != null && BarUtils.isNavBarVisible(currentActivity.window)) {
                        bottom.layoutParams.height =
                            bottom.height - DimenResolver.getDimensionPixelSize(R.dimen.gz_dp_16)
                        bottom.requestLayout()
                    }
                }
            }
        }
        // Paired with unregister in onDestroyView; EventBus throws if the same subscriber
        // registers twice, so this must not run again before that unregister.
        EventBus.getDefault().register(this)
        AppUtils.registerAppStatusChangedListener(onAppStatusChangedListener)
        OperateModeUtil.getInstance().getOperateMode() {
            // MODE_FIFTH pushes the arrow and the top episode label down by dp62. Other modes hand
            // the margin choice to CSJDramaPlayFragmentMarginListener.
            if (it == OperateModeUtil.MODE_FIFTH) {
                val mDp62 = dp62
                ivArrow?.post {
                    // The cast requires a FrameLayout parent; any other parent would throw here
                    // inside the posted block.
                    val layoutParams =
                        ivArrow?.layoutParams as FrameLayout.LayoutParams
                    layoutParams.topMargin = mDp62
                    ivArrow?.requestLayout()
                }
                topDramaEpisode?.post {
                    val layoutParams = topDramaEpisode?.layoutParams as FrameLayout.LayoutParams
                    layoutParams.topMargin = mDp62
                    topDramaEpisode?.requestLayout()
                }
            } else {
                DataCenter.getInstance().checkLotteryAndLevelWithdrawVersion(CSJDramaPlayFragmentMarginListener(this))
            }
        }
        ivArrow?.setOnClickListener {
            closeOnClick()
        }
        // Both button variants get the same label because only one of them is wired up later,
        // depending on the red-pocket count.
        selectEpisode?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        selectEpisode2?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    /**
     * Main-looper handler created on first use; resumeVideo empties it before resuming.
     */
    private val videoStatusChangeHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }
    /**
     * Receives DramaEvent on the main thread and hands the pause or resume to
     * MainThreadRunner.post rather than running it inline.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun videoStatusChange(event: DramaEvent) {
        MainThreadRunner.post{
            // type 0 pauses playback, any other value resumes it
            if (event.type == 0) {
                pauseVideo()
            }else{
                resumeVideo()
            }
        }
    }

    private val onAppStatusChangedListener = object : Utils.OnAppStatusChangedListener {

        override fun onForeground(activity: Activity?) {

        }

        // Adds the time since startPlayTimeByRecord to the counter and caches it. The base is not
        // moved here, so onDestroyView later adds from that same base.
        override fun onBackground(activity: Activity?) {
            cumulativeViewsMiss +=
                SystemClock.elapsedRealtime() - startPlayTimeByRecord
            AppUsageStore.cacheRecordValue(dramaItem, cumulativeViewsMiss)
        }
    }

    /**
     * Only cancelled, run or posted in this class; its delay comes from currentViewFinishEpisode.
     */
    internal var viewDramaFinishRunnable: Runnable? = null
    /**
     * Every callback below works on the captured drama rather than on the dramaItem field.
     */
    override fun requestDramaDetailOnIGZDPDramaListener(drama: DramaItem): DramaDetailListener2 {
        return object : DramaDetailListener2() {
            override fun shouldBlockEpisode(
                dama: GzDrama?,
                episodeIndex: Int,
                params: Map<String, Any>?
            ): Boolean {
                // An entry in hasUnLockList with the same index wins. For example, episode 5
                // marked locked in the drama but present in the list is not blocked. Otherwise the
                // drama's own lock state decides.
                for (p in hasUnLockList) {
                    if (p != null && p.episodeIndex != null && p!!.episodeIndex!!.equals(episodeIndex)) {
                        return false
                    }
                }
                return drama.isEpisodeLocked(episodeIndex)
            }

            /**
             * Rebases both timers on resume and reschedules the finish runnable from the remaining
             * delay, doing nothing when that delay is null. It sends trackEvent54 for a requested
             * resume, and once for a continue entrance. It then notifies the host of the current
             * episode.
             */
            override fun onVideoResumed(params: Map<String, Any>?) {
                super.onVideoResumed(params)
                // Replaces the counter with the time since the last base rather than adding to it,
                // then moves the base to now.
                cumulativeViewsMiss = SystemClock.elapsedRealtime() - startPlayTimeByRecord
                startPlayTimeByRecord = SystemClock.elapsedRealtime()
                startPlayTime = SystemClock.elapsedRealtime()
                viewDramaFinishRunnable?.let {
                    (currentViewFinishEpisode
                        ?.let {
                            if (it < 0) {
                                viewDramaFinishRunnable?.run()
                            }else{
                                MainThreadRunner.postDelayed(
                                    viewDramaFinishRunnable,
                                    it
                                )
                            }
                        })
                }
                if (passiveResume) {
                    DramaTracker.trackEvent54(
                        drama,
                        moduleName,
                        moduleOrder,
                        searchKeywords
                    )
                    passiveResume = false
                }
                if (!TextUtils.isEmpty(continueEntrance) && !callContinueEntrance) {
                    DramaTracker.trackEvent54(
                        drama,
                        moduleName,
                        moduleOrder,
                        searchKeywords
                    )
                    callContinueEntrance = true
                }
                // Clearing passivePause stops a pause request that never produced a paused
                // callback from tagging a later pause.
                passivePause = false
                if (dramaPlayCallBack != null) {
                    dramaPlayCallBack!!.onRewardCountChanged(drama.gzdpDrama.current)
                }
            }

            /**
             * Stops the pending finish runnable and deducts the time played since startPlayTime
             * from the remaining delay, so onVideoResumed can post only what is left.
             */
            override fun onVideoPaused(params: Map<String, Any>?) {
                super.onVideoPaused(params)
                viewDramaFinishRunnable?.let {
                    MainThreadRunner.cancel(
                        it
                    )
                }
                currentViewFinishEpisode?.let {
                    currentViewFinishEpisode =
                        it - (SystemClock.elapsedRealtime() - startPlayTime)
                }
                if (passivePause) {
                    DramaTracker.trackBasicEvent(
                        drama,
                        moduleName,
                        moduleOrder,
                        searchKeywords
                    )
                    passivePause = false
                }
                if (dramaPlayCallBack != null) {
                    dramaPlayCallBack!!.onDramaPlayStatus(drama.gzdpDrama.current)
                }
            }

            /**
             * Requests with no params are ignored. The episode index is read from params, and a
             * missing key or a non-Int value throws and is swallowed. The ad callback is stored
             * for dramaRewardArrived only when the episode exists, and the host is then asked to
             * unlock it.
             */
            override fun onAdRequested(
                gzDrama: GzDrama?,
                callback: DramaDetailListener2.AdCallback?,
                params: Map<String, Any>?
            ) {
                if (params == null) {
                    return
                }
                try {
                    val episode: DramaItem.Episode? =
                        drama.getEpisode(params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] as Int)
                    if (episode != null) {
                        showAdIfNeededCallback = callback
                        dramaPlayCallBack?.onUnlockDramaClick(episode)
                    }
                } catch (e: Exception) {
                    //ignore
                }
            }

            /**
             * unserializedValue holds the last played episode, so the host is told the drama is
             * updated only when that equals the total. For example, episode 80 of 80 triggers it
             * and episode 79 does not.
             */
            override fun onEpisodeFinished(params: Map<String, Any>?) {
                super.onEpisodeFinished(params)
                val index = drama.unserializedValue
                val isUpdate = index?.equals(drama.gzdpDrama.total) ?: false
                if (isUpdate) {
                    if (dramaPlayCallBack != null) {
                        dramaPlayCallBack!!.onDramaItemUpdated(drama)
                    }
                }
            }

            /**
             * Cancels the finish runnable and tracks the change only if an episode has already
             * been played. It then takes the new current episode from params and shows the raw
             * params value in both episode labels.
             */
            override fun onEpisodeUpdated(index: Int, params: Map<String, Any>?) {
                super.onEpisodeUpdated(index, params)
                viewDramaFinishRunnable?.let {
                    MainThreadRunner.cancel(
                       it
                    )
                }
                val index = drama.unserializedValue
                if (index != null) {
                    DramaTracker.trackItemValue(
                        drama,
                        moduleName,
                        moduleOrder,
                        searchKeywords
                    )
                }
                if (params != null) {
                    try {
                        // A cast failure leaves current unchanged and skips the login observation,
                        // but the labels below are still set.
                        drama.gzdpDrama.current =
                            params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] as Int
                        drama.unserializedValue?.let {
                            DramaNotificationManagement.getInstance().observeLogin()
                        }
                    } catch (e: Exception) {
                        //ignore
                    }
                    // A missing key yields the text null through the string template.
                    dramaEpisode?.	text = "${params[StringDecoder.decode(byteArrayOf(), byteArrayOf())]}"
                    topDramaEpisode?.	text = "${params[StringDecoder.decode(byteArrayOf(), byteArrayOf())]}"
                }
            }

            /**
             * Takes the restored play position as the counter and rebases the timer, so later
             * additions count from this position.
             */
            override fun onProgressRestored(index: Int, playPosition: Long) {
                super.onProgressRestored(index, playPosition)
                cumulativeViewsMiss = playPosition
                startPlayTimeByRecord = SystemClock.elapsedRealtime()
            }

            /**
             * Runs on every episode start. It updates current and notifies the host, marks the
             * continue entrance as handled and resets the counter. On the first play only, it may
             * seek back to the stored position. It then clears the finish schedule and records the
             * episode as unserializedValue. Finally it requests the episode video and the finish
             * ratio, and applies any deferred pause.
             */
            override fun onVideoPlayed(params: Map<String, Any>?) {
                super.onVideoPlayed(params)
                if (params != null) {
                    try {
                        drama.gzdpDrama.current =
                            params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] as Int
                    } catch (e: Exception) {
                        //ignore
                    }
                }
                if (dramaPlayCallBack != null) {
                    dramaPlayCallBack!!.onProgressChanged(drama.gzdpDrama.current)
                }
                callContinueEntrance = true
                cumulativeViewsMiss =
                    0
                startPlayTimeByRecord = SystemClock.elapsedRealtime()
                if (needAutoJumpCumulativeViewsMiss) {
                    val recordValue = AppUsageStore.getRecordedValue(drama)
                    // Skipped for users matched to group C; a stored value of zero or less also
                    // skips the seek.
                    if (recordValue > 0 && !UserGroupTestManager.instance.isGroupCMatched()) {
                        gzDPWidget?.apply {
                            // jump back 3 seconds before the recorded position
                            this.seekTo((currentDramaIndex - 1), recordValue - 3000)
                            cumulativeViewsMiss = recordValue - 3000
                            startPlayTimeByRecord = SystemClock.elapsedRealtime()
                        }
                    }
                    // Cleared whether or not a seek happened, so later episodes never auto-seek.
                    needAutoJumpCumulativeViewsMiss = false
                }
                currentViewFinishEpisode = null
                if (viewDramaFinishRunnable != null) {
                    MainThreadRunner.cancel(viewDramaFinishRunnable)
                }
                startPlayTime = SystemClock.elapsedRealtime()
                val currentEpisode = drama.gzdpDrama.current
                // This value drives onEpisodeFinished, onEpisodeUpdated and setLastLockDramaIndex.
                drama.unserializedValue = currentEpisode
                drama.hiddenTag = continueEntrance
                drama.gzdpDrama?.apply {
                    DataCenter.getInstance().requestEpisodeVideo(
                        drama,
                        this.dramaId,
                        currentEpisode,
                        1,
                        this.title, this.type, 1, DramaPlayEpisodeCallback(
                            this@CSJDramaPlayFragment,
                            drama,
                            currentEpisode
                        ),
                        DramaPlayStringCallback(this@CSJDramaPlayFragment, currentEpisode)
                    )
                }
                // The callback gets the params index along with the current episode; a missing key
                // or a non-Int value throws and no ratio request is made.
                if (params != null) {
                    try {
                        DataCenter.getInstance().getViewFinishEpisodeRatio(
                            DpVideoProgressCallback(
                                this@CSJDramaPlayFragment,
                                params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] as Int,
                                drama,
                                currentEpisode
                            )
                        )
                    } catch (e: Exception) {
                        //ignore
                    }
                }
                // Applies a pause that pauseVideo deferred while no widget existed.
                if (needPauseVideo){
                    pauseVideo()
                    needPauseVideo = false
                }
            }
        }
    }

    /**
     * A null detail shows a toast (two in debug builds) and backs out of the activity. Otherwise
     * the fragment notifies the host and stores the drama. It then binds the episode picker to
     * whichever button matches the red-pocket count, fills the texts, asks the presenter to build
     * the player and caches the item.
     */
    @SuppressLint("")
    override fun requestDramaDetailResult(drama: DramaItem?) {
        LogExporter.exportLog(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${drama == null}"
        )
        if (drama == null) {
            if (DebugConfig.isDebug()) {
                ToastUtils.showShort(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
            ToastUtils.showShort(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            activity?.onBackPressed()
            return
        }
        if (dramaPlayCallBack != null) {
            dramaPlayCallBack!!.onDramaChanged(drama)
        }
        dramaItem = drama

        dramaItem?.hiddenTag = drama.hiddenTag
        LogExporter.exportLog(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${selectEpisode == null}"
        )
        UserUtil.needShowNewUserRedPocket { isNewUserGetRedPocket, times ->
            val view = when (times) {
                1, 2, 3 -> {selectEpisode2}
                else -> {selectEpisode}
            }
            view?.let {
                it.setOnClickListener {
                    DramaTracker.trackEvent56(
                        drama, moduleName, moduleOrder, searchKeywords
                    )
                    // DramaEvent(0) reaches videoStatusChange, which pauses playback while the
                    // episode dialog is open.
                    EventBus.getDefault().post(DramaEvent(0))
                    activity?.let { it1 ->
                        SelectEpisodeDialog.showDialog(
                            it1, drama, DramaDetailResultCallback(this@CSJDramaPlayFragment,drama), EpisodeSelectFailCallback(
                                this@CSJDramaPlayFragment,
                                drama
                            ), EpisodeSelectDismissCallback(drama,this@CSJDramaPlayFragment)
                        )
                    }
                }
            }
        }

        val mTitle = drama.gzdpDrama.title
        // The title is cut by StringTruncator with a limit of 15 before it is shown in both the
        // header and the episode title.
        val title = StringTruncator.truncate(mTitle, 15)
        dramaTitle?.text = title
        dramaStatus?.	text = if (drama.gzdpDrama.status == DramaInfo.INACTIVE) StringDecoder.decode(byteArrayOf(), byteArrayOf()) else StringDecoder.decode(byteArrayOf(), byteArrayOf())
        dramaEpisode?.	text =
            "${drama.gzdpDrama.current}"
        topDramaEpisode?.	text =
            "${drama.gzdpDrama.current}"
        dramaEpisodeDesc?.	text =
            if (drama.gzdpDrama.status == DramaInfo.INACTIVE){"$title${drama.gzdpDrama.total}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}"}else{"$title${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${drama.gzdpDrama.total}"}
        dramaEpisodeTitle?.	text =
            title
        dramaEpisodeTotal?.	text =
           if (drama.gzdpDrama.status == DramaInfo.INACTIVE){"${drama.gzdpDrama.total}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}"} else{"${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${drama.gzdpDrama.total}"}
        DataCenter.getInstance().observeMoneyRatio {
            // The product is cut toward zero: 80 episodes at a ratio of 0.33 give 26.4, shown as
            // 26.
            dramaEpisodeMoreMoney?.	text =
                "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${(drama.gzdpDrama.total * it).toInt()}" }
        context?.let {
            presenter.createDramaDetail(it, drama)
        }

        drama.hiddenNote = sessionId
        // When a user status exists, its hiddenNote replaces sessionId and the selected drama is
        // cleared. Otherwise the note stays sessionId.
        if (DataCenter.getInstance().getUserStatus() !== null) {
            if (dramaItem != null) {
                dramaItem!!.hiddenNote = DataCenter.getInstance().getUserStatus()?.hiddenNote
            }
            DataCenter.getInstance().setSelectedDrama(null)
        }else {
            if (dramaItem != null) {
                // dramaItem is the same object as drama here, so this keeps the sessionId set
                // above.
                dramaItem!!.hiddenNote = drama.hiddenNote
            }
        }
        DataCenter.getInstance().cacheDramaItem(dramaItem)
        DramaNotificationManagement.getInstance().observeUserState()
    }

    override fun newBasePresenter(): CSJDramaPlayPresenter {
        return CSJDramaPlayPresenter(this)
    }

    /**
     * Stores the widget and adds its fragment into fl_container. commitAllowingStateLoss does not
     * throw if the state is already saved. The tap action is set only when the view exists, and a
     * tap asks the host to change the episode.
     */
    override fun requestDramaDetailResultDpWidget(widget: DpWidget) {
        gzDPWidget = widget
        gzDPWidget?.fragment?.let { it1 ->
            childFragmentManager
                .beginTransaction().add(R.id.fl_container, it1, "")
                .commitAllowingStateLoss()
        }
        view?.findViewById<CsjPlayView>(R.id.fl_container)?.tapAction = Runnable {
            dramaPlayCallBack?.onEpisodeChanged()
        }
    }

    /**
     * Moves the widget back to the last played episode and resumes with passive tracking. Nothing
     * happens before a drama is loaded or before any episode has been played.
     */
    fun setLastLockDramaIndex() {
        dramaItem?.let {
            if (it.gzdpDrama != null) {
                val index = it.unserializedValue
                if (index != null) {
                    gzDPWidget?.setCurrentDramaIndex(index)
                    resumeVideo()
                }
            }
        }
    }
}
