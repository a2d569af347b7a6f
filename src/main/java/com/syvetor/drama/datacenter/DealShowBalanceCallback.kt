/*
 * Builds display text for a balance with the data center's formatter when a convert text is given,
 * otherwise passes a decoded fallback string.
 */
package com.syvetor.drama.datacenter

import android.text.TextUtils

import unnamed.AppConfigResponse
import unnamed.StringDecoder

class DealShowBalanceCallback(val convertBalance: String?, val dealShowBalance: (String) -> Unit, val center: DataCenter) : (AppConfigResponse.BalanceInfo) -> Unit {
    override fun invoke(balanceInfo: AppConfigResponse.BalanceInfo) {
        // A null convertBalance and an empty one both take the fallback branch.
        if (!TextUtils.isEmpty(convertBalance)) {
            dealShowBalance(DataCenter.formatValue(center, balanceInfo, convertBalance))
        } else {
            dealShowBalance(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }
}
