/*
 * Handles a successful award. It clears UserUtil.redPocketFlag, reports the red packet price
 * depending on the operate mode, and then either passes the bean to the view or, when quiet,
 * announces a balance refresh.
 */
package com.syvetor.drama.main

import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.util.UserUtil
import org.greenrobot.eventbus.EventBus
import unnamed.BalanceRefreshEvent
import unnamed.DramaTracker2
import unnamed.MainThreadRunner
import unnamed.ReceiveAwardBean

class ReceiveAwardHandler(quiet: Boolean, presenter: DramaMainPresenter) : Function1<ReceiveAwardBean, Unit> {
    private val quiet = quiet
    private val presenter = presenter

    override fun invoke(receiveAwardBean: ReceiveAwardBean) {
        UserUtil.redPocketFlag = false
        val operateModeUtil = OperateModeUtil
        // Weak-net earn mode tracks the price at once on the main service's task runner.
        // Withdraw-flagged mode tracks it only if the withdraw guide test group check answers true
        // through ReceiveAwardReadyCallback. Any other mode tracks nothing.
        if (operateModeUtil.getInstance().isWeakNetEarnMode()) {
            ComponentManager.getInstance().mainService.runTask {
                DramaTracker2.trackRedpacketPrice(receiveAwardBean.redpacketPrice)
            }
        } else if (operateModeUtil.getInstance().isOperateModeWithdrawFlagged()) {
            UserUtil.isWithdrawGuideTestGroup(ReceiveAwardReadyCallback(receiveAwardBean))
        }
        if (!quiet) {
            presenter.newUserView?.receiveAward(true, receiveAwardBean)
        } else {
            // With no view update in quiet mode, subscribers learn of the new balance from a
            // BalanceRefreshEvent posted on the UI thread 300 ms later.
            MainThreadRunner.runOnUiThreadDelayed({
                EventBus.getDefault().post(BalanceRefreshEvent())
            }, 300)
        }
    }
}
