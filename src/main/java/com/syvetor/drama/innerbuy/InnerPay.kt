/*
 * Provides one shared object, reached through InnerPay.instance, that lists purchasable member
 * goods from DataCenter and starts payments through the inner-buy service from ComponentManager.
 * The service reports back with JSONObject callbacks. The nested callback classes reduce those to
 * String callbacks, sending one field or a fixed message depending on whether the JSON is null.
 */
package com.syvetor.drama.innerbuy

import android.app.Activity

import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.syh.ISyhInnerBuyService
import com.syvetor.drama.datacenter.DataCenter

import org.json.JSONObject

import unnamed.AppConfigResponse
import unnamed.GuideCallback
import unnamed.StringDecoder

class InnerPay private constructor() {

    /**
     * The anonymous callback's onResult is passed as a function reference and forwards only
     * non-null lists, so a null result never reaches callback.
     */
    fun queryCommodityList(callback: GuideCallback<List<AppConfigResponse.MemberInfo.MemberGoods>?>) {
        DataCenter.getInstance().loadMemberGoodsConfigs((object : GuideCallback<List<AppConfigResponse.MemberInfo.MemberGoods>?> {
            override fun onResult(data: List<AppConfigResponse.MemberInfo.MemberGoods>?) {
                data?.let {
                    callback.onResult(it)
                }
            }
        })::onResult)
    }

    /**
     * 支付
     *
     * @param activity        活动页
     * @param commodityId     商品id（详细数据从查询结果MemberGoods获取）
     * @param payChannel      支付通道
     * @param successCallback 支付下单成功回调
     * @param failureCallback 支付下单失败回调
     */
    fun pay(activity: Activity, commodityId: String, @ISyhInnerBuyService.PayMode payChannel: Int, successCallback: GuideCallback<String>, failureCallback: GuideCallback<String>) {
        // Each call orders exactly one unit of commodityId. failureCallback goes both to the order
        // callback and to the payment-result callback, so it also receives the payment-result
        // string.
        val service = ComponentManager.getInstance().getSyhInnerBuyService()
        val builder = ISyhInnerBuyService.PayRequest()
        builder.setCommodityId(commodityId)
        builder.setQuantity(1)
        service.pay(activity, builder, payChannel, PayOrderCallback(failureCallback, successCallback), PayResultCallback(failureCallback))
    }

    /**
     * Linear scan that returns the first goods whose commodityId matches, or null for an empty
     * list or no match.
     */
    private fun findCommodity(commodityId: String, list: List<AppConfigResponse.MemberInfo.MemberGoods>): AppConfigResponse.MemberInfo.MemberGoods? {
        for (goods in list) {
            if (goods.commodityId == commodityId) {
                return goods
            }
        }
        return null
    }

    /**
     * A non-null order response sends one field to successCallback; optString gives an empty
     * string instead of throwing if that key is absent. A null response sends a fixed message to
     * failureCallback.
     */
    internal class PayOrderCallback(private val failureCallback: GuideCallback<String>, private val successCallback: GuideCallback<String>) : GuideCallback<JSONObject> {
        override fun onResult(data: JSONObject?) {
            if (data != null) {
                successCallback.onResult(data.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            } else {
                failureCallback.onResult(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
        }
    }

    /**
     * Both branches call the same callback, so a null response and a real result can be told apart
     * only by the string received.
     */
    internal class PayResultCallback(private val callback: GuideCallback<String>) : GuideCallback<JSONObject> {
        override fun onResult(data: JSONObject?) {
            if (data != null) {
                callback.onResult(data.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            } else {
                callback.onResult(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
        }
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first accesses still create a
         * single instance.
         */
        private val lazyInstance = lazy { InnerPay() }
        val instance: InnerPay get() = lazyInstance.value
    }
}
