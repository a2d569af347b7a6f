/*
 * Reacts to the user's ticket statistics by choosing how to unlock an episode. All of the work
 * runs inside the withdraw-guide test-group callback, so nothing happens until that answer
 * arrives. Members get a tracking record that is kept on the activity and reported, and then the
 * unlock dialog opens. For other users the operate mode decides the path: mode 5 loads an unlock
 * ad, and mode 4 branches on the withdraw version. Withdraw version 5 queries unlock progress,
 * version 6 shows a reward ad, and any other version falls back to the plain unlock dialog. Any
 * other operate mode also falls back to that dialog.
 */
package com.syvetor.drama.play

import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType
import com.syvetor.drama.a.style.CPOnSPage
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.util.UserUtil
import unnamed.AppConfigResponse
import unnamed.DramaItem
import unnamed.DramaTracker
import unnamed.DramaTracker2
import unnamed.StringDecoder

/**
 * 查询用户领券次数回调
 */
class CanNotUseTicketCallback(
    private val activity: DramaPlayActivity,
    private val isMemberUser: Boolean,
    private val unlockEpisode: DramaItem.Episode
) : (AppConfigResponse.UserStatistics) -> Unit {
    override fun invoke(userStatistics: AppConfigResponse.UserStatistics) {
        // The test-group flag gates only the popup tracking below; the member and non-member
        // branches run for every user once this callback fires.
        UserUtil.isWithdrawGuideTestGroup { inTestGroup ->
            if (inTestGroup) {
                // The popup is tracked only for test-group users who have never added a ticket.
                if (userStatistics.totalAddTicketTimes == 0) {
                    DramaTracker2.trackPopupShow(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity.dramaItem)
                }
            }
            if (isMemberUser) {
                val mTrack50Data = DramaTracker.Track50Data().apply {
                    this.dramaItem = activity.dramaItem
                    moduleName = activity.moduleName
                    moduleOrder = activity.moduleOrder
                    searchKeywords = activity.searchKeywords
                    popName = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    // popOrder is read from the cached app config in DataCenter, not from the
                    // userStatistics argument. A missing config or count counts as 1, giving 2. A
                    // stored count of 3 gives 4.
                    popOrder = (DataCenter.instance.appConfig?.userStatistics?.totalAddTicketTimes ?: 1) + 1
                }
                // The record is stored on the activity before it is reported, so the activity
                // keeps the exact data that was sent.
                activity.lastUnlockDramaDialogShowTrack50Data = mTrack50Data
                DramaTracker.reportTrack50Data(mTrack50Data)
                activity.unlockDramaDialog.show(activity.dramaItem,unlockEpisode,3)
            } else {
                // The operate mode arrives through a callback, so the branches below run
                // asynchronously.
                OperateModeUtil.getInstance().getOperateMode {
                    when (it) {
                        5 -> {
                            // The loading animation starts before the ad request, and
                            // UnlockAdLoadListener receives the activity and the episode to
                            // unlock.
                            activity.showLoadingWithAni()
                            (activity.presenter as DramaPlayPresenter).loadUnlockAd(
                                UnlockAdLoadListener(activity, unlockEpisode)
                            )
                        }
                        4 -> {
                            // The withdraw version picks the sub-flow inside operate mode 4.
                            val operationData = DataCenter.instance.getWithdrawVersion()
                            if (operationData == 5) {
                                (activity.presenter as DramaPlayPresenter).queryUnlockProgress(
                                    activity,
                                    UnlockProgressCallback(activity, unlockEpisode, activity)
                                )
                            } else if (operationData == 6) {
                                // This loading indicator is cleared in onClose and onError below.
                                // onReward does not clear it.
                                activity.showLoading(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                                (activity.presenter as DramaPlayPresenter).showUnlockKpaAd(
                                    activity,
                                    object : CPOnSPage.DramaListener() {
                                        // Closing the ad only hides the loading indicator and
                                        // requests no ticket.
                                        override fun onClose() {
                                            super.onClose()
                                            activity.hideLoading()
                                        }

                                        // A reward needs both a drama item and a loaded ad, and it
                                        // returns quietly without either. Otherwise it shows
                                        // loading again and asks the presenter to add a ticket for
                                        // the drama's episode count and this episode's index.
                                        override fun onReward() {
                                            super.onReward()
                                            val dramaItem = activity.dramaItem
                                                ?: return
                                            val ad = ad ?: return
                                            val price = ad.getAdResponse().getPrice()
                                            // When the ad has no source type, 1 is sent as the
                                            // type.
                                            val adType = ad.getAdResponse().getAdSourceType()?.type ?: 1
                                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                            val adDesc = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + price + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + adType + ""
                                            activity.showLoading(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                                            (activity.presenter as DramaPlayPresenter).addMovieTicket(
                                                dramaItem,
                                                dramaItem.totalEpisodes,
                                                unlockEpisode.episodeIndex.toInt(),
                                                price.toString(),
                                                adType
                                            )
                                        }

                                        // A failed ad still requests a ticket, sending an empty
                                        // price and the ERROR source type, after the loading
                                        // indicator is hidden.
                                        override fun onError(p0: String?) {
                                            super.onError(p0)
                                            activity.hideLoading()
                                            val dramaItem = activity.dramaItem
                                                ?: return
                                            (activity.presenter as DramaPlayPresenter).addMovieTicket(
                                                dramaItem,
                                                dramaItem.totalEpisodes,
                                                unlockEpisode.episodeIndex.toInt(),
                                                "",
                                                AInfoAdSourceType.ERROR.type
                                            )
                                        }
                                    }
                                )
                            } else activity.unlockDramaDialogShow(unlockEpisode)
                        }
                        else ->activity.unlockDramaDialogShow(unlockEpisode)
                    }
                }
            }
        }
    }
}
