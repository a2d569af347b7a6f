package com.syvetor.drama.datacenter

import android.os.SystemClock
import com.alibaba.fastjson.JSON
import com.syvetor.drama.model.DramaNetModel
import com.syvetor.drama.util.OperateModeUtil
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject
import unnamed.AppConfigResponse
import unnamed.DramaItem
import unnamed.DramaSummary
import unnamed.MainThreadRunner
import unnamed.MmkvHelper
import unnamed.StringDecoder

class DataCenter {
    // 配置数据
    private val isRequesting = AtomicBoolean()
    private var expireTime: Long = 0
    private var flag: Boolean? = null
    private var currentIndex: Int = 0
    private var lotteryCount: Int = 0
    private var baseCount: Int = 0
    private var cachedList: List<AppConfigResponse.ViewDramaRecord>? = null
    private var cachedUser: AppConfigResponse.UserStatistics? = null
    private var adConfig: AppConfigResponse.ConfigInfo? = null
    private var withdrawInfos: List<AppConfigResponse.WithdrawInfo>? = null
    private var pageCount: Int = 0
    private var loadCount: Int = 0

    companion object {
        const val FIRST_TYPE = 1
        const val SECOND_TYPE = 2
        private const val MAX_DURATION = Long.MAX_VALUE
        private const val MIN_DURATION = Long.MIN_VALUE
        private const val TEN_MINUTES_MS = 600000L
        private val LABEL = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        // 单例，首次使用时创建
        private val dataCenter: DataCenter by lazy { DataCenter() }

        fun getInstance(): DataCenter {
            return dataCenter
        }
    }

    /**
     * 请求剧集视频
     * @param dramaItem 剧集基础信息
     * @param dramaId 短剧ID
     * @param dramaNumber 剧集编号
     * @param isUnlocked 是否已解锁
     * @param sourceId 质量源
     * @param sourceBaseUrl 质量基础URL
     * @param sourceQuality 质量等级
     * @param successCallback 成功回调
     * @param failureCallback 失败回调
     */
    fun requestEpisodeVideo(
        dramaItem: DramaItem,
        dramaId: Long,
        dramaNumber: Int,
        isUnlocked: Int,
        sourceId: String,
        sourceBaseUrl: String,
        sourceQuality: Int,
        successCallback: ((Int?) -> Unit)?,
        failureCallback: ((String?) -> Unit)?
    ) {
        // 调试日志文本
        val logMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dramaId +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dramaNumber +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isUnlocked

        // 发起网络请求
        DramaNetModel.getInstance().fetchEpisodeVideo(
            dramaId, dramaNumber, isUnlocked, sourceId,
            sourceBaseUrl, sourceQuality,
            { response -> detailsSuccessCallback(this, isUnlocked, dramaItem, failureCallback, successCallback, response) },
            { error -> detailsErrorCallback(this, failureCallback, error) }
        )
    }

    /**
     * 请求最新剧集ID
     * @param newestIDCallBack 结果回调
     */
    fun requestDramaListHistoryOnlyID(newestIDCallBack: (String?) -> Unit) {
        // 优先使用缓存数据
        cachedList?.takeIf { it.isNotEmpty() }?.let { list ->
            list[0].dramaId?.let { dramaId ->
                newestIDCallBack(dramaId)
                return
            }
        }

        requestWithDefaultTimeout(this, 0, onLoaded@{ _: Boolean ->
            cachedList?.takeIf { it.isNotEmpty() }?.let { list ->
                list[0].dramaId?.let { dramaId ->
                    newestIDCallBack(dramaId)
                    return@onLoaded
                }
            }
            newestIDCallBack(null)
        }, 1, null)
    }

    /**
     * 请求用户电影票信息
     * @param callback 结果回调
     */
    fun requestUserMovieTicket(callback: (probability: Int?, baseScore: Int?) -> Unit) {
        // 从缓存获取数据
        val jsonObject = JSONObject()
        jsonObject.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )

        MmkvHelper.read(jsonObject)
            ?.let { jsonString ->
                try {
                    JSON.parseObject(jsonString, AppConfigResponse::class.java)
                        ?.let { response ->
                            lotteryCount = response.currMovieTicket
                            baseCount = response.totalMovieTicket
                        }
                } catch (e: Exception) {
                    // 缓存解析失败时忽略
                }
            }

