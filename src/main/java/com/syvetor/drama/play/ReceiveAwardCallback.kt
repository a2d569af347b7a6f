/*
 * Starts the award chain by taking the current balance as the pre-award figure. It then asks
 * DataCenter to load with the drama item and the ecpm, which may be null. Success and error
 * callbacks are wired to that load.
 */
package com.syvetor.drama.play

import com.syvetor.drama.datacenter.DataCenter

import unnamed.AppConfigResponse.BalanceInfo
import unnamed.DramaItem

class ReceiveAwardCallback(private val dramaItem: DramaItem,
                           private val ecpm: Double?,
                           private val presenter: DramaPlayPresenter,
                           private val episodeIndex: Int ) : (BalanceInfo) -> Unit{


    override fun invoke(balanceInfo: BalanceInfo) {
        val beforeAwardBalance = balanceInfo.balance
        DataCenter.getInstance().loadWithEcpm(
            dramaItem,
            ecpm, ReceiveAwardSuccessCallback(presenter,beforeAwardBalance, dramaItem,episodeIndex), ReceiveAwardErrorCallback)
    }
}
