/*
 * Handles the user statistics for an episode the user can't unlock with a ticket, working inside
 * the test-group check. It reports the button click, closes out the pending unlock-dialog show
 * record and then starts an ad-watch unlock for the captured episode. CanNotUserMovieTicketLambda4
 * stores that record on the activity, and clearing it here keeps the same show from being reported
 * twice.
 */
package com.syvetor.drama.play

import com.syvetor.drama.util.UserUtil
import unnamed.AppConfigResponse
import unnamed.DramaItem
import unnamed.DramaTracker
import unnamed.DramaTracker2
import unnamed.StringDecoder

class CanNotUserMovieTicketLambda1(private val activity: DramaPlayActivity, private val unLockEpisode: DramaItem.Episode) : Function1<AppConfigResponse.UserStatistics, Unit> {
    override fun invoke(p1: AppConfigResponse.UserStatistics) {
        UserUtil.isWithdrawGuideTestGroup {
            // The extra click event goes out only for group members whose totalAddTicketTimes is
            // 0, meaning they have never added a ticket.
            if (it && p1.totalAddTicketTimes == 0) {
                DramaTracker2.trackPopupButtonClick(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    activity.dramaItem
                )
            }

            activity.lastUnlockDramaDialogShowTrack50Data?.let { track50Data ->
                DramaTracker.Track51Data(track50Data).apply {
                    popButton = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    DramaTracker.reportTrack51Data(this)
                }
                activity.lastUnlockDramaDialogShowTrack50Data = null
            }

            // With no drama item loaded, no unlock starts and the loading animation is never
            // shown.
            activity.dramaItem?.let {
                val episode = unLockEpisode
                activity.showLoadingWithAni()
                activity.presenterOf().watchUnlockMovieSkitAd(
                    it,
                    it.totalEpisodes,
                    episode
                ) { success ->
                    if (success) {
                        activity.hideLoading()
                    } else {
                        activity.showLoadingAutoHide(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        activity.dramaRewardArrivedFail(episode)
                    }
                }
            }
        }
    }
}
