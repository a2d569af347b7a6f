/*
 * Stores the received flow id on the award bean, then hands that same bean to the optional success
 * callback on the main thread.
 */
package com.syvetor.drama.datacenter

import unnamed.MainThreadRunner
import unnamed.ReceiveAwardBean

class ReceiveAward2Callback(val receiveAwardBean: ReceiveAwardBean, val successCallback: ((ReceiveAwardBean) -> Unit)?) : (String) -> Unit {
    override fun invoke(flowId: String) {
        receiveAwardBean.flowId = flowId
        MainThreadRunner.runOnMainThread {
            // A null callback drops the result; the flow id stays set.
            successCallback?.invoke(receiveAwardBean)
        }
    }

}
