package com.syvetor.drama.play

import org.greenrobot.eventbus.EventBus
import unnamed.DramaEvent
import unnamed.DramaItem
import unnamed.DramaTracker
import unnamed.StringDecoder
import unnamed.UserInfo2

class MovieTicketISeeCallback(
    private val outer: DramaPlayActivity,
    private val episode: DramaItem.Episode,
    private val balance: UserInfo2
) : Function1<Boolean, Unit> {

    override fun invoke(b: Boolean) {
        // When true, whenCanUserMovieTicketGotoWithdrawPage is set on the activity before the
        // request starts, so the flag is already in place when the request runs. No DramaEvent is
        // posted on this path.
        if (b) {
            DramaTracker.trackPopupClick(
                outer.dramaItem,
                outer.moduleName,
                outer.moduleOrder,
                outer.searchKeywords,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            outer.whenCanUserMovieTicketGotoWithdrawPage = true
            outer.presenterOf().requestUserMovieTicket(
                episode,
                balance
            )
        } else {
            // When false, the steps match the close action: DramaEvent(1) is posted before the
            // movie ticket request.
            DramaTracker.trackPopupClick(
                outer.dramaItem,
                outer.moduleName,
                outer.moduleOrder,
                outer.searchKeywords,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            EventBus.getDefault().post(DramaEvent(1))
            outer.presenterOf().requestUserMovieTicket(
                episode,
                balance
            )
        }
    }
}
