/*
 * Answers whether a withdrawal is possible by comparing the withdraw info's amount, as text,
 * against the given balance and passing true or false to the callback.
 */
package com.syvetor.drama.datacenter

import unnamed.AppConfigResponse
import unnamed.DecimalUtils

class CurrentBalanceCouldWithDrawCallback(val withdrawInfo: AppConfigResponse.WithdrawInfo, val couldWithDrawFun: (Boolean) -> Unit) : (AppConfigResponse.BalanceInfo) -> Unit {
    override fun invoke(balanceInfo: AppConfigResponse.BalanceInfo) {
        //提现金额>用户余额，说明差值不够了
        if (!DecimalUtils.isGreater(withdrawInfo.amount, balanceInfo.balance.toString())) {
            // Only an amount strictly greater than the balance fails, so an amount equal to the
            // balance counts as withdrawable.
            couldWithDrawFun(true)
        } else {
            couldWithDrawFun(false)
        }
    }
}
