package com.syvetor.drama.datacenter

import android.annotation.SuppressLint
import com.alibaba.fastjson.JSON
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import unnamed.AppConfigResponse
import unnamed.DramaDetail
import unnamed.DramaInfo
import unnamed.DramaItem
import unnamed.MainThreadRunner
import unnamed.MmkvHelper
import unnamed.StringDecoder

class DataCenter private constructor() {

    companion object {
        const val MODE_ONE = 1
        const val MODE_TWO = 2

        private const val CACHE_TIME_FOREVER = Long.MAX_VALUE
        private const val CACHE_TIME_DEFAULT = 600_000L

        private val dataCenterLazy: Lazy<DataCenter> = lazy { DataCenter() }
        fun getInstance(): DataCenter {
            return dataCenterLazy.value
        }
    }

    private var adConfig: AppConfigResponse.ConfigInfo? = null
    private var memberInfo: AppConfigResponse.MemberInfo? = null
    private var balanceInfo: AppConfigResponse.BalanceInfo? = null
    private var rewardItems: List<AppConfigResponse.RewardItem>? = null
    private var loadState: Int = 0
    private var loadCount: Int = 0

    fun loadMemberGoodsConfigs(callback: (List<AppConfigResponse.MemberInfo.MemberGoods>?) -> Unit) {
        adConfig?.let {
            callback(memberInfo?.memberGoodsConfigs)
        } ?: loadAppConfig(callback = {
            callback(
                memberInfo?.memberGoodsConfigs
            )
        })
    }

    private var currentDrama: DramaItem? = null
    fun setSelectedDrama(drama: DramaItem?) {
        currentDrama = drama
    }

    fun requestDramaListHistory(callback: (List<DramaItem>) -> Unit) {
        ensureLoaded {
            if (it == MODE_TWO) {
                MainThreadRunner.post { callback(ArrayList()) }
            } else {
                loadDramaItems(
                    timeoutMs = Long.MAX_VALUE,
                    callback = object :
                        Function1<List<DramaItem>, Unit> {
                        override fun invoke(p1: List<DramaItem>) {
                            MainThreadRunner.post { callback(p1) }
                        }
                    }
                )
            }
        }
    }

    fun requestUserStatisticalData(callback: (AppConfigResponse.UserStatistics) -> Unit) {
        loadUserInfoAsync {
            MainThreadRunner.post { getUserInfo()?.let { callback(it) } }
        }
    }

    @SuppressLint("CheckResult")
    fun fetchDramaList(
        dataIds: List<String>,
        dramaId: Long,
        callback: (List<DramaItem>) -> Unit
    ) {
        Observable.zip(Observable.create<List<DramaInfo>> { emitter ->
            requestDramaDetailByDramaId(dataIds, emitter)
        }, Observable.create<DramaInfo> { emitter ->
            requestDramaDetailByDramaId(dramaId, emitter)
        }, createMapper())
            .subscribeOn(Schedulers.io())
            .subscribe({ allDramas ->
                dispatchListAsync(callback, allDramas)
            }, { t ->
                notifyError(callback, t)
            })
    }

    fun requestMinEcpm(callback: (String) -> Unit) {
        requestIndexNeedConfig(Long.MAX_VALUE) {
            adConfig?.let { callback(it.minEcpm) }
        }
    }

    private var dramaDetail: DramaDetail? = null

    fun setAdConfig(dramaDetail: DramaDetail?) {
        this.dramaDetail = dramaDetail
    }

