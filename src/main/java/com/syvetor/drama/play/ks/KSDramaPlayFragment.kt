/*
 * Embeds a short-drama content page from the drama provider as a child fragment and connects its
 * page, video and interaction callbacks to DataCenter, DramaTracker and the host's
 * DramaPlayCallBack. Page-enter and video-start callbacks go through refreshDramaItem, which fills
 * or updates the shared dramaItem before running follow-up work. On video start the episode is
 * reported, and a watch-finish countdown is built from the cover's total duration times a ratio
 * and posted as viewDramaFinishRunnable. Pausing subtracts elapsed play time from the countdown,
 * and resuming reposts what remains. For a locked episode, the reward callback is held until the
 * host calls dramaRewardArrived or dramaRewardArrivedFail.
 */
package com.syvetor.drama.play.ks

import android.app.Activity
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.thridggsdk.drama.ks.GZKsContentPage
import com.syvetor.drama.R
import com.syvetor.drama.base.BasePresenterFragment2
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.notification.DramaNotificationManagement
import com.syvetor.drama.play.DramaPlayActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.DramaCover
import unnamed.DramaEvent
import unnamed.DramaItem
import com.syvetor.drama.play.DramaPlayPresenter
import unnamed.DramaPlayView
import unnamed.DramaTracker
import unnamed.MainThreadRunner
import unnamed.UserInfo2

@Route(path = "/Drama/KSDramaPlayFragment")
class KSDramaPlayFragment : BasePresenterFragment2<DramaPlayPresenter>(), DramaPlayView {

    /**
     * elapsedRealtime stamp set on start and resume; a pause subtracts the time since this stamp
     * from the remaining countdown.
     */
    private var startPlayTime = 0L

    private var endPlayTime = 0L

    // 用于查看任务倒计时逻辑
    var viewDramaFinishRunnable: Runnable? = null

    /**
     * Remaining countdown before the watch-finish report; it stays null until the ratio callback
     * in onVideoPlayStart first sets it.
     */
    var currentViewFinishEpisode: Long? = null

    /**
     * Makes trackEvent54 fire at most once from the resume path; onVideoPlayStart also sets it.
     */
    var callContinueEntrance: Boolean = false

    /**
     * Created once by refreshDramaItem from the first cover, then reused, with only its ksDrama
     * replaced.
     */
    var dramaItem: DramaItem? = null

    var dramaPlayCallBack: DramaPlayActivity.DramaPlayCallBack? = null

    private var loadTubeContentPage: GZKsContentPage.Page? = null

    /**
     * Held from showAdIfNeeded for a locked episode until a reward result arrives;
     * dramaRewardArrived clears it.
     */
    var rewardCallback: GZKsContentPage.InteractListener.RewardCallback? = null

    var sessionId = ""

    @Autowired(name = "MODULE_ORDER")
    @kotlin.jvm.JvmField
    var moduleOrder: Int = 0

    @Autowired(name = "MODULE_NAME")
    @kotlin.jvm.JvmField
    var moduleName: String = ""

    @Autowired(name = "SEARCH_KEYWORDS")
    @kotlin.jvm.JvmField
    var searchKeywords = ""

    @Autowired(name = "CONTINUE_ENTRANCE")
    @kotlin.jvm.JvmField
    var continueEntrance = ""

    override fun newBasePresenter(): DramaPlayPresenter {
        return DramaPlayPresenter(this)
    }

    override fun layoutResID(): Int {
        return R.layout.gz_drama_play_ks_fragment
    }

