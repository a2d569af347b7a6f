/*
 * Finishes a successful award in ReceiveAwardCallback's chain. A mode-specific step runs first,
 * then the bean is tagged with the drama item and handed to the host with the episode index.
 */
package com.syvetor.drama.play

import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.util.UserUtil

import unnamed.DramaItem
import unnamed.DramaTracker2
import unnamed.ReceiveAwardBean

class ReceiveAwardSuccessCallback(private val presenter: DramaPlayPresenter,
                                  private val beforeAwardBalance: Double,
                                  private val dramaItem: DramaItem,
                                  private val episodeIndex: Int) : (ReceiveAwardBean) -> Unit {

    override fun invoke(bean: ReceiveAwardBean) {
        // This check comes first, so weak-net mode wins when both modes are set. With neither mode
        // set, only the host update below runs.
        if (OperateModeUtil.getInstance().isWeakNetEarnMode()) {
            // 弱网赚钱模式
            DramaTracker2.trackRedpacketPrice(bean.price)
            presenter.applyBalanceChange(beforeAwardBalance)
        }else if (OperateModeUtil.getInstance().isOperateModeWithdrawFlagged()) {
            UserUtil.isWithdrawGuideTestGroup(ReceiveAwardGuideCallback(bean))
        }
        bean.dramaItem = dramaItem
        presenter.host?.receiveAward1Success(episodeIndex, bean)
    }

}
