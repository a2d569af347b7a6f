/*
 * Forwards the player's callbacks to the owning DramaPlayActivity. Playback events toggle its lock
 * icon and onVideoStatus, and actions that need server data go through DataCenter or UserUtil,
 * passing callback objects that later act on the activity. onVideoStatus is shared state: pause
 * sets it to 0, play and resume set it to 1, and onVideoClick reads it to choose which DramaEvent
 * to post.
 */
package com.syvetor.drama.play

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.util.UserUtil
import org.greenrobot.eventbus.EventBus
import unnamed.DramaEvent
import unnamed.DramaItem
import unnamed.DramaTracker2
import unnamed.StringDecoder

class DramaPlayCallBackImpl(private val dramaActivity: DramaPlayActivity) :
    DramaPlayActivity.DramaPlayCallBack {

    override fun onVideoPause(index: Int) {
        dramaActivity.ivDramaPlayLockEpisode.visibility = View.VISIBLE
        // With 0 stored here, the next video tap posts DramaEvent(1) rather than DramaEvent(0).
        dramaActivity.onVideoStatus = 0
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    override fun closeOnClick() {
        dramaActivity.onBackPressed()
    }

    override fun showAdIfNeeded(episode: DramaItem.Episode) {
        // Both showAdIfNeeded and checkUseMovieTicket fetch the user status first, handing the
        // episode to a callback that acts once the status arrives.
        DataCenter.getInstance()
            .fetchUserStatus(ShowAdIfNeededCallback(dramaActivity, episode))
    }

    override fun onVideoClick() {
        // Values other than 0 and 1 post nothing; at 1 the presenter handles the click after
        // DramaEvent(0) is posted.
        when (dramaActivity.onVideoStatus) {
            0 -> EventBus.getDefault().post(DramaEvent(1))
            1 -> {
                EventBus.getDefault().post(DramaEvent(0))
                dramaActivity.presenter.handleVideoClick(dramaActivity)
            }
        }
    }

    override fun viewDrama1CallFinish(index: Int) {
        DataCenter.getInstance()
            .requestViewDramaFinish(ViewDrama1CallFinishCallback(dramaActivity, index))
    }

    override fun resumeRedPacketScan() {
        dramaActivity.resumeScanRedPacked()
    }

    override fun onVideoPlay(index: Int) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        dramaActivity.ivDramaPlayLockEpisode.visibility = View.INVISIBLE
        dramaActivity.onVideoStatus = 1
        // Report mode is checked first, so if both modes report true only the tracking branch
        // runs; in neither mode nothing more happens.
        if (OperateModeUtil.getInstance().isReportMode()) {
            // Only tracked when the config is present and its flag is 0
            if (DataCenter.getInstance().getAppConfig()?.playConfig?.reportFlag == 0) {
                DramaTracker2.trackVideoPlay(dramaActivity.dramaItem)
            }
        } else if (OperateModeUtil.getInstance().isUserCheckMode()) {
            UserUtil.requestUserInfo(OnVideoPlayCallback(dramaActivity))
        }
    }

    override fun onDramaOver(item: DramaItem) {
        DataCenter.getInstance().requestDramaOver(DramaOverCallback(item, dramaActivity))
    }

    override fun checkUseMovieTicket(episode: DramaItem.Episode) {
        DataCenter.getInstance()
            .fetchUserStatus(CheckUseMovieTicketCallback(dramaActivity, episode))
    }

    override fun continueRedPacketScan() {
        // Does the same as resumeRedPacketScan: both resume the activity's red-packet scan.
        dramaActivity.resumeScanRedPacked()
    }

    override fun onVideoResume(index: Int) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        dramaActivity.ivDramaPlayLockEpisode.visibility = View.INVISIBLE
        dramaActivity.onVideoStatus = 1
    }

    override fun pauseRedPacketScan() {
        dramaActivity.pauseScanRedPacked()
    }

    override fun onDramaItemChanged(item: DramaItem) {
        // AppStatusListener and the tracking calls read this field, so it has to follow the drama
        // now playing.
        dramaActivity.dramaItem = item
    }

    companion object {

        private fun postResumeEvent() {
            EventBus.getDefault().post(DramaEvent(1))
        }

        /**
         * Posts DramaEvent(0), the same event onVideoClick sends while playing, before the dialog
         * appears.
         */
        fun showDramaOverDialog(activity: DramaPlayActivity) {
            EventBus.getDefault().post(DramaEvent(0))
            // Both actions are set before show(): closing posts DramaEvent(1), and opening runs
            // openDramaOverPage.
            activity.dramaOverDramaDialog.setCloseRunnable { postResumeEvent() }
            activity.dramaOverDramaDialog.setOpenRunnable { openDramaOverPage(activity) }
            activity.dramaOverDramaDialog.show()
        }

        // Navigates away from the finished drama and closes the player
        private fun openDramaOverPage(activity: DramaPlayActivity) {
            ARouter.getInstance()
                .build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .withString(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                ).navigation()
            activity.finish()
        }
    }
}
