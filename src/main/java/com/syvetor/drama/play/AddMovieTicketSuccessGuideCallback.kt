/*
 * Handles a click in the movie-ticket success guide. Both branches record the same popup click,
 * and the withdraw-guide test flag picks what follows. The flag is read from its shared Ref when
 * the click happens. In the test branch it records a button click, saves the episode and balance
 * bean on the activity, and sends a command to the shared web view. Otherwise it forwards the
 * location arrays to the wrapped success callback.
 */
package com.syvetor.drama.play

import com.syvetor.drama.web.DramaCommonWebView
import kotlin.jvm.internal.Ref
import unnamed.Callback2
import unnamed.DramaItem
import unnamed.DramaTracker
import unnamed.DramaTracker2
import unnamed.StringDecoder
import unnamed.UserInfo2

class AddMovieTicketSuccessGuideCallback(val isWithdrawGuideTest3: Ref.BooleanRef, private val activity: DramaPlayActivity, val unLockDramaDialogOptimizeGroup: Boolean, val episode: DramaItem.Episode, val movieTicketBalanceBean: UserInfo2, private val successMovieTicketDramaDialogRunnable: Callback2<IntArray?, IntArray?, Unit>) : Callback2<IntArray?, IntArray?, Unit> {
    override fun invoke(moveTicketLocation: IntArray?,redPocketLocation: IntArray?) {
                // Because the Ref is read here rather than at construction, a flag flipped after
                // the handler is built still takes effect.
                if(isWithdrawGuideTest3.element){
                    DramaTracker.trackPopupClick(
                        activity.dramaItem,
                        activity.moduleName,
                        activity.moduleOrder,
                        activity.searchKeywords,
                        if(unLockDramaDialogOptimizeGroup) StringDecoder.decode(byteArrayOf(), byteArrayOf()) else StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    DramaTracker2.trackPopupButtonClick(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity.dramaItem)
                    // The episode and bean are stored on the activity fields instead of being used
                    // here. Each click replaces the values saved by an earlier one.
                    activity.isWithdrawGuideTest3CurrentEpisode = episode
                    activity.isWithdrawGuideTest3CurrentMovieTicketBalanceBean = movieTicketBalanceBean
                    // The command goes to whatever instance getInstance returns, tagged with this
                    // activity's dramaId.
                    DramaCommonWebView.getInstance().sendCommand(3, 0, activity.dramaId)
                }else{
                    DramaTracker.trackPopupClick(
                        activity.dramaItem,
                        activity.moduleName,
                        activity.moduleOrder,
                        activity.searchKeywords,
                        if(unLockDramaDialogOptimizeGroup) StringDecoder.decode(byteArrayOf(), byteArrayOf()) else StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    // Only this branch delegates; the test branch never calls the wrapped
                    // callback.
                    successMovieTicketDramaDialogRunnable.invoke(moveTicketLocation, redPocketLocation)
                }
    }
}
