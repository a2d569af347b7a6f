package com.syvetor.drama.play

import kotlin.jvm.internal.Lambda

/**
 * Dims the view and starts the light animation from the previous balance to the added one.
 */
class ShowBalanceNumLambda(
    private val it: RadarRedPacketsView,
    private val addBalance: kotlin.String
) : Lambda<kotlin.Unit>(1), (unnamed.AppConfigResponse.BalanceInfo) -> kotlin.Unit {

    @Override
    override operator fun invoke(balanceInfo: unnamed.AppConfigResponse.BalanceInfo) {
        it.setAlpha(0.6f)
        val money = unnamed.DecimalUtils.formatString(unnamed.DecimalUtils.subtractToBig(balanceInfo.showBalance, addBalance).toString())
        it.lightImage(
            beginningMoney = money,
            endingMoney = addBalance,
            startAniRect = unnamed.ViewBoundsHelper.getViewRect(it.aniStartView),
            padding = 8f
        )
    }
}
