/*
 * Hosts one inner drama player: loads a drama's details, fills the title, episode and reward
 * texts, and hands the player one item per episode. The presenter's result arrives in
 * requestDramaDetailResult, which builds the episode list. From then on, playback callbacks from
 * InnerDramaPlayView drive statistics, play reports and a countdown that ends once the episode
 * counts as watched. A locked episode is paused after a preview time. The unlock reward later
 * comes back through dramaRewardArrived. Pauses and resumes from the episode dialog or from
 * PlayStatusEvent go through pauseVideo/resumeVideo, whose flags tell onResume and the statistics
 * calls apart from lifecycle-driven changes.
 */
package com.syvetor.drama.play.inner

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
import com.syvetor.drama.util.UserUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DebugConfig
import unnamed.DelayedRunner
import unnamed.DramaDetailView
import unnamed.DramaItem
import unnamed.DramaStatistics
import unnamed.EpisodeItem
import unnamed.PlayRecordManager
import unnamed.PlayStatusEvent
import unnamed.ResUtil
import unnamed.RewardInfo
import unnamed.StringDecoder
import unnamed.TitleFormatter

/**
 * Routed fragment whose four DRAMA_ID/MODULE_* /SEARCH_KEYWORDS values plus CONTINUE_ENTRANCE are
 * injected by ARouter before lazyFetchData reads them; the implemented DramaDetailView contract is
 * what the presenter calls back with the loaded drama.
 */
@Route(path = "/Drama/InnerDramaPlayFragment")
class InnerDramaPlayFragment : BasePresenterFragment2<InnerDramaPlayPresenter>(), DramaDetailView {
    // 单片id
    @Autowired(name = "DRAMA_ID")
    @JvmField
    var dramaId: String = ""

    // 模块名字
    @Autowired(name = "MODULE_NAME")
    @JvmField
    var moduleName = ""

    @Autowired(name = "MODULE_ORDER")
    @JvmField
    var moduleOrder = 0

    // 搜索词
    @Autowired(name = "SEARCH_KEYWORDS")
    @JvmField
    var searchKeywords = ""

    @Autowired(name = "CONTINUE_ENTRANCE")
    @JvmField
    var continueEntrance = ""//继续观看入口

    /**
     * Copied into the loaded item's hiddenNote in requestDramaDetailResult, unless a pending item
     * from DataCenter supplies the note instead.
     */
    var sessionId = ""

    /**
     * Each of these getters runs findViewById on every access, so they return null before the view
     * exists or after it is destroyed; every use below is null-safe for that reason.
     */
    private val innerDramaPlayView: InnerDramaPlayView? get() = view?.findViewById<InnerDramaPlayView>(R.id.inner_drama_play_view)
    private val dramaTitle: TextView? get() = view?.findViewById<TextView>(R.id.drama_title)
    private val dramaEpisode: TextView? get() = view?.findViewById<TextView>(R.id.drama_episode)
    private val dramaEpisodeDesc: TextView? get() = view?.findViewById<TextView>(R.id.drama_episode_desc)
    private val dramaStatus: TextView? get() = view?.findViewById<TextView>(R.id.drama_status)
    private val flBottom: ViewGroup? get() = view?.findViewById<ViewGroup>(R.id.fl_bottom)
    private val selectEpisode: TextView? get() = view?.findViewById<TextView>(R.id.select_episode)
    private val flBottom2: ViewGroup? get() = view?.findViewById<ViewGroup>(R.id.fl_bottom2)
    private val dramaEpisodeTitle: TextView? get() = view?.findViewById<TextView>(R.id.drama_episode_title)
    private val dramaEpisodeTotal: TextView? get() = view?.findViewById<TextView>(R.id.drama_episode_total)
    private val selectEpisode2: TextView? get() = view?.findViewById<TextView>(R.id.select_episode2)
    private val dramaEpisodeMoreMoney: TextView? get() = view?.findViewById<TextView>(R.id.drama_episode_more_money)
    private val ivArrow: ImageView? get() = view?.findViewById<ImageView>(R.id.iv_arrow)
    private val topDramaEpisode: TextView? get() = view?.findViewById<TextView>(R.id.top_drama_episode)

    //距离本集计为看完的剩余时长
    internal var currentViewFinishEpisode: Long? = null

