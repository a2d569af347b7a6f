/*
 * Records a popup click and posts DramaEvent(1), the event that other handlers post when closing,
 * whatever Boolean the caller passes.
 */
package com.syvetor.drama.play

import org.greenrobot.eventbus.EventBus
import unnamed.DramaEvent
import unnamed.DramaTracker
import unnamed.StringDecoder

class MovieTicketDialogPopupCallback1(private val activity: DramaPlayActivity) : (Boolean) -> Unit {
    override fun invoke(isExchangeXj: Boolean) {
        DramaTracker.trackPopupClick(activity.dramaItem, activity.moduleName, activity.moduleOrder, activity.searchKeywords, StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        EventBus.getDefault().post(DramaEvent(1))
    }

}
