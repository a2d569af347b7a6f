package com.syvetor.drama.datacenter

import com.alibaba.fastjson.JSON
import com.syvetor.drama.model.DramaNetModel
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import org.json.JSONObject
import unnamed.AppConfigResponse
import unnamed.DramaItem
import unnamed.HomeData
import unnamed.MainThreadRunner
import unnamed.ReceiveAwardBean
import unnamed.MmkvHelper
import unnamed.StringDecoder

class DataCenter private constructor() {
    private var userData: Int = 0

    private val booleanCallbacks = CopyOnWriteArrayList<(Boolean) -> Unit>()
    private var pendingRequest = AtomicBoolean(false)

    /**
     * 主页数据
     */
    fun requestHomeData(unit: (HomeData) -> Unit) {
        DramaNetModel.getInstance()
            .getHomeData(
                { response ->
                    unit(JSON.parseObject(response.toString(), HomeData::class.java))
                }) { _ ->
            }
    }

    fun requestDramaDetail(dramaId: String, callback: (DramaItem) -> Unit) {
        val list: MutableList<String> = ArrayList()
        list.add(dramaId)
        requestDramaDetail(list) { items ->
            if (items.isNotEmpty()) {
                callback(items[0])
            }
        }
    }

    fun requestDramaDetail(dramaIds: List<String>, callback: (List<DramaItem>) -> Unit) {
        fetchDramaDetail(dramaIds, -1L) { items ->
            callback(items)
        }
    }

    fun requestString(first: Int, second: Int, third: Int, extra: String?, callback: (String) -> Unit) {
        DramaNetModel.getInstance()
            .requestString(first, second, third, extra, { response ->
                callback(response.toString())
            }) { _ ->
            }
    }

    fun requestReceiveAward(onSuccess: ((ReceiveAwardBean) -> Unit)?, onFailure: ((String) -> Unit)?) {
        DramaNetModel.getInstance().receiveAward({ response ->
            val bean = JSON.parseObject(response.toString(), ReceiveAwardBean::class.java)
            onSuccess?.invoke(bean)
        }) { error ->
            onFailure?.invoke(error.toString())
        }
    }


    /**
     * 新人推荐剧
     */
    fun getNewUserRecommend(unit: (List<AppConfigResponse.ConfigInfo.RecommendDrama>) -> Unit) {
        if (maxStep != null) {
            unit(maxStep!!.recommendDramaConfigs)
            return
        }
        requestWithDefaultTimeout {
            val item = getAdConfig()
            if (item != null)
                unit(item.recommendDramaConfigs)
        }
    }


    /**
     * 提现信息 -- 当前提现的金额
     */
    fun getBalanceInfo(unit: (AppConfigResponse.BalanceInfo) -> Unit) {
        fun dispatchConfig(info: AppConfigResponse.BalanceInfo) {
            MainThreadRunner.post { unit(info) }
        }

        // 缓存获取
        val data = MmkvHelper.readValue(
            JSONObject().apply {
                put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            })
        if (data != null) {
            try {
                val parseObject = JSON.parseObject(data, AppConfigResponse::class.java)
                parseObject?.let {
                    balanceInfo = parseObject.balanceInfo
                }
            } catch (e: Exception) {
            }
        }

        if (balanceInfo != null) {
            balanceInfo!!.showBalance = formatValue(balanceInfo!!, balanceInfo!!.balance.toString())
            dispatchConfig(balanceInfo!!)
            return
        }

        requestWithDelay {
            val it = getCurrentItem()
            if (it != null) {
                it.showBalance = formatValue(it, it.balance.toString())
                MainThreadRunner.post { unit(it) }
            }
        }
    }

    private fun getCurrentItem(): AppConfigResponse.BalanceInfo? {
        if (balanceInfo != null) {
            return balanceInfo
        }

        val obj = JSONObject()
        obj.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val json = MmkvHelper.readValue(obj)
        if (json != null) {
            try {
                val parseObject = JSON.parseObject(json, AppConfigResponse::class.java)
                if (parseObject == null) {
                    return null
                }
                return parseObject.balanceInfo
            } catch (e: Exception) {
            }
        }
        return null
    }

    // 触发延时回调
    private fun requestWithDelay(delayMillis: Long = 0L, callback: (Boolean) -> Unit) {
        if (booleanCallbacks.add(callback) && pendingRequest.compareAndSet(false, true)) {
            MainThreadRunner.postDelayed({
                val has = getCurrentItem() != null
                pendingRequest.set(false)
                val iterator = booleanCallbacks.iterator()
                while (iterator.hasNext()) {
                    val cb = iterator.next()
                    cb(has)
                    booleanCallbacks.remove(cb)
                }
            },delayMillis)
        }
    }

    /**
     * 获取用户模式
     */
    private var amount: String? = null
    fun getUserMode(unit: (String?) -> Unit) {
        if (amount != null) {
            unit(amount)
            return
        }
        requestWithDefaultTimeout {
            val json = getSessionKey()
            if (json == null) {
                unit(null)

            } else {
                unit(json)
            }
        }
    }

