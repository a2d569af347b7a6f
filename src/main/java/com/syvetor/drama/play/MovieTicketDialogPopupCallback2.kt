/*
 * Handles the popup's two outcomes, and both record a click. When true, it only raises the
 * activity's whenCanUserMovieTicketGotoWithdrawPage flag for later handling. When false, it posts
 * DramaEvent(1) instead.
 */
package com.syvetor.drama.play

import org.greenrobot.eventbus.EventBus
import unnamed.DramaEvent
import unnamed.DramaTracker
import unnamed.StringDecoder

class MovieTicketDialogPopupCallback2(private val activity: DramaPlayActivity) : (Boolean) -> Unit {
    override fun invoke(isIxchangeXj: Boolean) {
        if (isIxchangeXj) {
            DramaTracker.trackPopupClick(activity.dramaItem, activity.moduleName, activity.moduleOrder, activity.searchKeywords, StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            // No event is posted on this path, unlike the false branch.
            activity.whenCanUserMovieTicketGotoWithdrawPage = true
        } else {
            DramaTracker.trackPopupClick(activity.dramaItem, activity.moduleName, activity.moduleOrder, activity.searchKeywords, StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            EventBus.getDefault().post(DramaEvent(1))
        }
    }

}