    private var cachedList: List<AppConfigResponse.ViewDramaRecord>? = null
    private var limit: Int? = null
    private var amount: String? = null
    fun applyDramaRules(detail: DramaItem, autoIncreaseDramaRecord: Boolean) {
        cachedList?.let { drams ->
            templist@ for (dram in drams) {
                if (detail.gzdpDrama.dramaId.toString() == dram.dramaId) {
                    if (autoIncreaseDramaRecord) {
                        detail.gzdpDrama.current = dram.lastViewNo
                    }
                    detail.lastViewNo = dram.lastViewNo
                    detail.lastViewTime = dram.lastViewTime
                    detail.unlockEpisodes = dram.unLockEpisodes
                    detail.finishedEpisodes = dram.finishEpisodes
                    detail.viewOrder = dram.viewOrder
                    detail.receiveFinishAwardNo = dram.receiveFinishAwardNo


                    //region   处理默认解锁集
                    val episodes = sortedSetOf<DramaItem.Episode>()
                    for (i in 1..detail.gzdpDrama.total) {
                        episodes.add(DramaItem.Episode.create(i, true))
                    }

                    val freeEpisodes = sortedSetOf<DramaItem.Episode>()
                    detail.unlockEpisodes?.forEach { episodeStr ->
                        val parts =
                            episodeStr.split(*arrayOf<String>())
                        if (parts.isNotEmpty()) {
                            try {
                                if (parts.size > 1) {
                                    val min = Integer.parseInt(parts[0])
                                    val max = Integer.parseInt(parts[1])
                                    for (j in min..max) {
                                        freeEpisodes.add(DramaItem.Episode.create(j, false))
                                    }
                                } else {
                                    val episodeNo = Integer.parseInt(parts[0])
                                    freeEpisodes.add(DramaItem.Episode.create(episodeNo, false))
                                }
                            } catch (_: Exception) {
                            }
                        }
                    }

                    //给到默认的默认剧集
                    for (i in 1..detail.indexUnlock) {
                        freeEpisodes.add(DramaItem.Episode.create(i, false))
                    }

                    episodes.removeAll(freeEpisodes)
                    episodes.addAll(freeEpisodes)
                    val episodesList = ArrayList<DramaItem.Episode>()
                    episodesList.addAll(episodes)
                    detail.episodes = episodesList

                    //剧集已完成的情况
                    detail.finishedEpisodes?.forEach { episodeStr ->
                        val parts =
                            episodeStr.split(*arrayOf<String>())
                        if (parts.isNotEmpty()) {
                            try {
                                if (parts.size > 1) {
                                    val min = Integer.parseInt(parts[0])
                                    val max = Integer.parseInt(parts[1])
                                    for (j in min..max) {
                                        detail.episodes[j - 1].finished = true
                                    }
                                } else {
                                    val episodeNo = Integer.parseInt(parts[0]) - 1
                                    detail.episodes[episodeNo].finished = true
                                }
                            } catch (_: Exception) {
                            }
                        }
                    }
                    break@templist
                }
            }
        }
    }


    private var pageCount: Int = 0

    fun requestDisplayString(level: Int, phone: Int, price: Int, calback: (String) -> Unit) {
        requestDramaUrl(level, phone, price, null, calback)
    }

    private var lastStatus: Int? = null
    fun checkNewUserRedPocket(callback: (canReceive: Boolean, pageCount: Int) -> Unit) {
        val json = JSONObject()
        json.put(
            StringDecoder.decrypt(byteArrayOf(), byteArrayOf()),
            StringDecoder.decrypt(byteArrayOf(), byteArrayOf())
        )
        MmkvHelper.readValue(json)?.let {
            try {
                JSON.parseObject(it, AppConfigResponse::class.java)?.let { info ->
                    lastStatus = info.firstUnlockAwardStatus
                    pageCount = info.pageCount
                }
            } catch (e: Exception) {

            }
        }
        lastStatus?.let {
            if (lastStatus == null || lastStatus != 1) {
                callback(false, pageCount)
            } else {
                callback(true, pageCount)
            }
        } ?: loadAppConfig {
            lastStatus?.let {
                if (lastStatus == null || lastStatus != 1) {
                    callback(false, pageCount)
                } else {
                    callback(true, pageCount)
                }
            }
        }


    }

    // 缓存相关变量
    private var cachedItems: List<DramaInfo>? =
        null
    private var cacheTime: Long = 0L

    fun searchDrama(keyword: String, callback: (List<DramaItem>) -> Unit) {
        val results = mutableListOf<DramaItem>()

        loadDramaItemsAsync(
            1800_000,
            DramaSearchCallback(
                keyword,
                results,
                callback
            )
        )
    }


    /**
     * 获取返利文案
     * @param callback 回调函数，返回返利文案
     */
    fun queryFanliText(index: String, callback: (String) -> Unit) {
        getBalanceInfo(ShowFanliCallback(index, callback, this))
    }

    private var lastPlayedDrama: DramaItem? = null

    fun getLastPlayedDrama(): DramaItem? {
        return lastPlayedDrama
    }

}