    //本集看完时执行的runnable
    internal var viewDramaFinishRunnable: Runnable? = null
    /**
     * Set by the host; receives load, play, pause, lock, error and click events. Every call is
     * optional, so a missing host simply drops them.
     */
    var dramaPlayCallBack: DramaPlayActivity.PlayCallback? = null

    private var startPlayTimeByRecord = 0L

    /**
     * Top margins taken from dimension resources; lazyFetchData picks one of the two for the arrow
     * and the top episode label.
     */
    internal val dp16 = ResUtil.getDimen(R.dimen.gz_dp_16)
    private var endPlayTime = 0L
    internal val dp62 = ResUtil.getDimen(R.dimen.gz_dp_62)

    //当前剧集中含有的已解锁剧集
    internal val hasUnLockList = mutableListOf<DramaItem.Episode>()
    //视频播放 开始时间戳
    private var startPlayTime = 0L
    //是否已上报过继续观看
    private var callContinueEntrance = false
    /**
     * True only between resumeVideo and the next onPlayResumed, so the resume statistic fires only
     * for resumes this fragment asked for.
     */
    private var passiveResume:Boolean = false
    /**
     * True only between pauseVideo and the next onPlayPaused or onPlayResumed; it keeps lifecycle
     * pauses out of the pause statistic.
     */
    private var passivePause:Boolean = false
    /**
     * Runnable handed over by scheduleNextEpisode; while it is set, dramaRewardArrived runs it
     * instead of switching episodes, then clears it.
     */
    private var showAdIfNeededCallback : Runnable? = null

    /**
     * Registered in onViewCreated and removed in onDestroyView. When the app goes to the
     * background, it stores the current drama and player position in PlayRecordManager; the
     * foreground callback does nothing.
     */
    private val onAppStatusChangedListener = object : Utils.OnAppStatusChangedListener {
        override fun onForeground(activity: Activity?) {

        }
        override fun onBackground(activity: Activity?) {
            innerDramaPlayView?.let { playView ->
                dramaItem?.run{
                    PlayRecordManager.getInstance().saveDramaItem(this@InnerDramaPlayFragment.dramaItem)
                    PlayRecordManager.getInstance().savePosition(playView.getCurrentPosition())
                }
            }
        }
    }

    companion object {
        private val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + InnerDramaPlayView::class.java.simpleName
    }

    /**
     * Set only by a non-null detail result. Every player callback checks it, so callbacks that
     * arrive before loading finishes do nothing.
     */
    internal var dramaItem: DramaItem? = null

