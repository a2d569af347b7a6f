/*
 * Fetches drama details and builds the drama detail view, and sends every result to one listener.
 * requestDramaDetail passes DataCenter's detail straight through. createDramaDetail first asks
 * DataCenter for the lottery/level setting so it can choose a bottom padding. It then has the
 * drama service build the view and sends the results back. All callbacks use a null-safe call, so
 * a null listener drops the results.
 */
package com.syvetor.drama.play.csj

import android.content.Context
import com.blankj.utilcode.util.SizeUtils
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter
import unnamed.BasePresenter
import unnamed.DimenResolver
import unnamed.DramaDetailListener
import unnamed.DramaItem
import unnamed.LogExporter
import unnamed.StringDecoder

class CSJDramaPlayPresenter : BasePresenter {

    /**
     * Each callback reads this property when it runs, so results go to the listener set at that
     * moment.
     */
    var listener: DramaDetailListener?

    constructor(listener: DramaDetailListener?) {
        this.listener = listener
    }


    /**
     * These are resolved once when the presenter is built, converting dimension pixels to dp; the
     * values are passed as leftRight and bottom.
     */
    private val smallPadding = SizeUtils.px2dp(DimenResolver.getDimension(R.dimen.gz_dp_10))
    private val mediumPadding = SizeUtils.px2dp(DimenResolver.getDimension(R.dimen.gz_dp_20))
    private val largePadding = SizeUtils.px2dp(DimenResolver.getDimension(R.dimen.gz_dp_62))

    fun requestDramaDetail(drama_id: String) {
        DataCenter.loadInstance().requestDramaDetail(drama_id
        ) { dramaDetail ->
            LogExporter.exportLog(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            LogExporter.exportLog(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (listener == null))
            listener?.requestDramaDetailResult(dramaDetail)
        }
    }

    fun createDramaDetail(context: Context, dramaItem: DramaItem) {
        DataCenter.loadInstance().checkLotteryAndLevelWithdrawVersion() { showLotteryWithLevel, lotteryLevel ->
            val padding = if (showLotteryWithLevel) {
                if (lotteryLevel == 2) largePadding else mediumPadding
            } else {
                mediumPadding
            }
            ComponentManager.getInstance().getDramaService().loadDramaDetail(
                context = context,
                body = dramaItem.gzdpDrama,
                leftRight = smallPadding,
                bottom = padding,
                // log监听
                iLogListener = null,
                // 具体的视频页面监听器
                requestDramaDetailOnIGZDPDramaListener = listener?.requestDramaDetailOnIGZDPDramaListener(dramaItem),
                // 加载结果监听器
                requestDetailResultListener = {
                    listener?.requestDramaDetailResultDpWidget(it)
                }
            )
        }
    }

    override fun resume() {

    }

    override fun pause() {

    }

    override fun destroy() {

    }
}
