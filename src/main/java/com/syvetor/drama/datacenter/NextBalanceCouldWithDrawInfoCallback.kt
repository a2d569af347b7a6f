/*
 * Finds the first item with withdraw status 0 and type 3 whose first condition has type 4 and a
 * target strictly above the threshold. It posts that item, or null, to the callback on the main
 * thread.
 */
package com.syvetor.drama.datacenter

import unnamed.AppConfigResponse
import unnamed.MainThreadRunner

class NextBalanceCouldWithDrawInfoCallback(val center: DataCenter, val withdrawInfoFun: (AppConfigResponse.WithdrawInfo?) -> Unit) : (Long, Int) -> Unit {
    override fun invoke(balanceFloat: Long, balanceFloat2: Int) {
        val itemsList = DataCenter.getItemsList(center)

        if (itemsList.isNullOrEmpty().not()) {
            for (items in itemsList!!) {
                //判断item当前是否可以提现
                if (items.withdrawStatus == 0 && items.type == 3) {
                    val tmpList = items.withdrawConditions
                    if (null != tmpList && tmpList.isNotEmpty()) {
                        val item1 = tmpList[0]
                        // The test is strict: with threshold 10, a target of 10 is skipped here,
                        // though the current-balance scan would accept it.
                        if (item1.conditionType == 4 && item1.targetNum > balanceFloat2) {
                            //如果有提现权益的配置
                            MainThreadRunner.runOnMainThread {
                                withdrawInfoFun(items)
                            }
                            // Returning here delivers only the first match and skips the null
                            // callback.
                            return
                        }
                    }
                }
            }
        }

        //如果都没有符合就回调空
        MainThreadRunner.runOnMainThread {
            withdrawInfoFun(null)
        }
    }
}