        fetchWithCallback(1800000L, userMovieTicketCallback(callback, this))
    }

    /**
     * 获取下一个可提现余额信息
     * @param withdrawInfoFun 结果回调
     */
    fun nextBalanceCouldWithDrawInfo(withdrawInfoFun: (AppConfigResponse.WithdrawInfo) -> Unit) {
        requestIndexNeedConfig(-1) { _ ->
            loadWithdrawInfo(withdrawInfoCallback(this, withdrawInfoFun))
        }
    }

    /**
     * 请求解锁剧集配置
     * @param callback 结果回调，在主线程执行
     */
    fun unlockEpisodeConfigInfo(callback: (sLock: Int?) -> Unit) {
        // 优先使用缓存数据
        adConfig?.unlockEpisodeConfigInfo?.let { unlockConfig ->
            MainThreadRunner.runInMainThread { callback(unlockConfig.lockCount) }
            return
        }

        requestWithDefaultTimeout(this, 0, onLoaded@{ _: Boolean ->
            adConfig?.unlockEpisodeConfigInfo?.let { unlockConfig ->
                MainThreadRunner.runInMainThread { callback(unlockConfig.lockCount) }
                return@onLoaded
            }
            MainThreadRunner.runInMainThread { callback(0) }
        }, 1, null)
    }

    /**
     * 检查新用户状态
     * @param callback 结果回调（isNew: 是否为新用户）
     */
    fun checkNewUserNow(callback: ((isNew: Boolean) -> Unit)?) {
        memberUserWhetherItWorks(Long.MAX_VALUE, callback)
    }

    /**
     * 读取缓存中的整数配置，无值或解析失败时返回 0
     */
    fun getDramaIdInfo(): Int {
        if (OperateModeUtil.getInstance().isWeakNetEarnMode()) {
            val jsonObject = JSONObject()
            jsonObject.put(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )

            val jsonString = MmkvHelper.read(jsonObject)
            if (jsonString?.isNotEmpty() == true) {
                return try {
                    Integer.parseInt(jsonString)
                } catch (e: Exception) {
                    0
                }
            }
        }
        return 0
    }


    /**
     * 是否有摇奖
     */
    fun containsLotteryFlag(jsonInfo: String?): Boolean {
        return jsonInfo?.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf())) ?: false
    }

    /**
     * 保存行为记录
     */
    fun saveProgress(playSec: Long?, index: Int?) {
        if (playSec == null && index == null) return

        playSec?.let { expireTime = it }
        index?.let { currentIndex = it }

        val jsonConfig = JSONObject()
        jsonConfig.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        val networkConfig = MmkvHelper.read(jsonConfig)
        if (networkConfig != null) {
            try {
                val json = JSONObject(networkConfig)
                playSec?.let {
                    json.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), it)
                }
                index?.let {
                    json.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), it)
                }
                saveObject(this, json, 0, 2, null)
            } catch (e: Exception) {
                // 缓存解析失败时忽略
            }
        }
    }

    /**
     * 检查新用户状态（优先从缓存获取）
     */
    fun isNewUser(callback: (isNew: Boolean) -> Unit) {
        // 优先从缓存获取
        val jsonStr = MmkvHelper.read(JSONObject().apply {
            put(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        })

        jsonStr?.let { json ->
            try {
                JSON.parseObject(json, AppConfigResponse::class.java)?.let {
                    flag = it.newUser
                }
            } catch (e: Exception) {
                // 缓存解析失败时忽略
            }
        }

        flag?.let {
            callback(it)
            return
        }
        // 发起新请求
        requestWithDefaultTimeout(this, 0, { _: Boolean ->
            flag?.let { callback(it) }
        }, 1, null)
    }

    /**
     * 请求全部剧目列表
     * @param callback 结果回调
     */
    fun requestAllDramaListByFirstHeatType(callback: (List<DramaSummary>) -> Unit) {
        val elapsedRealtime = SystemClock.elapsedRealtime()
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val logMsg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + elapsedRealtime

        loadDramaItemsAsync(
           Long.MAX_VALUE, allDramaListByFirstHeatTypeCallback(
                    elapsedRealtime, this,
                    callback
                )
            )
    }

    fun getWithdrawVersion(): Int {
        return pageCount
    }

    fun isLotteryAndLevelWithdrawVersion(isLotteryAndLevelWithdraw: (isLottery: Boolean, level: Int?) -> Unit) {
        DataCenter.getInstance().requestVersionInfo { info: String? ->
            if (containsLotteryFlag(info)) {
                isLotteryAndLevelWithdraw(true, getLoadState(this))
            } else {
                isLotteryAndLevelWithdraw(false, getLoadState(this))
            }
        }
    }
}
