/*
 * Answers the withdraw guide test group check. On true, it reports the bean's red packet price
 * through the main service's task runner; on false, nothing is tracked.
 */
package com.syvetor.drama.main

import com.syvetor.basis.componentprovider.ComponentManager
import unnamed.DramaTracker2
import unnamed.ReceiveAwardBean

class ReceiveAwardReadyCallback(receiveAwardBean: ReceiveAwardBean) : Function1<Boolean, Unit> {
    private val receiveAwardBean = receiveAwardBean

    override fun invoke(p1: Boolean) {
        if (p1) {
            ComponentManager.getInstance().mainService.runTask {
                DramaTracker2.trackRedpacketPrice(receiveAwardBean.redpacketPrice)
            }
        }
    }
}
