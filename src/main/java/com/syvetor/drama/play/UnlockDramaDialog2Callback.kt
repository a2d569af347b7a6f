/*
 * Reports an exposure record for the second unlock dialog, gives the dialog the kpEcpm and jlEcpm
 * values, wires its three button handlers and then shows it. Each handler reads the stored
 * exposure record and, if one exists, reports a click record built from it and then clears it.
 * This means each exposure yields at most one click report. The double button plays a reward ad
 * through the presenter. The open button adds a ticket using kpEcpm, or a minimum eCPM from
 * DataCenter when kpEcpm is not positive. The close button refreshes user statistics, posts an
 * event, resumes red-packet scanning and marks the unlock as failed.
 */
package com.syvetor.drama.play

import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType
import com.syvetor.drama.datacenter.DataCenter
import org.greenrobot.eventbus.EventBus
import unnamed.DramaEvent
import unnamed.DramaItem
import unnamed.DramaTracker
import unnamed.StringDecoder

class UnlockDramaDialog2Callback(
    private val runActivity: DramaPlayActivity, private val unLockEpisode: DramaItem.DramaEpisode, private val dramaActivity: DramaPlayActivity
) : Function2<Double, Double, Unit> {
    override fun invoke(kpEcpm: Double, jlEcpm: Double) {
        val track50 = DramaTracker.Track50Data()
        track50.dramaItem = dramaActivity.dramaItem
        track50.moduleName = dramaActivity.moduleName
        track50.moduleOrder = dramaActivity.moduleOrder
        track50.searchKeywords = dramaActivity.searchKeywords
        track50.popName = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        track50.ecpm = ""
        track50.popShown = false
        track50.popOrder = (DataCenter.instance.appConfig?.userStatistics?.totalAddTicketTimes ?: 1) + 1
        // The handlers read this record from runActivity but clear it on dramaActivity. The clear
        // only affects what they read when both are the same activity.
        dramaActivity.lastUnlockDramaDialog2ShowTrack50Data = track50
        DramaTracker.reportTrack50Data(track50)
        runActivity.getUnlockDramaDialog2().setKpEcpm(kpEcpm)
        runActivity.getUnlockDramaDialog2().setJlEcpm(jlEcpm)
        runActivity.getUnlockDramaDialog2().setDoubleRunnable {
            val lastTrack50 = runActivity.lastUnlockDramaDialog2ShowTrack50Data
            if (lastTrack50 != null) {
                val track51 = DramaTracker.Track51Data(lastTrack50)
                track51.popButton = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                DramaTracker.reportTrack51Data(track51)
                dramaActivity.lastUnlockDramaDialog2ShowTrack50Data = null
            }
            val player = runActivity.dramaItem
            // Without a drama item, no ad is requested and no loading is shown.
            if (player != null) {
                runActivity.showLoadingWithAni()
                (runActivity.presenter as DramaPlayPresenter).watchUnlockMovieSkitAd(player, player.totalEpisodes, unLockEpisode)
                { success ->
                    if (success) {
                        runActivity.hideLoading()
                    } else {
                        runActivity.showLoadingAutoHide(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        runActivity.dramaRewardArrivedFail(unLockEpisode)
                    }
                }
            }
        }
        runActivity.getUnlockDramaDialog2().setOpenRunnable {
            val lastTrack50 = runActivity.lastUnlockDramaDialog2ShowTrack50Data
            if (lastTrack50 != null) {
                val track51 = DramaTracker.Track51Data(lastTrack50)
                track51.popButton = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                DramaTracker.reportTrack51Data(track51)
                dramaActivity.lastUnlockDramaDialog2ShowTrack50Data = null
            }
            val player = runActivity.dramaItem
            if (player != null) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val prefix = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val separator = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val type = AInfoAdSourceType.SPLASH
                val message = prefix + kpEcpm + separator + type + ""
                // The loading shown here is not hidden in this handler; whatever reacts to
                // addMovieTicket5 must dismiss it.
                runActivity.showLoading("")
                // Example: kpEcpm 3.2 sends "3.2" with the splash type. A kpEcpm of 0.0 or below
                // instead waits for requestMinEcpm and sends the value it returns, still tagged as
                // splash.
                if (kpEcpm > 0) {
                    (runActivity.presenter as DramaPlayPresenter).addMovieTicket5(player, player.totalEpisodes, unLockEpisode.episodeIndex, kpEcpm.toString(), type.type)
                } else {
                    // 没有开屏ecpm时，从DataCenter获取ecpm
                    DataCenter.instance.requestMinEcpm { vModel ->
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        val ecpmMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + vModel
                        (runActivity.presenter as DramaPlayPresenter).addMovieTicket5(player, player.totalEpisodes, unLockEpisode.episodeIndex, vModel, AInfoAdSourceType.SPLASH.type)
                    }
                }
            }
        }
        runActivity.getUnlockDramaDialog2().setCloseRunnable {
            // All close work, including clearing the exposure record, waits for the statistics
            // request to call back. A second close before then finds the record still set.
            DataCenter.instance.requestUserStatisticalData { statistic ->
                EventBus.getDefault().post(DramaEvent(1))
                runActivity.resumeScanRedPacked()
                val lastTrack50 = runActivity.lastUnlockDramaDialog2ShowTrack50Data
                if (lastTrack50 != null) {
                    val track51 = DramaTracker.Track51Data(lastTrack50)
                    track51.popButton = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    DramaTracker.reportTrack51Data(track51)
                    dramaActivity.lastUnlockDramaDialog2ShowTrack50Data = null
                }
                runActivity.dramaRewardArrivedFail(unLockEpisode)
            }
        }
        // Shown last, so both eCPM values and all three handlers are in place before any button
        // can be pressed.
        runActivity.getUnlockDramaDialog2().show(runActivity.dramaItem, unLockEpisode)
    }

}
