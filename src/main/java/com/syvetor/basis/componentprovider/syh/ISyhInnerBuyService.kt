package com.syvetor.basis.componentprovider.syh

import android.app.Activity
import org.json.JSONObject
import unnamed.GuideCallback

/** The in-app purchase service: places an order for one commodity and reports the payment's result. */
interface ISyhInnerBuyService {

    /** Marks an Int that names the payment channel. */
    @Retention(AnnotationRetention.SOURCE)
    annotation class PayMode

    class PayRequest {
        @JvmField
        var commodityId: String? = null
        @JvmField
        var quantity: Int = 1

        fun setCommodityId(commodityId: String?) {
            this.commodityId = commodityId
        }

        fun setQuantity(quantity: Int) {
            this.quantity = quantity
        }
    }

    fun pay(
        activity: Activity,
        request: PayRequest,
        @PayMode payMode: Int,
        orderCallback: GuideCallback<JSONObject>,
        resultCallback: GuideCallback<JSONObject>
    )
}