    override fun lazyFetchData() {
        // Without account info the content page is never loaded, so none of the listeners below
        // run.
        val accountInfo = DataCenter.getInstance().accountInfo ?: return
        val contentPage = ComponentManager.getInstance()
            .getKsDramaProvider()
            .loadContentPage(
                accountInfo,
                object : GZKsContentPage.PageListener {
                    override fun onPagePause(ksDrama: DramaCover?) {
                    }

                    override fun onPageLeave(ksDrama: DramaCover?) {
                    }

                    override fun onPageResume(ksDrama: DramaCover?) {
                    }

                    override fun onPageEnter(ksDrama: DramaCover?) {
                        // Uses an empty follow-up, so entering a page only updates dramaItem and
                        // notifies the host through onDramaChanged.
                        refreshDramaItem(ksDrama) { }
                    }

                },
                object : GZKsContentPage.VideoListener {
                    // 暂停时扣除已播放的时长，剩余时长在恢复播放时重新计时
                    override fun onVideoPlayPaused(ksDrama: DramaCover?) {
                        // Stops the pending report so it cannot fire while paused.
                        if (viewDramaFinishRunnable != null) {
                            MainThreadRunner.cancel(viewDramaFinishRunnable)
                        }

                        if (currentViewFinishEpisode != null) {
                            // Example: a countdown of 48000 with 10000 elapsed since startPlayTime
                            // leaves 38000, which resume will repost.
                            currentViewFinishEpisode = currentViewFinishEpisode!! - (SystemClock.elapsedRealtime() - startPlayTime)
                        }
                    }

                    override fun onVideoPlayResume(ksDrama: DramaCover?) {
                        // Resets the stamp so the next pause subtracts only the time played since
                        // this resume.
                        startPlayTime = SystemClock.elapsedRealtime()
                        if (viewDramaFinishRunnable != null) {
                            // If the remaining time has gone negative, the report runs at once,
                            // and the runnable clears its own field so it is not posted again.
                            currentViewFinishEpisode?.let { time ->
                                // 剩余时长已用完，直接上报
                                if (time < 0L) {
                                    viewDramaFinishRunnable?.run()
                                    // This return exits onVideoPlayResume entirely, so the
                                    // continue-entrance tracking below is skipped on that call.
                                    return
                                }
                                MainThreadRunner.postDelayed(viewDramaFinishRunnable, time)
                            }
                        }
                        // Fires only when the fragment was opened with a non-empty
                        // continueEntrance and neither a start nor an earlier resume has set the
                        // flag.
                        if (!TextUtils.isEmpty(continueEntrance) && !callContinueEntrance) {
                            DramaTracker.trackEvent54(dramaItem, moduleName, moduleOrder, searchKeywords)
                            callContinueEntrance = true
                        }
                    }

                    override fun onVideoPlayCompleted(ksDrama: DramaCover?) {
                        dramaItem?.apply {
                            val episodeNo = this.unserializedValue
                            // The host is notified only when the finished episode matches the
                            // episode number recorded in unserializedValue.
                            if (ksDrama?.builder?.currentEpisodeNo == episodeNo) {
                                dramaPlayCallBack?.onDramaItemUpdated(this)
                            }
                        }
                    }

                    override fun onVideoPlayError(ksDrama: DramaCover?, viewPage: Int, builderSize: Int) {
                    }

                    override fun onVideoPlayStart(ksDrama: DramaCover?) {
                        startPlayTime = SystemClock.elapsedRealtime()
                        refreshDramaItem(ksDrama) {
                            dramaItem?.unserializedValue?.apply {
                                DramaTracker.trackItemValue(dramaItem , moduleName, moduleOrder, searchKeywords)
                            }
                            DramaNotificationManagement.getInstance().observeLogin()
                            if (viewDramaFinishRunnable != null) {
                                // Cancels any countdown left from the previous episode before a
                                // new one is built.
                                MainThreadRunner.cancel(viewDramaFinishRunnable)
                            }
                            // Marks the continue entrance as handled, which suppresses
                            // trackEvent54 on later resumes.
                            callContinueEntrance = true
                            dramaItem?.hiddenTag = continueEntrance
                            // If the item, cover or builder is missing, the rest of the start
                            // handling is skipped silently.
                            val item = dramaItem ?: return@refreshDramaItem
                            val cover = item.ksDrama ?: return@refreshDramaItem
                            val builder = cover.builder ?: return@refreshDramaItem
                            dramaPlayCallBack?.onProgressChanged(builder.episodeIndex)
                            val itemNo: Int? = item.unserializedValue
                            // Example: if 3 is recorded and the builder is at episode 3, nothing
                            // is requested; at episode 4, a type 1 request is sent and its second
                            // lambda calls onEpisodeSelected(4).
                            if (itemNo != null && itemNo == builder.episodeIndex) {
                                //相等不报
                            } else {
                                DataCenter.getInstance().requestEpisodeVideo(dramaItem!!, builder.dramaId, builder.episodeIndex, 1, builder.episodeLabel, "", 2, {
                                }, {
                                    dramaPlayCallBack?.onEpisodeSelected(builder.episodeIndex)
                                })
                            }
                            item.apply {
                                // Records the episode only after the comparison, so the next start
                                // compares against this episode.
                                unserializedValue = builder.episodeIndex
                            }
                            DramaTracker.trackEvent3(dramaItem, moduleName, moduleOrder, searchKeywords)
                            DataCenter.getInstance().getViewFinishEpisodeRatio { ratio ->
                                currentViewFinishEpisode = (cover.totalDuration * ratio).toLong()
                                val millis = currentViewFinishEpisode!! / 1000
                                if (viewDramaFinishRunnable != null) {
                                    MainThreadRunner.cancel(viewDramaFinishRunnable)
                                }
                                currentViewFinishEpisode?.let { time ->
                                    viewDramaFinishRunnable = Runnable {
                                        // Clears the field first, so later pause, resume or
                                        // destroy calls neither cancel nor rerun a report that has
                                        // already fired; the type 2 request reads cover.builder at
                                        // run time.
                                        viewDramaFinishRunnable = null
                                        DataCenter.getInstance().requestEpisodeVideo(dramaItem!!, cover.builder!!.dramaId, cover.builder!!.episodeIndex, 2, cover.builder!!.episodeLabel, "", 2, {
                                        }, {
                                        })
                                    }
                                    viewDramaFinishRunnable?.let {
                                        MainThreadRunner.postDelayed(it, time)
                                     }
                                }
                            }
                        }
                    }
                },
                object : GZKsContentPage.InteractListener {
                    override fun showAdIfNeeded(activity: Activity?, ksDrama: DramaCover?, callback: GZKsContentPage.InteractListener.RewardCallback?) {
                        ksDrama?.let {
                            // If dramaItem already knows this episode as unlocked, the reward is
                            // granted at once; otherwise the callback is stored and the host is
                            // asked to unlock an Episode built from the builder's index and locked
                            // flag.
                            refreshDramaItem(it) {
                                val episode = dramaItem?.getEpisode(it.builder!!.episodeIndex)
                                if (episode != null && !episode.locked) {
                                    callback?.onRewardArrived()
                                    return@refreshDramaItem
                                }
                                this@KSDramaPlayFragment.rewardCallback = callback
                                dramaPlayCallBack?.onUnlockDramaClick(DramaItem.Episode.create(it.builder!!.episodeIndex,
                                    it.builder!!.locked))
                            }
                        }
                    }

                    override fun needUnlock(ksDrama: DramaCover?): Boolean {
                        if (ksDrama != null) {
                            // A null cover or null builder counts as locked.
                            return ksDrama.builder?.locked ?: true
                        }
                        return true
                    }
                })
        // The page's fragment replaces the container; commitAllowingStateLoss lets the transaction
        // go through even after the state has been saved.
        loadTubeContentPage = contentPage
        if (contentPage != null) {
            childFragmentManager.beginTransaction().apply {
                replace(R.id.fl_container, contentPage.fragment!!)
            }.commitAllowingStateLoss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration is tied to the view's lifecycle and is undone in onDestroyView.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // Cancels a pending report so it cannot fire after the view is gone, then tears down the
        // provider.
        viewDramaFinishRunnable?.let { MainThreadRunner.cancel(it) }
        ComponentManager.getInstance().getKsDramaProvider().destroy()
    }

    /**
     * The first call fetches the item asynchronously and runs successCallback when the fetch
     * returns. When both dramaItem and ksDrama are null, nothing runs. Later calls swap in the
     * cover, even a null one, and run the callback synchronously.
     */
    private fun refreshDramaItem(ksDrama: DramaCover?, successCallback: () -> Unit) {
        if (dramaItem == null) {
            if (ksDrama != null) {
                DataCenter.getInstance().fetchDramaItem(ksDrama) {
                    dramaItem = it
                    dramaPlayCallBack?.onDramaChanged(dramaItem!!)
                    successCallback.invoke()
                }
            }
        } else {
            dramaItem?.ksDrama = ksDrama
            dramaPlayCallBack?.onDramaChanged(dramaItem!!)
            successCallback.invoke()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun videoStatusChange(event: DramaEvent) {
       // Status 0 pauses and any other value resumes; posting queues the work behind the current
       // main-thread dispatch.
       MainThreadRunner.post {
           if (event.status == 0) {
               pauseVideo()
           } else {
               resumeVideo()
           }
       }
    }

    fun dramaRewardArrived(episode: DramaItem.Episode, userInfo: UserInfo2?) {
        // This does nothing when detached or when no reward is pending.
        if (isDetached) return
        val callback = rewardCallback
        if (callback != null) {
            if (userInfo != null) {
                DramaTracker.trackTicketBalance(userInfo.settings, moduleName, moduleOrder, searchKeywords, userInfo)
            } else {
                DramaTracker.trackTicketBalance(dramaItem, moduleName, moduleOrder, searchKeywords, null)
            }
            dramaItem?.ksDrama?.apply {
                val builder = builder ?: return@apply
                dramaItem?.apply {
                    unserializedValue = builder.episodeIndex
                }
                // Sends a type 1 request for the current episode; the first lambda passes the
                // reward on to the content page, and the second tells the host the episode was
                // selected.
                DataCenter.getInstance().requestEpisodeVideo(dramaItem!!, builder.dramaId, builder.episodeIndex, 1, builder.episodeLabel, "", 2, {
                    callback.onRewardArrived()
                }, {
                    dramaPlayCallBack?.onEpisodeSelected(builder.episodeIndex)
                })
            }
            // The field is cleared as soon as the request starts, while the local callback still
            // completes it. If the cover or builder is missing, the reward is dropped but the
            // field is still cleared.
            rewardCallback = null
        }
    }

    fun dramaRewardArrivedFail(episode: DramaItem.Episode) {
        // Passes failure code 2 to the pending callback and keeps it stored.
        rewardCallback?.onRewardFail(2)
    }

    private fun pauseVideo() {
        // Pauses playback in the provider and records a tracking event; resumeVideo mirrors this
        // with trackEvent54.
        ComponentManager.getInstance().getKsDramaProvider().pause()
        DramaTracker.trackBasicEvent(dramaItem, moduleName, moduleOrder, searchKeywords)
    }

    private fun resumeVideo() {
        ComponentManager.getInstance().getKsDramaProvider().resume()
        DramaTracker.trackEvent54(dramaItem, moduleName, moduleOrder, searchKeywords)
    }
}
