/*
 * Builds award display text through the data center's resolver when a convert text is given,
 * otherwise passes a decoded fallback string.
 */
package com.syvetor.drama.datacenter

import android.text.TextUtils

import unnamed.AppConfigResponse
import unnamed.StringDecoder

class DealShowFanliCallback(val convertFanli: String?, val dealShowFanli: (String) -> Unit, val center: DataCenter) : (AppConfigResponse.BalanceInfo) -> Unit {
    override fun invoke(balanceInfo: AppConfigResponse.BalanceInfo) {
        // A null convertFanli and an empty one both take the fallback branch.
        if (!TextUtils.isEmpty(convertFanli)) {
            dealShowFanli(DataCenter.resolveAwardText(center, balanceInfo, convertFanli))
        } else {
            dealShowFanli(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }
}
