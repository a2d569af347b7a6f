/*
 * After an episode is played, this marks it as unlocked, tracks the event and tells the play
 * callback which episode was selected. The position argument is ignored.
 */
package com.syvetor.drama.play.csj

import unnamed.DramaItem
import unnamed.DramaTracker

class DramaPlayEpisodeCallback(
    private val fragment: CSJDramaPlayFragment,
    private val dramaItem: DramaItem,
    private val current: Int,
) : Function1<Int?, Unit> {

    override fun invoke(position: Int?) {
        // The episode added to the list is the one at current. The episode unlocked is the one at
        // unserializedValue, and when that value is null nothing is unlocked.
        fragment.hasUnLockList.add(dramaItem.getEpisode(current))
        dramaItem.unserializedValue?.let {
            dramaItem.getEpisode(it)?.locked = false
        }
        DramaTracker.trackEvent3(
            dramaItem, fragment.moduleName, fragment.moduleOrder, fragment.searchKeywords
        )
        fragment.dramaPlayCallBack?.onEpisodeSelected(current)
    }
}
