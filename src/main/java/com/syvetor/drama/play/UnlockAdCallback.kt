/*
 * Handles the result of loading an unlock ad for one episode. When the controller carries eCPM
 * info, the eCPM scaled down by 1000 is sent as text to a fan-li text query, and FanliTextCallback
 * takes over with the raw value. Otherwise a popup exposure record is built, stored on the
 * activity and reported, and the unlock dialog is shown with an empty balance.
 */
package com.syvetor.drama.play

import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.UserGroupTestManager
import unnamed.AdController
import unnamed.DecimalUtils
import unnamed.DramaItem
import unnamed.DramaTracker
import unnamed.StringDecoder

class UnlockAdCallback(private val dramaActivity: DramaPlayActivity, private val unLockEpisode: DramaItem.DramaEpisode) : Function1<AdController?, Unit> {

    override fun invoke(it: AdController?) {
        dramaActivity.hideLoading()
        if (it != null && it.adResponse.ecpmInfo != null) {
            //获取到了eCPM
            val ecpm = it.adResponse.ecpm
            // The query gets the result of divide2(ecpm, 1000.0) as a string, while the callback
            // keeps the unscaled ecpm.
            DataCenter.instance.queryFanliText(DecimalUtils.divide2(ecpm, 1000.0).toString(), FanliTextCallback(dramaActivity, unLockEpisode, ecpm))
        } else {
            //说明没获取到广告
            val track50 = DramaTracker.Track50Data()
            track50.dramaItem = dramaActivity.dramaItem
            track50.moduleName = dramaActivity.moduleName
            track50.moduleOrder = dramaActivity.moduleOrder
            track50.searchKeywords = dramaActivity.searchKeywords
            track50.popName = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            track50.ecpm = ""
            track50.popShown = false
            // Example: a total add-ticket count of 3 gives order 4; if config or statistics are
            // null, the fallback of 1 gives order 2.
            track50.popOrder = (DataCenter.instance.appConfig?.userStatistics?.totalAddTicketTimes ?: 1) + 1
            // Stored on the activity so later handlers can read this exposure record.
            dramaActivity.lastUnlockDramaDialogShowTrack50Data = track50
            DramaTracker.reportTrack50Data(track50)
            dramaActivity.getUnlockDramaDialog().setAddBalance("")
            // Mode 1 is used only when ksDramaPlayFragment is null and the user id does not match.
            // Every other case uses mode 2.
            if (dramaActivity.ksDramaPlayFragment == null && !UserGroupTestManager.instance.isUserIdMatched) {
                dramaActivity.getUnlockDramaDialog().show(dramaActivity.dramaItem, unLockEpisode, 1)
            } else {
                dramaActivity.getUnlockDramaDialog().show(dramaActivity.dramaItem, unLockEpisode, 2)
            }

        }
    }

}