    /**
     * 获取当前等级
     */
    fun getConfigInfoId(): AppConfigResponse.MemberInfo.UserMemberInfo? {
        return memberInfo?.userMemberInfo
    }


    // 是否包含
    fun containsKeyword(input: String?): Boolean {
        if (input == null) {
            return false
        }
        return input.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    private var memberInfo: AppConfigResponse.MemberInfo? = null


    // 缓存的集合
    private var viewRecords : List<AppConfigResponse.ViewDramaRecord>? = null
    // 缓存的新人配置
    private var maxStep : AppConfigResponse.ConfigInfo? = null
    // 获取的提现配置项
    private var withdrawConfig : List<AppConfigResponse.WithdrawInfo>? = null
    private var pageCount : Int = 0


    fun getWithdrawGuideTest(callback: (Int) -> Unit) {
        if (pageCount > 0) {
            callback(pageCount)
            return
        }

        val data = MmkvHelper.readValue(JSONObject().apply {
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        })
        if (data != null) {
            try {
                val parseObject = JSON.parseObject(data, AppConfigResponse::class.java)
                if (parseObject != null) {
                    pageCount = parseObject.noAdDays
                    callback(pageCount)
                    return
                }
            } catch (e: Exception) {
            }
        }

        requestWithDefaultTimeout {
            getWithdrawGuideTest(callback)
        }
    }

    // 获取新人状态
    private fun getAdConfig() : AppConfigResponse.ConfigInfo? {
        if(maxStep != null) {
            return maxStep
        }

        val data = MmkvHelper.readValue(JSONObject().apply {
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        })
        if (data != null) {
            try {
                val parseObject = JSON.parseObject(data, AppConfigResponse::class.java)
                if (parseObject != null) {
                    if(parseObject.hasAdV2Config) {
                        return parseObject.adV2Config
                    }
                    return null
                }
            } catch (e: Exception) {
            }
        }
        return null
    }


    fun updateCurrentLevel(reachMinWithdrawTimes: Int) {
        if (balanceInfo != null) {
            balanceInfo?.userWithdrawInfo?.reachMinWithdrawTimes = reachMinWithdrawTimes
        }

        val baseKey = JSONObject().apply {
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
        val json = MmkvHelper.readValue(baseKey)
        val jsonObject = JSONObject(json)
        val parseObject = jsonObject.optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        parseObject?.optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))?.run {
            try {
                put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), reachMinWithdrawTimes)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            parseObject.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), this)
            jsonObject.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()),parseObject)
            saveObject(jsonObject)
        }
    }

    fun getGlobalAdAwardTicket(unit: (Int) -> Unit){
        if (maxStep != null) {
            unit(maxStep!!.globalAdAwardTicket)
            return
        }

        requestWithDefaultTimeout {
            val item = getAdConfig()
            if (item != null) {
                unit(item.globalAdAwardTicket)
            }
        }
    }

    /**
     * 根据剧的id 获取播放记录
     */
    fun getEpisodeUnlockCount(dramaInfo: DramaItem): Int {
        val episodeCount = dramaInfo.unlockedEpisodeCount
        if (episodeCount > 0) {
            return episodeCount
        }

        if (viewRecords != null) {
            for (item in viewRecords!!) {
                val gzdpDrama = dramaInfo.gzdpDrama
                val gzdpDramaId = gzdpDrama != null && item.dramaId == gzdpDrama.dramaId.toString()
                if (gzdpDramaId) {
                    val count = item.viewOrder
                    if (count > 0) {
                        dramaInfo.unlockedEpisodeCount = count
                        return count
                    }
                }

                val ksDrama = dramaInfo.ksDrama
                val contains = ksDrama != null && item.dramaId == ksDrama.drama.dramaId.toString()
                if (contains) {
                    val count = item.viewOrder
                    if (count > 0) {
                        dramaInfo.unlockedEpisodeCount = count
                        return count
                    }
                }
            }
        }
        return baseCount + 1
    }

    // 已解锁的剧集数
    private var baseCount = 0
    fun getCachedTicketCount( unit: ((Int) -> Unit)? ) {
        // 缓存读取
        val data = MmkvHelper.readValue(JSONObject().apply {
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        })
        if (data != null && data.length > 0) {
            if(unit == null)return
            try {
                unit(Integer.parseInt(data))
                return
            } catch (e: Exception) {
            }
        }


        if (pendingRequest.compareAndSet(false, true)) {
            DramaNetModel.getInstance().getAwardTicketCount({
                saveObject(it)
            }) {
                pendingRequest.set(false)
            }
        } else {
            MainThreadRunner.post {
                getCachedTicketCount(unit)
            }
        }
    }


    private var balanceInfo: AppConfigResponse.BalanceInfo? = null

    companion object {

        const val MODE_ONE = 1

        const val MODE_TWO = 2


        private const val TEN_MINUTES_MS = 10 * 60 * 1000L


        private const val DEFAULT_TIMEOUT_MS = 30000L


        private const val MAX_LONG = Long.MAX_VALUE


        private val list_key = StringDecoder.decode(byteArrayOf(), byteArrayOf())


        private val dataCenter by lazy { DataCenter() }

        fun getInstance(): DataCenter {
            return dataCenter
        }
    }


}
