/*
 * Handles the close action of the level-up withdraw dialog. It records the popup click, posts
 * DramaEvent(1), then asks the presenter to request the user's movie ticket for the same episode
 * and balance. The Boolean argument is not read.
 */
package com.syvetor.drama.play

import org.greenrobot.eventbus.EventBus
import unnamed.DramaEvent
import unnamed.DramaItem
import unnamed.DramaTracker
import unnamed.StringDecoder
import unnamed.UserInfo2

class MovieTicketCloseCallback(
    private val outer: DramaPlayActivity,
    private val episode: DramaItem.Episode,
    private val balance: UserInfo2
) : Function1<Boolean, Unit> {

    override fun invoke(b: Boolean) {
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
