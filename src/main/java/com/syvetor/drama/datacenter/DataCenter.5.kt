package com.syvetor.drama.datacenter

import com.alibaba.fastjson.JSON
import com.android.volley.VolleyError
import java.math.BigDecimal
import java.math.RoundingMode
import org.json.JSONObject
import unnamed.AppConfigResponse
import unnamed.DecimalUtils
import unnamed.MmkvHelper
import unnamed.StringDecoder

class DataCenter private constructor() {

    companion object {
        @JvmStatic
        private val dataCenter: DataCenter by lazy { DataCenter() }
    }

    private var balanceInfo: AppConfigResponse.BalanceInfo? = null
    private var adConfig: AppConfigResponse.ConfigInfo? = null
    private var amount: String? = null

    private fun applyLevel(level: Int) {
        if (level == -1 || balanceInfo?.userWithdrawInfo == null) return
        balanceInfo!!.userWithdrawInfo?.configId = level
        if (balanceInfo?.withdrawBalanceRatioConfigs != null) {
            balanceInfo?.withdrawBalanceRatioConfigs?.forEachIndexed { index, config ->
                if (config != null && level == config.configId) {
                    balanceInfo?.userWithdrawInfo?.cashbackRatio = config.cashbackRatio
                    balanceInfo?.userWithdrawInfo?.withdrawRatio = config.withdrawRatio
                }
            }
        }

        val tempObj = JSONObject()
        tempObj.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val str = MmkvHelper.readValue(tempObj)
        if (str == null) return
        try {
            val jsonObj = JSONObject(str)
            val jsonStr = JSON.toJSONString(balanceInfo)
            jsonObj.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), JSONObject(jsonStr))
            saveObject(jsonObj)
        } catch (e: Exception) {
        }
    }

    private fun convertAmount(
        balanceInfo: AppConfigResponse.BalanceInfo,
        balance: String
    ): String {
        var balance = balance
        amount?.let { amt ->
            if (amt.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false) || amt.contains(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)
            ) {
                balanceInfo.userWithdrawInfo?.configId?.let { configId ->
                    val configIdText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + configId
                    val balanceText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + balance
                    if (balanceInfo.withdrawBalanceRatioConfigs != null) {
                        balanceInfo.withdrawBalanceRatioConfigs?.forEachIndexed { _, cfg ->
                            if (cfg != null && cfg.configId == configId) {
                                val configText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + cfg
                                val cashbackRate = BigDecimal(cfg.cashbackRatio)
                                val cashbackRatePercent =
                                    cashbackRate.multiply(BigDecimal(0.01))
                                val withdrawRate = BigDecimal(cfg.withdrawRatio)
                                val withdrawRatePercent =
                                    withdrawRate.multiply(BigDecimal(0.01))
                                val cashbackRateText =
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + cashbackRatePercent
                                val withdrawRateText =
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + withdrawRatePercent
                                val maxVal =
                                    adConfig?.let {
                                        DecimalUtils.divideString(it.minEcpm, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                                    }
                                maxVal?.let { max ->
                                    if (!DecimalUtils.isGreater(balance, max)) balance = max
                                }
                                val cappedBalanceText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + balance
                                var rawBonus = BigDecimal(balance).multiply(cashbackRatePercent)
                                    .setScale(4, RoundingMode.HALF_UP).toString()
                                val rawBonusText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + rawBonus
                                adConfig?.let { cfgMax ->
                                    if (DecimalUtils.isGreater(rawBonus, cfgMax.maxBalanceAward)) {
                                        rawBonus = cfgMax.maxBalanceAward
                                    }
                                }
                                val cappedBonusText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + rawBonus
                                val finalBonus = BigDecimal(rawBonus).divide(
                                    withdrawRatePercent,
                                    4,
                                    RoundingMode.HALF_UP
                                ).toString()
                                val finalBonusText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + finalBonus
                                return DecimalUtils.formatString(finalBonus)
                            }
                        }
                    }
                }
            } else if (hasPremiumFlag(amount)) {
                val amountText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + amount
                val balanceText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + balance
                val cashbackRatePercent =
                    BigDecimal(balanceInfo.cashbackRate).multiply(BigDecimal(0.01))
                val cashbackRateText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + cashbackRatePercent
                var sideBonus = BigDecimal(balance).multiply(cashbackRatePercent).setScale(4, RoundingMode.HALF_UP).toString()
                val sideBonusText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + sideBonus
                balanceInfo.adTimesRedpackRateReverses?.let { adList ->
                    for (r in adList) {
                        val next = balanceInfo.adTimes + 1
                        if (next >= r.adTimes) {
                            val redpackRate = BigDecimal(r.redpackRate)
                            val redpackRateText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + redpackRate
                            sideBonus =
                                BigDecimal(sideBonus).multiply(redpackRate).setScale(4, RoundingMode.HALF_UP).toString()
                            val multipliedBonusText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + sideBonus
                            val scaled = DecimalUtils.multiplyBig(sideBonus, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                            sideBonus = scaled.toString()
                            val scaledBonusText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + sideBonus
                            val resultBonusText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + sideBonus
                            break
                        }
                    }
                }
                return DecimalUtils.formatString(sideBonus)
            }
        }
        return DecimalUtils.formatString(balance)
    }

    private fun logVolleyError(error: VolleyError) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        error.toString()
    }

}
