package com.syvetor.drama.datacenter

import com.alibaba.fastjson.JSON
import com.syvetor.drama.model.DramaNetModel
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject
import unnamed.AppConfigResponse
import unnamed.DramaCover
import unnamed.DramaItem
import unnamed.DramaQuery
import unnamed.MainThreadRunner
import unnamed.MmkvHelper
import unnamed.ReceiveAwardBean
import unnamed.StringDecoder
import unnamed.UserInfo2

class DataCenter {

    companion object {
        private const val MAX_LONG: Long = 9223372036854775807L
        private const val MIN_LONG = Long.MIN_VALUE

        const val MODE_ONE = 1

        const val MODE_TWO = 2

        private val DECODED_KEY = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
        private const val TEN_MINUTES_MS = 10 * 60 * 1000L
        private const val DEFAULT_TIMEOUT_MS = 30 * 1000L

        private val dataCenter by lazy { DataCenter() }

        fun getInstance() = dataCenter

    }

    private var cachedUser: AppConfigResponse.UserStatistics? = null
    private var cachedDramaCount: Int = 0
    private var cachedState: Int = 0
    private var expireTime: Long = 0L
    private var currentIndex = -1
    private var mItems: List<AppConfigResponse.WithdrawInfo>? = null
    private var currentDrama: DramaItem? = null
    private val isRequesting = AtomicBoolean()
    private var pending = AtomicBoolean()

    // 检查彩票和等级提现
    fun checkLotteryAndLevelWithdraw(isLotteryAndLevelWithdraw: (Boolean) -> Unit) {
        getInstance().requestWithdrawType {
            if (isLotteryAndLevelWithdrawType(it)) {
                isLotteryAndLevelWithdraw(true)
            } else {
                isLotteryAndLevelWithdraw(false)
            }
        }
    }

    fun requestUserInfo(
        item: DramaItem,
        query: DramaQuery,
        onCallback: ((UserInfo2) -> Unit)?,
        onError: ((String) -> Unit)?
    ) {
        DramaNetModel.getInstance()
            .requestUserInfo(
                query,
                { jsonObject ->
                    handleUserInfoResponse(
                        item,
                        onCallback,
                        onError,
                        jsonObject
                    )
                },
                { error -> postUserInfoError(onError, error) }
            )
    }

    fun requestDramaDetailKS(
        ks: DramaCover,
        onCallback: (DramaItem?) -> Unit
    ) {
        val dramaItem = DramaItem().apply {
            dramaSourceType = 2
            this.ksDrama = ks
        }
        ks.tubeData?.let { tubeData ->
            requestWithDefaultTimeout {
                getItemList()?.forEachIndexed { _, viewDramaRecord ->
                    if (tubeData.id.toString() == viewDramaRecord.dramaId) {
                        // 数据赋值
                        dramaItem.lastViewNo = viewDramaRecord.lastViewNo
                        dramaItem.lastViewTime = viewDramaRecord.lastViewTime
                        dramaItem.unlockEpisodes = viewDramaRecord.unLockEpisodes
                        dramaItem.finishedEpisodes = viewDramaRecord.finishEpisodes
                        dramaItem.viewOrder = viewDramaRecord.viewOrder
                        dramaItem.receiveFinishAwardNo = viewDramaRecord.receiveFinishAwardNo

                        // 初始化剧集列表
                        val episodes = sortedSetOf<DramaItem.Episode>()
                        val lockedEpisodes = sortedSetOf<DramaItem.Episode>()

                        // 添加剧集到列表
                        for (i in 1..tubeData.episodeCount) {
                            episodes.add(DramaItem.Episode.create(i, true))
                        }

                        // 解析解锁剧集信息
                        dramaItem.unlockEpisodes?.forEach { info: String ->
                            val parts = info.split(*emptyArray<String>())
                            if (parts.isNotEmpty()) {
                                try {
                                    if (parts.size > 1) {
                                        val begin = Integer.parseInt(parts[0])
                                        val end = Integer.parseInt(parts[1])
                                        for (j in begin..end) {
                                            lockedEpisodes.add(DramaItem.Episode.create(j, false))
                                        }
                                    } else {
                                        lockedEpisodes.add(
                                            DramaItem.Episode.create(
                                                Integer.parseInt(
                                                    parts[0]
                                                ), false
                                            )
                                        )
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        }

                        // 解析解锁指定剧集
                        if (dramaItem.indexUnlock >= 1) {
                            for (j in 1..dramaItem.indexUnlock) {
                                lockedEpisodes.add(
                                    DramaItem.Episode.create(
                                        j,
                                        false
                                    )
                                )
                            }
                        }

                        episodes.removeAll(lockedEpisodes)
                        episodes.addAll(lockedEpisodes)
                        dramaItem.episodes = ArrayList<DramaItem.Episode>().apply {
                            addAll(episodes)
                        }

                        // 标记已完成的剧集
                        dramaItem.finishedEpisodes?.forEach { s: String ->
                            val parts = s.split(*emptyArray<String>())
                            if (parts.isNotEmpty()) {
                                try {
                                    if (parts.size > 1) {
                                        val r1 = Integer.parseInt(parts[0])
                                        val r2 = Integer.parseInt(parts[1])
                                        for (k in r1..r2) {
                                            dramaItem.episodes!![k - 1].finished = true
                                        }
                                    } else {
                                        dramaItem.episodes!![Integer.parseInt(parts[0]) - 1].finished = true
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        }
                        return@requestWithDefaultTimeout
                    }
                }
            }
        }
        MainThreadRunner.runOnMainThread {
            onCallback(dramaItem)
        }
    }

    fun getUserExpAndLevel(onCallback: (Long, Int) -> Unit) {
        val contentJson = JSONObject()
        contentJson.put(
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ), StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        )
        val value = MmkvHelper.readValue(contentJson)
        if (value != null) {
            try {
                val appConfigResponse = JSON.parseObject(
                    value,
                    AppConfigResponse::class.java
                )
                appConfigResponse?.let {
                    expireTime = it.userExp
                    currentIndex =
                        it.userLevel
                    onCallback(
                        expireTime,
                        currentIndex
                    )

                    return
                }
            } catch (e: Exception) {
            }
        }

        requestWithDefaultTimeout {
            onCallback(expireTime, currentIndex)
        }
    }

    fun receiveAward(
        item: DramaItem,
        award: Double?,
        onCallback: ((ReceiveAwardBean) -> Unit)?,
        onError: ((String) -> Unit)?
    ) {

        DramaNetModel.getInstance()
            .requestReceiveAward(
                award,
                { jsonObject ->
                    handleReceiveAwardResponse(
                        onCallback,
                        onError,
                        jsonObject
                    )
                },
                { throwable -> postErrorCallback(onError, throwable) }
            )
    }
}
