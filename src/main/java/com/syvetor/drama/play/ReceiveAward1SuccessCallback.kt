/*
 * Invoked with an int type. Type 5 opens the withdraw page and posts DramaEvent(1). Any other type
 * records a popup click and then checks three withdraw-guide flags in order. The Ref.BooleanRef
 * flags are read at invoke time, so changes their owner makes after construction are seen.
 */
package com.syvetor.drama.play

import com.blankj.utilcode.util.ActivityUtils
import com.syvetor.drama.constant.DramaRouterPath
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import unnamed.Callback2
import unnamed.DramaEvent
import unnamed.DramaTracker
import unnamed.DramaTracker2
import unnamed.StringDecoder

class ReceiveAward1SuccessCallback(
    private val dramaActivity: DramaPlayActivity,
    private val isWithdrawGuideTest2: Ref.BooleanRef,
    private val isWithdrawGuideTest4: Ref.BooleanRef,
    private val isWithdrawGuideTest123: Ref.BooleanRef,
    private val successMovieTicketDramaDialogRunnable: Callback2<IntArray, IntArray, Unit>,
    private val ivMoveTickectLocation: IntArray,
    private val ivRedPocketLocation: IntArray,
) : (Int) -> Unit {
    override fun invoke(type: Int) {
        if (type == 5) {
            val activity = ActivityUtils.getActivityByContext(dramaActivity)
            // If the context resolves to no Activity, navigation is skipped but the event is still
            // posted.
            activity?.also { DramaRouterPath.jumpToWithDraw(it) }
            EventBus.getDefault().post(DramaEvent(1))
        } else {
            DramaTracker.trackPopupClick(
                dramaActivity.dramaItem,
                dramaActivity.moduleName,
                dramaActivity.moduleOrder,
                dramaActivity.searchKeywords,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            // Test2 and Test4 each track the button and post DramaEvent(1), then return without
            // invoking the movie-ticket callback; Test2 wins if both are set.
            if (isWithdrawGuideTest2.element) {
                DramaTracker2.trackPopupButtonClick(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    dramaActivity.dramaItem
                )
                EventBus.getDefault().post(DramaEvent(1))
                return
            }
            if (isWithdrawGuideTest4.element) {
                DramaTracker2.trackPopupButtonClick(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    dramaActivity.dramaItem
                )
                EventBus.getDefault().post(DramaEvent(1))
                return
            }
            // Test123 only adds tracking: the callback below still runs with the two saved icon
            // locations, as it does when no flag is set.
            if (isWithdrawGuideTest123.element) {
                DramaTracker2.trackPopupButtonClick(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    dramaActivity.dramaItem
                )
            }
            successMovieTicketDramaDialogRunnable.invoke(ivMoveTickectLocation, ivRedPocketLocation)
        }
    }

}
