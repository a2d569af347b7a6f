package com.syvetor.drama.datacenter

import com.alibaba.fastjson.JSON
import com.android.volley.VolleyError
import io.reactivex.functions.BiFunction
import java.math.BigDecimal
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject
import unnamed.AppConfigResponse
import unnamed.DecimalUtils
import unnamed.DramaInfo
import unnamed.DramaItem
import unnamed.HomeData
import unnamed.MainThreadRunner
import unnamed.MmkvHelper
import unnamed.StringDecoder

class DataCenter private constructor() {
    private val booleanCallbacks: CopyOnWriteArrayList<(Boolean) -> Unit> = CopyOnWriteArrayList()

    companion object {
        private val DECODED_KEY: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        private const val TEN_MINUTES_MS = 10 * 60 * 1000L // 10分钟，毫秒
        private const val MAX_LONG = Long.MAX_VALUE
        private const val MIN_LONG = Long.MIN_VALUE

        const val MODE_ONE = 1
        const val MODE_TWO = 2

        private val dataCenterLazy = lazy { DataCenter() }

        fun getInstance(): DataCenter {
            return fetchInstance()
        }

        private fun fetchInstance(): DataCenter {
            return dataCenterLazy.value
        }

        private fun notifyEmptyResult2(ka: ((String) -> Unit)?) {
            if (ka != null) {
                ka(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
        }

        private fun onRequestError(ka: (String) -> Unit, e: VolleyError) {
            MainThreadRunner.runOnUiThread {
                notifyError(ka)
            }
        }

        private fun notifyNullResult(ka: ((String) -> Unit)?) {
            if (ka != null) {
                ka(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
        }

        private fun notifyList(ka: (List<DramaItem>) -> Unit, list: List<DramaItem>?) {
            if (list == null) {
                ka(ArrayList())
            } else {
                ka(list)
            }
        }
        private fun parseConfig(
            center: DataCenter,
            ka: (Any?) -> Unit,
            obj: JSONObject?
        ) {
            if (obj != null) {
                val str = obj.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

                try {

                    val parseObject =
                        JSON.parseObject(str, HomeData::class.java)

                    MainThreadRunner.runOnUiThread {
                        invokeWithResult(ka, parseObject)
                    }
                    return
                } catch (e: Exception) {
                }
            }

            MainThreadRunner.runOnUiThread {
                invokeNull(ka)
            }

        }
    }

    private var adConfig: AppConfigResponse.ConfigInfo? = null
    private var withdrawInfoList: MutableList<AppConfigResponse.WithdrawInfo>? = null
    private var balanceInfo: AppConfigResponse.BalanceInfo? = null
    private var loadCount = 0

    private var baseCount = 0

    private var amount: String? = null


    private var limit: Int? = null
    private var lotteryCount = 0

    // Divides the balance by the matching withdraw ratio when the marker is present, otherwise only formats it
    private fun buildSignature(balanceInfo: AppConfigResponse.BalanceInfo, balance: String): String {
        val amount1 = amount
        if (amount1 != null && amount1.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
            val userWithdrawInfo = balanceInfo.userWithdrawInfo
            val withdrawConfigId = userWithdrawInfo?.configId
            if (withdrawConfigId != null) {
                val configId = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + withdrawConfigId
                val balanceStr = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + balance
                val withdrawBalanceRatioConfigs = balanceInfo.withdrawBalanceRatioConfigs
                if (withdrawBalanceRatioConfigs != null) {
                    for (ratioConfig in withdrawBalanceRatioConfigs) {
                        if (ratioConfig != null && ratioConfig.configId == withdrawConfigId) {
                            val disPlayStr =
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + ratioConfig
                            val ratio = BigDecimal(ratioConfig.withdrawRatio).multiply(BigDecimal(0.01)).toString()
                            val str =
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + ratio
                            val divided = DecimalUtils.divideToString(balance, ratio, 4).toString()
                            val result = DecimalUtils.formatString(divided)
                            val str2 =
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + divided
                            return result
                        }
                    }
                }
            }
        }
        return DecimalUtils.formatString(balance)
    }

    private fun updateRate(money: Double?, rate: Double?, withdrawConfigId: Int?, walletCycle: Int?) {
        val json = JSONObject().apply {
            put(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        }
        val str = MmkvHelper.readValue(json)
        val o = JSONObject(str)
        val dataObj = o.optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val balanceInfo = balanceInfo
        if (balanceInfo != null) {
            if (money != null) {
                balanceInfo.balance = money
                dataObj?.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), balanceInfo.balance)
                balanceInfo.showBalance = buildSignature(balanceInfo, money.toString())
                dataObj?.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), balanceInfo.showBalance)
            }
            if (withdrawConfigId != null) {
                dataObj?.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), withdrawConfigId)
            }
            if (walletCycle != null) {
                dataObj?.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), walletCycle)
            }
        }
        o.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), dataObj)
        saveObject(o)
    }

    private fun createMapper(): BiFunction<List<DramaInfo>, Boolean, List<DramaItem>> {
        return object : BiFunction<List<DramaInfo>, Boolean, List<DramaItem>> {
            override fun apply(rawDramas: List<DramaInfo>, forceRefresh: Boolean): List<DramaItem> {
                if (!forceRefresh) {
                    return ArrayList()
                }
                val dataList = ArrayList<DramaItem>()
                for (raw in rawDramas) {
                    val item = DramaItem().apply {
                        gzdpDrama = raw
                    }
                    dataList.add(item)
                    fillItemDefault(item)
                    val configInfo = adConfig
                    if (configInfo != null) {
                        val unlockEpisodeConfigInfo = configInfo.unlockEpisodeConfigInfo
                        if (unlockEpisodeConfigInfo != null) {
                            var unlocked = false
                            val specialConfigs = unlockEpisodeConfigInfo.specialUnlockConfigs
                            if (specialConfigs != null) {
                                for (special in specialConfigs) {
                                    if (special != null && raw.dramaId == special.dramaId) {
                                        item.indexUnlock = special.idx
                                        unlocked = true
                                        break
                                    }
                                }
                            }
                            // No drama-specific entry: fall back to the global unlock episode
                            if (!unlocked) {
                                item.indexUnlock = configInfo.unlockEpisodeConfigInfo.globalUnlockEpisode
                            }
                        }
                        val dramaTypeConfigs = configInfo.dramaTypeConfigs
                        if (dramaTypeConfigs != null) {
                            for (dramaTypeConfig in dramaTypeConfigs) {
                                val specialIdxConfigs = dramaTypeConfig.specialIdxConfigs
                                if (specialIdxConfigs != null) {
                                    for (specialIdxConfig in specialIdxConfigs) {
                                        if (specialIdxConfig.dramaId == raw.dramaId.toString()) {
                                            item.heatType = specialIdxConfig.heatType
                                            item.heatNum = specialIdxConfig.heatNum
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return dataList
            }
        }
    }

    private fun setMode(mode: Int, baseplayCount: Int) {
        this.lotteryCount = mode
        this.baseCount = baseplayCount
        val json = JSONObject().apply {
            put(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        }
        MmkvHelper.readValue(json)?.let {
            try {
                val o = JSONObject(it)
                o.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), lotteryCount)
                o.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), baseCount)
                saveObject(o)
            } catch (_: Exception) {
            }
        }
    }

}
