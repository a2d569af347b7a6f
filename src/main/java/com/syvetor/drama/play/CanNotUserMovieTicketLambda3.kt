/*
 * Handles the user statistics on the path that abandons the ticket unlock. Inside the test-group
 * check, it may report the click and then posts DramaEvent(1) on the default EventBus. After that
 * it resumes red-packet scanning, reports and clears the pending unlock-dialog show record, and
 * finally treats the episode's reward as failed.
 */
package com.syvetor.drama.play

import com.syvetor.drama.util.UserUtil
import org.greenrobot.eventbus.EventBus
import unnamed.AppConfigResponse
import unnamed.DramaEvent
import unnamed.DramaItem
import unnamed.DramaTracker
import unnamed.DramaTracker2
import unnamed.StringDecoder

class CanNotUserMovieTicketLambda3(private val activity: DramaPlayActivity, private val unLockEpisode: DramaItem.Episode) : Function1<AppConfigResponse.UserStatistics, Unit> {
    override fun invoke(p1: AppConfigResponse.UserStatistics) {
        UserUtil.isWithdrawGuideTestGroup {
            if (it && p1.totalAddTicketTimes == 0) {
                DramaTracker2.trackPopupButtonClick(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    activity.dramaItem
                )
            }

            EventBus.getDefault().post(DramaEvent(1))
            activity.resumeScanRedPacked()

            activity.lastUnlockDramaDialogShowTrack50Data?.let { track50Data ->
                DramaTracker.Track51Data(track50Data).apply {
                    popButton = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    DramaTracker.reportTrack51Data(this)
                }
                activity.lastUnlockDramaDialogShowTrack50Data = null
            }

            // Runs whether or not a show record was pending, unlike the click event, which needs a
            // ticket count of zero.
            activity.dramaRewardArrivedFail(unLockEpisode)
        }
    }
}
