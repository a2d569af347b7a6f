/*
 * Builds and reports the show record for the unlock dialog and keeps it on the activity so a later
 * button handler can send the matching click record. It passes the string argument to the dialog
 * as the added balance. It then shows the dialog in one of two modes.
 */
package com.syvetor.drama.play

import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.UserGroupTestManager
import unnamed.DramaItem
import unnamed.DramaTracker
import unnamed.StringDecoder

class CanNotUserMovieTicketLambda4(
    private val activity: DramaPlayActivity,
    private val unLockEpisode: DramaItem.Episode,
    private val ecpm: Double
) : Function1<String, Unit> {

    override fun invoke(p1: String) {
        val track50Data = DramaTracker.Track50Data().apply {
            dramaItem = activity.dramaItem
            moduleName = activity.moduleName
            moduleOrder = activity.moduleOrder
            searchKeywords = activity.searchKeywords
            popName = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            // The ecpm is stored as text, so 12.5 becomes "12.5".
            this.ecpm = this@CanNotUserMovieTicketLambda4.ecpm.toString()
            popShown = true
            // Popup order is the ticket count plus one. A count of 0 gives 1, and when the config
            // or statistics are missing the fallback 1 gives 2.
            popOrder = (DataCenter.getInstance().appConfig?.userStatistics?.totalAddTicketTimes ?: 1) + 1
        }
        activity.lastUnlockDramaDialogShowTrack50Data = track50Data
        DramaTracker.reportTrack50Data(track50Data)
        activity.unlockDramaDialog.setAddBalance(p1)
        // Mode 1 applies only when ksDramaPlayFragment is null and the user id does not match the
        // group test. If either condition fails, mode 2 is used.
        if (activity.ksDramaPlayFragment == null && !UserGroupTestManager.getInstance().isUserIdMatched()) {
            activity.unlockDramaDialog.show(
                activity.dramaItem,
                unLockEpisode,
                1
            )
        } else {
            activity.unlockDramaDialog.show(
                activity.dramaItem,
                unLockEpisode,
                2
            )
        }
    }
}
