/*
 * Handles the award text from a big-video step. A null text posts a handler event with code -1 and
 * a decoded message on the default EventBus, calls the close function, then calls dp64Px on the
 * view. Otherwise the balance number view gets the award and close and go actions that carry the
 * same text, cache and active flag. The listener is then told and the view is shown.
 */
package com.syvetor.drama.play

import com.syvetor.basis.componentprovider.syh.bean.ValidCache
import kotlin.jvm.internal.Lambda
import org.greenrobot.eventbus.EventBus
import unnamed.DramaPlayActivityHandler
import unnamed.StringDecoder

/**
 * Without an award posts an error event and closes; otherwise shows the award dialog.
 */
class StartWatchBigVideoLambda(
    private val showRadarRedPacketsDialogCloseFun: () -> kotlin.Unit,
    private val it: RadarRedPacketsView,
    private val validCache: ValidCache,
    private val active: kotlin.Boolean
) : Lambda<kotlin.Unit>(1), (kotlin.String?) -> kotlin.Unit {

    @Override
    override operator fun invoke(coinSumString: kotlin.String?) {
        // Only null takes the error path; an empty string still opens the award dialog.
        if(coinSumString == null){
            EventBus.getDefault().post(DramaPlayActivityHandler().apply {
                code = -1
                message = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            })
            showRadarRedPacketsDialogCloseFun()
            it.dp64Px()
        } else {
            it.tvBalanceNum.setAwardNumber(coinSumString)
            it.tvBalanceNum.setCloseRunnable(
                WatchBigVideoCloseRunnable(
                    it,
                    validCache,
                    active,
                    showRadarRedPacketsDialogCloseFun,
                    coinSumString
                )
            )
            it.tvBalanceNum.setGoRunnable(
                WatchBigVideoGoRunnable(
                    it,
                    validCache,
                    active,
                    showRadarRedPacketsDialogCloseFun,
                    coinSumString
                )
            )
            // The listener is skipped when unset and receives the cache value as text with the
            // active flag.
            it.onBigVideoDialogShow?.invoke(validCache.value.toString(), active)
            it.activeViews()
            it.tvBalanceNum.show()
        }
    }
}
