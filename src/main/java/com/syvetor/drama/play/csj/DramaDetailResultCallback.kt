/*
 * Handles the result of a drama detail request. It first reports play-finished, tracks the event
 * and posts DramaEvent(1) on the default EventBus. For a non-null episode it then calls
 * onRewardArrived if the episode is locked and onPlayStart if it is not. The user-group check
 * decides when the widget's current index is moved.
 */
package com.syvetor.drama.play.csj

import com.syvetor.drama.util.UserGroupTestManager

import org.greenrobot.eventbus.EventBus

import unnamed.DramaEvent
import unnamed.DramaItem
import unnamed.DramaTracker

class DramaDetailResultCallback(
    private val fragment: CSJDramaPlayFragment,
    private val dramaItem: DramaItem,
) : Function1<DramaItem.Episode?, Unit> {
    override fun invoke(it: DramaItem.Episode?) {
        fragment.dramaPlayCallBack?.onPlayFinished()
        DramaTracker.trackEvent57(
            dramaItem, fragment.moduleName, fragment.moduleOrder, fragment.searchKeywords
        )
        EventBus.getDefault().post(DramaEvent(1))
        // Matched users get the index set for locked and unlocked episodes alike. Other users get
        // it set only for unlocked episodes.
        if (UserGroupTestManager.instance.isUserIdMatched()) {
            it?.let {
                fragment.gzDPWidget?.setCurrentDramaIndex(it.episodeIndex)
                if (it.locked) {
                    fragment.dramaPlayCallBack?.onRewardArrived(it)
                } else {
                    fragment.dramaPlayCallBack?.onPlayStart()
                }
            }
        } else {
            it?.let {
                if (it.locked) {
                    fragment.dramaPlayCallBack?.onRewardArrived(it)
                } else {
                    fragment.gzDPWidget?.setCurrentDramaIndex(it.episodeIndex)
                    fragment.dramaPlayCallBack?.onPlayStart()
                }
            }
        }
    }
}
