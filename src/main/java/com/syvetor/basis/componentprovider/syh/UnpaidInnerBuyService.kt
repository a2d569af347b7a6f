package com.syvetor.basis.componentprovider.syh

import android.app.Activity
import org.json.JSONObject
import unnamed.GuideCallback

/**
 * Billing stand-in (no payment SDK in this build): no order is placed, every payment answers "unpaid".
 * A test may hand in its own answer through [answer] (one payment), nothing else does.
 */
object UnpaidInnerBuyService : ISyhInnerBuyService {

    /** The answer of the next payment, set by a test only: the order JSON; null = unpaid. */
    @JvmStatic
    var answer: JSONObject? = null

    override fun pay(
        activity: Activity,
        request: ISyhInnerBuyService.PayRequest,
        payMode: Int,
        orderCallback: GuideCallback<JSONObject>,
        resultCallback: GuideCallback<JSONObject>
    ) {
        val paid = answer
        answer = null
        if (paid != null) {
            orderCallback.onResult(paid) // the order was placed and paid
        } else {
            resultCallback.onResult(null) // unpaid: the payment's result is a failure
        }
    }
}
