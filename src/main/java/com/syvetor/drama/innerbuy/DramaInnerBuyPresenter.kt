/*
 * Serves a member-purchase screen by loading products and carousel dramas, starting payments and
 * reporting every result through the nullable view callback. Each data source answers through
 * nested asynchronous callbacks. For the carousel, the presenter collects drama ids, fetches
 * matching items and hands unmatched ids to DramaUtil. It then pads the list for wrap-around
 * scrolling and picks the start position. After a payment succeeds, a 500 ms timer refreshes
 * member status until a refresh succeeds or three refreshes finish.
 */
package com.syvetor.drama.innerbuy

import android.app.Activity
import android.text.TextUtils
import com.syvetor.basis.componentprovider.syh.ISyhInnerBuyService
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.DramaUtil
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import unnamed.AppConfigResponse
import unnamed.BasePresenter
import unnamed.DramaInnerBuyView
import unnamed.DramaItem
import unnamed.GuideCallback
import unnamed.MainThreadRunner
import unnamed.StringDecoder

class DramaInnerBuyPresenter(
    var callback: DramaInnerBuyView?,
) : BasePresenter {

    val tag = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    /**
     * Holds the current polling subscription; its disposed state also tells refresh results that
     * arrive late to do nothing.
     */
    private var refreshDisposable: Disposable? = null

    /**
     * Counts refreshes finished in the current poll and is reset whenever polling starts.
     */
    private var refreshCount = 0
    private val maxRefreshCount = 3

    override fun pause() {

    }

    override fun resume() {

    }

    override fun destroy() {
        // Pending asynchronous results then reach no view, because every report goes through a
        // null-safe call.
        callback = null
    }

    fun attachView(view: DramaInnerBuyView) {
        callback = view
    }

    /**
     * 获取会员商品列表
     */
    fun queryGoodsList() {
        InnerPay.instance.queryCommodityList(object : GuideCallback<List<AppConfigResponse.MemberInfo.MemberGoods>?> {
            override fun onResult(data: List<AppConfigResponse.MemberInfo.MemberGoods>?) {
                // A null product list is passed on as empty, so the view never receives null here.
                callback?.goodsListCallback(data ?: emptyList())
            }
        })
    }

    fun requestCarouselDramas() {
        DataCenter.instance.loadCarouselDramas { recommendDramas ->
            if (recommendDramas.isNullOrEmpty()) {
                // With no recommendations, an empty list and position 0 are reported without
                // loading the source type or the drama list.
                callback?.carouselDramasCallback(emptyList(), 0)
                return@loadCarouselDramas
            }
            // Only non-empty ids are fetched; recommended entries without an id are converted
            // locally further down.
            val ids = mutableListOf<String>()
            recommendDramas.forEach { recommendDrama ->
                if (!TextUtils.isEmpty(recommendDrama.dramaId)) {
                    ids.add(recommendDrama.dramaId)
                }
            }
            DataCenter.instance.loadDramaSourceType { sourceType ->
                DataCenter.instance.fetchDramaList(ids) { dramaList ->
                    val filteredDramaList = mutableListOf<DramaItem>()
                    // Keeps the recommended order: an entry without an id is built from the source
                    // type, and an entry with an id takes the first fetched item whose gzdpDrama
                    // dramaId string matches, or is dropped if none matches.
                    recommendDramas.forEach { recommendDrama ->
                        if (TextUtils.isEmpty(recommendDrama.dramaId)) {
                            val dramaItem = DramaUtil.toDramaItem(sourceType, recommendDrama)
                            filteredDramaList.add(dramaItem)
                        } else {
                            if (!dramaList.isNullOrEmpty()) {
                                for (dramaItem in dramaList) {
                                    if (dramaItem != null) {
                                        if (recommendDrama.dramaId == dramaItem.gzdpDrama?.dramaId.toString()) {
                                            filteredDramaList.add(dramaItem)
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The built list counts id-less entries too, so 3 ids with 2 matches plus 1
                    // id-less entry gives equal sizes and the else branch runs.
                    if (ids.size > filteredDramaList.size) {
                        // 解码结果未被使用
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        DramaUtil.fetchUpDpDramaByIndex(ids, filteredDramaList) { filteredDramas ->
                            val carouselList = buildCarouselList(filteredDramas)
                            //计算出当前属于哪一个
                            val pair = findCarouselIndex(recommendDramas, carouselList)
                            callback?.carouselDramasCallback(carouselList, pair)
                        }
                    } else {
                        val carouselList = buildCarouselList(filteredDramaList)
                        val pair = findCarouselIndex(recommendDramas, carouselList)
                        callback?.carouselDramasCallback(carouselList, pair)
                    }
                }
            }
        }
    }

    fun pay(activity:Activity, payWay:String, @ISyhInnerBuyService.PayMode mode: Int){
        InnerPay.instance.pay(activity,payWay,mode,object : GuideCallback<String>{
            // Only the order id is kept; the polling below decides whether the view hears about
            // success.
            override fun onResult(orderId: String?) {
                startRefreshMemberUserTimber(orderId)
            }
        },object : GuideCallback<String>{
            override fun onResult(error: String?) {
                // Failure is posted to the main thread with the error text in the place where
                // success passes the order id.
                MainThreadRunner.post {
                    callback?.orderWithCommodityCallback(false, error)
                }
            }
        })
    }

    /**
     * 没收到服务器最新的支付成功状态时,每500ms请求一次
     */
    fun startRefreshMemberUserTimber(orderId: String?){
        // Stops any earlier timer and resets the count, so a second payment starts a fresh poll of
        // up to three refreshes.
        refreshDisposable?.dispose()
        refreshCount = 0
        // The first tick comes after 500 ms, and each tick starts a refresh without waiting for
        // the previous one, so several can be in flight.
        refreshDisposable = Observable.interval( 500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe {
                DataCenter.instance.refreshMemberUser { success ->
                    if (refreshDisposable?.isDisposed != false) return@refreshMemberUser
                    refreshCount++
                    if (success || refreshCount >= maxRefreshCount) {
                        // 获取到结果之后停止定时器
                        refreshDisposable?.dispose()
                        MainThreadRunner.post {
                            callback?.orderWithCommodityCallback(success, orderId)
                        }
                    }
                }
            }
    }

    /**
     * 构造剧集
     */
    private fun buildCarouselList(sourceList: List<DramaItem?>): MutableList<DramaItem?> {
        val dramaList = mutableListOf<DramaItem?>()
        val originalListSize = sourceList.size
        // With at least two items, the last two are copied to the front and the first two to the
        // end, so [A,B,C] becomes [B,C,A,B,C,A,B]; shorter lists are returned unpadded.
        if (originalListSize >= 2) {
            dramaList.add(sourceList[originalListSize - 2])
            dramaList.add(sourceList[originalListSize - 1])
        }
        dramaList.addAll(sourceList)
        if (originalListSize >= 2) {
            dramaList.add(sourceList[0])
            dramaList.add(sourceList[1])
        }
        return dramaList
    }

    /**
     * 寻找到刷新到第几个轮播了
     */
    private fun findCarouselIndex(
        recommendDramas: List<AppConfigResponse.ConfigInfo.RecommendDrama>,
        dramaSourceWithHead: List<DramaItem?>
    ): Int {

        var centerHeatNum = ""
        var centerDramaCode = ""
        // The first entry with center equal to 1 supplies both keys: its dramaName is compared
        // with dramaCode and its dramaId with heatNum.
        for(drama in recommendDramas) {
            if (drama.center == 1) {
                centerDramaCode = drama.dramaName ?: ""
                centerHeatNum = drama.dramaId ?: ""
                break
            }
        }

        val allDramaSize = dramaSourceWithHead.size
        var currentIndex = 0
        for((index, dramaItem) in dramaSourceWithHead.withIndex()) {
            // Six or more entries means at least two real items plus four copies, so only indices
            // 2 to size-3 are searched to skip the copies; size 7 searches 2 to 4. If nothing
            // matches, 0 is returned.
            if (allDramaSize >= 6) {
                //只有集数足够多才高亮标记
                if (index > 1 && index < allDramaSize - 2) {
                    if (dramaItem?.heatNum.toString() == centerHeatNum || dramaItem?.dramaCode == centerDramaCode) {
                        currentIndex = index
                        break
                    }
                }
            } else {
                if (dramaItem?.heatNum.toString() == centerHeatNum || dramaItem?.dramaCode == centerDramaCode) {
                    currentIndex = index
                    break
                }
            }
        }
        return currentIndex
    }
}