    /**
     * Handles the presenter's result. A null item shows a toast and leaves via back press.
     * Otherwise it stores the record, informs the host, wires the episode picker, fills the labels
     * and finally builds the player's episode list.
     */
    @SuppressLint("")
    override fun requestDramaDetailResult(dramaItem: DramaItem?) {
        if (dramaItem == null) {
            if (DebugConfig.isDebug()) ToastUtils.showShort(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            ToastUtils.showShort(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            activity?.onBackPressed()
            return
        }
        // The record is saved before any UI work, so a background switch right after loading
        // already has an item to store.
        PlayRecordManager.getInstance().saveDramaItem(dramaItem)
        dramaPlayCallBack?.onDramaLoaded(dramaItem)
        this.dramaItem = dramaItem
        var selectEpisodeView: TextView? = null
        // The user type picks which bottom bar's picker gets the click handler; three types use
        // selectEpisode2, all others selectEpisode, matching the bar chosen in lazyFetchData.
        UserUtil.needShowNewUserRedPocket { _, userType ->
            selectEpisodeView = if (UserUtil.isNaturalUser(userType)
                || UserUtil.isAuditUser(userType)
                || UserUtil.isLimitedUser(userType)
            ) selectEpisode2 else selectEpisode
            // A click tracks the event, pauses through pauseVideo so onResume will not restart
            // playback behind the dialog, and opens the dialog. The dialog's callbacks switch
            // episodes, report a locked episode to the host, or resume via resumeVideo.
            selectEpisodeView?.setOnClickListener {
                DramaStatistics.trackSelectEpisodeClick(
                    dramaItem, moduleName, moduleOrder, searchKeywords
                )
                pauseVideo()
                activity?.let { it1 ->
                    SelectEpisodeDialog.show(
                        it1,
                        dramaItem,
                        { episodeIndex: Int -> innerDramaPlayView?.switchEpisode(episodeIndex) },
                        { segment: DramaItem.Episode -> dramaPlayCallBack?.onEpisodeLocked(segment) },
                        { resumeVideo() }
                    )
                }
            }
        }

        // The same shortened title (limit 15 passed to TitleFormatter) feeds the title,
        // description and bottom-bar title labels.
        val titleEffective = TitleFormatter.ellipsize(dramaItem.gzdpDrama.title, 15)
        dramaTitle?.text = titleEffective
        dramaStatus?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        dramaEpisode?.text = dramaItem.gzdpDrama.current.toString() + ""
        topDramaEpisode?.text = dramaItem.gzdpDrama.current.toString() + ""
        dramaEpisodeDesc?.text =
            titleEffective + "" + dramaItem.gzdpDrama.total + StringDecoder.decode(byteArrayOf(), byteArrayOf())
        dramaEpisodeTitle?.text = titleEffective
        dramaEpisodeTotal?.text = dramaItem.gzdpDrama.total.toString() + StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // Reward amount is total episodes times the coin ratio, truncated by toInt: 80 episodes at
        // 1.5 gives 120, and 10 at 0.25 gives 2.
        DataCenter.instance.requestCoinRatio { coinRatio: Double ->
            dramaEpisodeMoreMoney?.text =
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (dramaItem.gzdpDrama.total * coinRatio).toInt() + ""
        }

        dramaItem.hiddenNote = sessionId
        // A pending item from DataCenter overrides the session note and is then cleared, so it
        // applies to one load only.
        if(DataCenter.instance.getPendingDramaItem() != null){
            this.dramaItem?.hiddenNote = DataCenter.instance.getPendingDramaItem()?.hiddenNote
            DataCenter.instance.setPendingDramaItem(null)
        }else{
            this.dramaItem?.hiddenNote = dramaItem.hiddenNote
        }
        // The item is published as the current one only after its note is settled.
        DataCenter.instance.setCurrentDramaItem(this.dramaItem)
        DramaNotificationManagement.getInstance().observeUserState()
        // Builds one EpisodeItem per episode number from 1 to total; a total of 0 makes the range
        // empty and gives the player an empty list. For total 3 the indexes are 1, 2, 3, and each
        // has its lock segment from getEpisode.
        innerDramaPlayView?.let { playView ->
            val episodes: MutableList<EpisodeItem> = mutableListOf()
            for (i in 1..dramaItem.gzdpDrama.total) {
                val episodeItem = EpisodeItem().also {
                    it.coverUrl = dramaItem.gzdpDrama?.coverImage
                    // Each video URL comes from the drama's urlPattern, with a fixed placeholder
                    // replaced by the episode number.
                    it.videoUrl = dramaItem.gzdpDrama?.urlPattern?.replace(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        i.toString()
                    )
                    it.index = i
                    it.segment = dramaItem.getEpisode(i)
                }
                episodes.add(episodeItem)
            }
            // The player starts at the drama's current episode, not at the first.
            playView.setEpisodes(episodes, dramaItem.gzdpDrama.current)
        }
    }

    /**
     * Tears down in reverse of setup. Pending preview pauses are cancelled, the record and
     * position are saved while the player still exists (before stopPlayback), and the
     * watched-countdown runnable is removed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        AppUtils.unregisterAppStatusChangedListener(onAppStatusChangedListener)
        resumePauseHandler.removeCallbacksAndMessages(null)
        innerDramaPlayView?.apply {
            PlayRecordManager.getInstance().saveDramaItem(dramaItem)
            PlayRecordManager.getInstance().savePosition(getCurrentPosition())
        }
        innerDramaPlayView?.stopPlayback()
        viewDramaFinishRunnable?.run { DelayedRunner.removeCallbacks(this) }
    }

    override fun onPause() {
        super.onPause()
        innerDramaPlayView?.pausePlayback()
    }

    /**
     * needPauseVideo stays true after pauseVideo until resumeVideo clears it, so returning to the
     * foreground with the episode dialog or a pause event still active keeps the video paused.
     */
    override fun onResume() {
        super.onResume()
        if (needPauseVideo) {
            return
        }
        innerDramaPlayView?.resumePlayback()
    }

    override fun layoutResID() = R.layout.gz_inner_drama_play_fragment

    /**
     * Runs the view setup and then requests the drama detail last, so the control callback is
     * already set when the player starts reporting.
     */
    override fun lazyFetchData() {
        UserUtil.needShowNewUserRedPocket { _, userType ->
            val viewGroup =
                if (UserUtil.isNaturalUser(userType) || UserUtil.isAuditUser(userType) || UserUtil.isLimitedUser(userType))
                    flBottom2 else flBottom
            viewGroup?.let {
                it.visibility = View.VISIBLE
                // Posted so the bar has been measured; with a visible navigation bar its height is
                // reduced by the 16dp dimension.
                it.post {
                    activity?.let { context ->
                        if (BarUtils.isNavBarVisible(context.window)) {
                            val layoutParams = it.layoutParams
                            layoutParams.height = it.height-ResUtil.getDimen(R.dimen.gz_dp_16)
                            it.requestLayout()
                        }
                    }
                }
            }
        }
        ivArrow?.setOnClickListener {
            dramaPlayCallBack?.closeOnClick()
        }
        // Mode MODE_FIFTH always uses the 62dp margin. Other modes use 62dp when DataCenter
        // reports a top bar, otherwise 16dp. The casts assume both views sit in a FrameLayout; any
        // other parent would throw ClassCastException.
        OperateModeUtil.instance.getOperateMode {
            if (it == OperateModeUtil.MODE_FIFTH) {
                ivArrow?.apply {
                    post {
                        (layoutParams as FrameLayout.LayoutParams).topMargin = dp62
                        requestLayout()
                    }
                }
                topDramaEpisode?.apply {
                    post {
                        (layoutParams as FrameLayout.LayoutParams).topMargin = dp62
                        requestLayout()
                    }
                }
            } else {
                DataCenter.instance.requestTopBarVisible { topBarVisible: Boolean ->
                    val margin = if (topBarVisible) dp62 else dp16
                    ivArrow?.apply {
                        post {
                            (layoutParams as FrameLayout.LayoutParams).topMargin = margin
                            requestLayout()
                        }
                    }
                    topDramaEpisode?.apply {
                        post {
                            (layoutParams as FrameLayout.LayoutParams).topMargin = margin
                            requestLayout()
                        }
                    }
                }
            }
        }
        selectEpisode?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        selectEpisode2?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        // Player callbacks; every callback reads the current dramaItem, so they act on whichever
        // drama was loaded last.
        innerDramaPlayView?.apply {
            setControlCallback(object : InnerDramaPlayView.ControlCallback {
                override fun onPlayError(errorCode: Int) {
                    dramaPlayCallBack?.onPlayError(errorCode)
                }

                // On each episode start it updates the labels and current/lastViewNo, restarts the
                // watched countdown from a new play report, and arms the preview pause when the
                // episode is locked.
                override fun onPlayStarted(episodeIndex: Int) {
                    this@InnerDramaPlayFragment.dramaItem?.let { dramaItem ->
                        PlayRecordManager.getInstance().savePosition(-1L)
                        dramaEpisode?.text = "$episodeIndex"
                        topDramaEpisode?.text = "$episodeIndex"
                        DramaNotificationManagement.getInstance().observeLogin()
                        dramaItem.gzdpDrama?.current = episodeIndex
                        dramaPlayCallBack?.onVideoPlay(episodeIndex)
                        callContinueEntrance = true
                        startPlayTimeByRecord = SystemClock.elapsedRealtime()
                        currentViewFinishEpisode = null
                        // The previous episode's countdown is cancelled before the new report can
                        // post a fresh one.
                        viewDramaFinishRunnable?.run { DelayedRunner.removeCallbacks(this) }
                        startPlayTime = SystemClock.elapsedRealtime()
                        dramaItem.lastViewNo =episodeIndex
                        dramaItem.hiddenTag = continueEntrance
                        // Reports the play with fixed arguments 1 and 3. The success callback
                        // receives the delay until the episode counts as watched; the failure
                        // callback clears the countdown.
                        dramaItem.gzdpDrama?.let { info ->
                            DataCenter.instance.reportPlay(
                                dramaItem,
                                info.dramaId,
                                info.current,
                                1,
                                info.title,
                                info.description,
                                3,
                                { finishDelay: Int? ->
                                    currentViewFinishEpisode = finishDelay?.toLong()
                                    // The runnable only clears the remaining time; a null delay is
                                    // posted with 0, which clears it almost at once.
                                    viewDramaFinishRunnable = Runnable { currentViewFinishEpisode = null }
                                    DelayedRunner.postDelayed(viewDramaFinishRunnable, (finishDelay ?: 0).toLong())
                                },
                                { currentViewFinishEpisode = null }
                            )
                        }
                        // For a locked current episode, playback pauses after the preview length.
                        // Earlier handler tasks are removed first, so only one preview pause is
                        // pending.
                        innerDramaPlayView?.let { view ->
                            DataCenter.instance.requestPreviewDuration { previewMillis: Long ->
                                if (dramaItem.isEpisodeLocked(dramaItem.gzdpDrama.current)) {
                                    resumePauseHandler.removeCallbacksAndMessages(null)
                                    resumePauseHandler.postDelayed({ view.pausePlayback() }, previewMillis)
                                }
                            }
                        }
                    }

            }

                // Tells the host the drama is finished only when the last watched episode equals
                // the total; e.g. a completion of episode 80 of 80.
                override fun onPlayCompleted(episodeIndex: Int) {
                    dramaItem?.let {
                        if (it.lastViewNo != null && it.lastViewNo == it.gzdpDrama.total) {
                            dramaPlayCallBack?.onDramaCompleted(it)
                        }
                    }
                }

                // Freezes the watched countdown. The posted runnable is removed and the time
                // played since startPlayTime is subtracted: a 30000 ms delay paused after 10000 ms
                // leaves 20000 ms.
                override fun onPlayPaused(episodeIndex: Int) {
                    dramaItem?.let {
                        if (viewDramaFinishRunnable != null) DelayedRunner.removeCallbacks(viewDramaFinishRunnable)
                        if (currentViewFinishEpisode != null) currentViewFinishEpisode =
                            currentViewFinishEpisode!! - (SystemClock.elapsedRealtime() - startPlayTime)
                        // Only pauses requested through pauseVideo are tracked, and the flag is
                        // consumed here.
                        if(passivePause){
                            DramaStatistics.trackVideoPause(it, moduleName, moduleOrder, searchKeywords)
                            passivePause = false
                        }
                        dramaPlayCallBack?.onVideoPause(it.gzdpDrama.current)
                    }
                }

                // Restarts the timers and reposts the frozen countdown with what is left: 20000 ms
                // stays 20000 ms. A value already below zero runs the runnable at once, clearing
                // it.
                override fun onPlayResumed(episodeIndex: Int) {
                    dramaItem?.let {
                        startPlayTimeByRecord = SystemClock.elapsedRealtime()
                        startPlayTime = SystemClock.elapsedRealtime()
                        if (viewDramaFinishRunnable != null && currentViewFinishEpisode != null) {
                            if (currentViewFinishEpisode!! < 0) viewDramaFinishRunnable?.run()
                            else {
                                DelayedRunner.postDelayed(
                                    viewDramaFinishRunnable,
                                    currentViewFinishEpisode!!
                                )
                            }
                        }
                        if(passiveResume){
                            DramaStatistics.trackVideoResume(it, moduleName, moduleOrder, searchKeywords)
                            passiveResume = false
                        }
                        // Tracks a resume once for items that carry a continue-watching tag and
                        // have not reported yet; the flag also becomes true when an episode
                        // starts.
                        if (!TextUtils.isEmpty(it.hiddenTag) && !callContinueEntrance) {//只有从继续观看入口进来的才上报
                            DramaStatistics.trackVideoResume(it, moduleName, moduleOrder, searchKeywords)
                            callContinueEntrance = true
                        }
                        // Clears a pending pause flag, so a pause request that never reached
                        // onPlayPaused is not tracked on a later pause.
                        passivePause = false
                        dramaPlayCallBack?.onVideoResume(it.gzdpDrama.current)
                    }
                }

                // Returns false when the episode is in hasUnLockList or no drama is loaded;
                // otherwise it returns whether dramaItem marks that episode as locked.
                override fun hasNextEpisode(episodeIndex: Int): Boolean {
                    dramaItem?.let {
                        hasUnLockList.forEach { unLockItem->
                            if(unLockItem?.episodeIndex == episodeIndex) return false
                        }
                        return it.isEpisodeLocked(episodeIndex)
                    }
                    return false
                }

                @SuppressLint("")
                override fun onEpisodeSelected(episodeIndex: Int) {
                    // Cancels the current countdown before switching; the statistic is recorded
                    // only once an episode has been watched (lastViewNo set).
                    viewDramaFinishRunnable?.run { DelayedRunner.removeCallbacks(this) }
                    dramaItem?.lastViewNo?.let {
                            DramaStatistics.trackEpisodeSelected(dramaItem, moduleName, moduleOrder, searchKeywords)
                    }
                    dramaPlayCallBack?.onEpisodeSelected(episodeIndex)
                }

                // For an existing segment, keeps vipSwitch for dramaRewardArrived and reports the
                // episode as locked to the host; unknown episode numbers are ignored.
                override fun scheduleNextEpisode(
                    episodeIndex: Int,
                     vipSwitch:Runnable?,
                ) {
                    dramaItem?.let { item ->
                        item.getEpisode(episodeIndex)?.let { dramaItemSegment ->
                            showAdIfNeededCallback = vipSwitch
                            this@InnerDramaPlayFragment.dramaPlayCallBack?.onEpisodeLocked(
                                dramaItemSegment
                            )
                        }
                    }
                }
            })
            setOnVideoTouchClickListener {
                dramaPlayCallBack?.onVideoClick()
            }
            // Starts loading; the presenter answers through requestDramaDetailResult.
            presenter.requestDramaDetail(dramaId)
        }
    }

    override fun newBasePresenter() = InnerDramaPlayPresenter(this)

    /**
     * Set by pauseVideo and cleared by resumeVideo; onResume checks it.
     */
    private var needPauseVideo = false

    /**
     * Marks the pause as requested for statistics, pauses the player, and blocks onResume from
     * restarting it.
     */
    private fun pauseVideo() {
        passivePause = true
        innerDramaPlayView?.pausePlayback()
        needPauseVideo = true
    }

    /**
     * The player resumes only while the fragment is resumed. The block flag is cleared either way,
     * so a later onResume restarts playback.
     */
    internal fun resumeVideo() {
        passiveResume = true
        if (isResumed) innerDramaPlayView?.let { it.resumePlayback() }
        needPauseVideo = false
    }

    /**
     * Main-thread handler that holds only preview-pause tasks; removeCallbacksAndMessages(null) on
     * it cancels all of them.
     */
    private val resumePauseHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }


    /**
     * Registered in onViewCreated and unregistered in onDestroyView. Status 0 pauses; any other
     * value resumes. The work is posted through DelayedRunner rather than run inline.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun videoStatusChange(event: PlayStatusEvent) {
        DelayedRunner.post {
            if (event.status == 0) {
                pauseVideo()
            } else {
                resumeVideo()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        AppUtils.registerAppStatusChangedListener(onAppStatusChangedListener)
    }

    /**
     * Applies an unlock, provided the fragment is attached. The segment is unlocked first, so the
     * player's lock checks pass.
     */
    fun dramaRewardArrived(segment: DramaItem.Episode,rewardInfo: RewardInfo?) {
        if (!isDetached) {
            segment.locked = false
            // Without a stored callback, this cancels the pending preview pause and switches to
            // the unlocked episode.
            if (showAdIfNeededCallback==null) {
                resumePauseHandler.removeCallbacksAndMessages(null)
                innerDramaPlayView?.switchEpisode(segment.episodeIndex)
            }
            // With a stored callback, this tracks the unlock, using the reward's own drama when
            // rewardInfo is given, then runs the callback once and clears it.
            showAdIfNeededCallback?.let {
                if(rewardInfo != null) DramaStatistics.trackUnlockSuccess(rewardInfo.dramaItem, moduleName, moduleOrder, searchKeywords, rewardInfo)
                else DramaStatistics.trackUnlockSuccess(dramaItem, moduleName, moduleOrder, searchKeywords, null)
                it.run()
                showAdIfNeededCallback = null
            }
        }
    }

    //切回最后记录的剧集
    fun setLastLockDramaIndex(){
        // Cancels any preview pause and switches the player back to lastViewNo, provided a drama
        // is loaded and the fragment is attached.
        if (!isDetached) {
            dramaItem?.let {
                it.gzdpDrama?.apply {
                    it.lastViewNo.let { index ->
                        resumePauseHandler.removeCallbacksAndMessages(null)
                        innerDramaPlayView?.switchEpisode(index)
                    }
                }
            }
        }
    }
}
