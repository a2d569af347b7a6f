/*
 * Balance-result callback that makes the double-it red envelope view visible and animates the
 * balance change with the pack amount. It then schedules two main-thread posts: the new-user tip
 * at one second and hiding the view at three seconds.
 */
package com.syvetor.drama.main

import android.view.View
import unnamed.AppConfigResponse
import unnamed.DecimalUtils
import unnamed.MainThreadRunner
import unnamed.ProgressRedpackBean

internal class DoubleItSuccessLambda2(
    private val fragment: DramaMainFragment,
    private val redPackBean: ProgressRedpackBean,
    private val ivRedPocketPosition: IntArray?
) : Function1<AppConfigResponse.BalanceInfo, Unit> {
    override fun invoke(receiveAwardBean: AppConfigResponse.BalanceInfo) {
        fragment.doubleItRedEnvelopeView?.visibility = View.VISIBLE
        // The pack amount is turned into a string twice. It is used once as the subtrahend for
        // DecimalUtils.subtractToBig against showBalance, and once as the second animation value.
        fragment.doubleItRedEnvelopeView?.playDoubleItAnimation(DecimalUtils
            .subtractToBig(receiveAwardBean.showBalance, redPackBean.amount.toString()).toString(),
            redPackBean.amount.toString(), ivRedPocketPosition, 1f)

        // This delay runs in parallel with the three-second hide below; it is not chained to it.
        MainThreadRunner.postDelayed({
            fragment.showNewUserTip(true)
        }, 1000L)

        MainThreadRunner.postDelayed({
            // INVISIBLE, not GONE, so the layout does not shift when the envelope disappears.
            fragment.doubleItRedEnvelopeView?.visibility = View.INVISIBLE
        }, 3000L)

    }
}
