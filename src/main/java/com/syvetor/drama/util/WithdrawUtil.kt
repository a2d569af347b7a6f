/*
 * Decides whether a balance change has just crossed the withdrawal minimum. The check runs only
 * after DataCenter supplies balance info, and the result goes to the callback, not to a return
 * value.
 */
package com.syvetor.drama.util

import com.syvetor.drama.datacenter.DataCenter
import unnamed.AppConfigResponse
import unnamed.i1ilill

object WithdrawUtil {
    val encodedLabel: String = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())

    fun isReachWithdrawThreshold(beforeAwardBalance: Double, callback: (isCanWithdraw: Boolean, withdrawMinMoney: Double, userWithdrawInfo: AppConfigResponse.BalanceInfo.WithdrawConfig?) -> Unit) {
        DataCenter.instance.getBalanceInfo {
            encodedLabel
            val msg = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()) + beforeAwardBalance + i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()) + it.withdrawMinMoney + i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()) + it.balance
            // True only when the balance before the award was below the minimum and the current
            // balance reaches it. With a minimum of 1.0 and a balance of 1.2, a before-balance of
            // 0.8 gives true and 1.1 gives false.
            if (beforeAwardBalance < it.withdrawMinMoney && it.withdrawMinMoney <= it.balance) {
                callback(true, it.withdrawMinMoney, it.userWithdrawInfo)
            } else {
                callback(false, it.withdrawMinMoney, it.userWithdrawInfo)
            }
        }
    }
}
