/*
 * Reacts to the operate-mode type by showing the balance view, sending popup-show tracking, or
 * both. The when branches are checked in order and the first match wins, so type 5 always shows
 * the balance without tracking. Since the award callback sets flag2 only together with flag123,
 * the flag2 branch takes precedence over the track-only flag123 branch.
 */
package com.syvetor.drama.play

import kotlin.jvm.internal.Ref
import unnamed.DramaTracker2
import unnamed.StringDecoder
import unnamed.UserInfo2

class MovieTicketBalanceCallback(
    private val activity: DramaPlayActivity,
    private val movieTicketBalanceBean: UserInfo2,
    private val isWithdrawGuideTest2: Ref.BooleanRef,
    private val isWithdrawGuideTest4: Ref.BooleanRef,
    private val isWithdrawGuideTest123: Ref.BooleanRef,
) : (Int) -> Unit {
    override fun invoke(type: Int) {
        when {
            type == 5 -> {
                activity.dramaBalanceView.showBalance(activity.flAni, null, null, movieTicketBalanceBean)
            }
            isWithdrawGuideTest2.element -> {
                DramaTracker2.trackPopupShow(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity.dramaItem)
                activity.dramaBalanceView.showBalance(activity.flAni, null, null, movieTicketBalanceBean)
            }
            // Does the same work as the flag2 branch, but shows the balance before tracking.
            isWithdrawGuideTest4.element -> {
                activity.dramaBalanceView.showBalance(activity.flAni, null, null, movieTicketBalanceBean)
                DramaTracker2.trackPopupShow(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity.dramaItem)
            }
            // This branch only tracks, and if no flag is set and the type is not 5, nothing
            // happens.
            isWithdrawGuideTest123.element -> {
                DramaTracker2.trackPopupShow(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity.dramaItem)
            }
        }
    }

}
