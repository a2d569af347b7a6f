/*
 * Handles the award dialog's result type using the flags shared with MovieTicketAwardCallback.
 * Type 5 goes to the withdraw route and posts DramaEvent(1). Otherwise flag2 opens a web page for
 * this drama and flag4 opens the withdraw page, and the award callback never sets both at once.
 * Any other case runs the animation runnable with the two icon locations given to the constructor.
 */
package com.syvetor.drama.play

import com.blankj.utilcode.util.ActivityUtils
import com.syvetor.drama.constant.DramaRouterPath
import com.syvetor.drama.web.DramaCommonWebView
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import unnamed.DramaEvent
import unnamed.DramaTracker
import unnamed.DramaTracker2
import unnamed.StringDecoder

class ReceiveAward1SuccessDialogCallback(
    private val activity: DramaPlayActivity,
    private val isWithdrawGuideTest2: Ref.BooleanRef,
    private val isWithdrawGuideTest4: Ref.BooleanRef,
    private val isWithdrawGuideTest123: Ref.BooleanRef,
    private val successMovieTicketDramaDialogRunnable: (IntArray, IntArray) -> Unit,
    private val ivMoveTickectLocation: IntArray,
    private val ivRedPocketLocation: IntArray,
) : (Int) -> Unit {
    override fun invoke(type: Int) {
        when {
            type == 5 -> {
                // The jump is skipped if no activity resolves from the context, but the event
                // below is still posted.
                ActivityUtils.getActivityByContext(activity)?.let {
                    DramaRouterPath.jumpToWithDraw(it)
                }
                EventBus.getDefault().post(DramaEvent(1))
            }

            // Checked before flag4. Flag2 also implies flag123, so this branch wins over the else
            // branch.
            isWithdrawGuideTest2.element -> {
                DramaTracker.trackPopupClick(activity.dramaItem, activity.moduleName, activity.moduleOrder, activity.searchKeywords, StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                DramaTracker2.trackPopupButtonClick(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity.dramaItem)
                DramaCommonWebView.getInstance().openPage(2, 1, activity.dramaId)
            }

            isWithdrawGuideTest4.element -> {
                DramaTracker.trackPopupClick(activity.dramaItem, activity.moduleName, activity.moduleOrder, activity.searchKeywords, StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                DramaTracker2.trackPopupButtonClick(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity.dramaItem)
                DramaCommonWebView.getInstance().openWithdrawPage(activity)
            }

            else -> {
                DramaTracker.trackPopupClick(
                    activity.dramaItem, activity.moduleName, activity.moduleOrder, activity.searchKeywords, StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                // The button-click event is sent only for variants 1 to 3. With all flags false,
                // the click is still tracked and the animation still runs.
                if (isWithdrawGuideTest123.element) {
                    DramaTracker2.trackPopupButtonClick(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity.dramaItem)
                }
                // The location arrays are passed through unchanged from the constructor.
                successMovieTicketDramaDialogRunnable.invoke(ivMoveTickectLocation, ivRedPocketLocation)
            }
        }
    }

}
