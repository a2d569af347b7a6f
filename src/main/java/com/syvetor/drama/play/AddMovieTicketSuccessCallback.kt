/*
 * Handles a click in the movie-ticket unlock dialog. Every click records a popup click first. With
 * the withdraw-guide test flag set, it then records a button click, broadcasts DramaEvent(1) and
 * asks the presenter to request the user's tickets. Otherwise it passes the two location arrays to
 * the wrapped success callback.
 */
package com.syvetor.drama.play

import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import unnamed.Callback2
import unnamed.DramaEvent
import unnamed.DramaItem
import unnamed.DramaTracker
import unnamed.DramaTracker2
import unnamed.StringDecoder
import unnamed.UserInfo2

class AddMovieTicketSuccessCallback(private val activity: DramaPlayActivity, val unLockDramaDialogOptimizeGroup: Boolean,val isWithdrawGuideTest3 : Ref.BooleanRef, val episode: DramaItem.Episode,val movieTicketBalanceBean: UserInfo2,private val successMovieTicketDramaDialogRunnable: Callback2<IntArray?, IntArray?, Unit>) : Callback2<IntArray?, IntArray?, Unit> {
    override fun invoke(moveTicketLocation: IntArray?,redPocketLocation: IntArray?) {
                // The label passed here depends only on unLockDramaDialogOptimizeGroup, which is
                // fixed at construction.
                DramaTracker.trackPopupClick(
                    activity.dramaItem,
                    activity.moduleName,
                    activity.moduleOrder,
                    activity.searchKeywords,
                    if (unLockDramaDialogOptimizeGroup) StringDecoder.decode(byteArrayOf(), byteArrayOf()) else StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                // The flag is a shared Ref read at click time, so changes made after construction
                // are seen here.
                if (isWithdrawGuideTest3.element) {
                    DramaTracker2.trackPopupButtonClick(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        activity.dramaItem
                    )

                    EventBus.getDefault().post(DramaEvent(1))

                    // The same episode and balance bean given at construction are handed to the
                    // presenter.
                    activity.presenterOf().requestUserMovieTicket(episode,movieTicketBalanceBean)
                } else {
                    // Both arrays are forwarded unchanged, including null ones.
                    successMovieTicketDramaDialogRunnable.invoke(moveTicketLocation, redPocketLocation)
                }
    }
}
