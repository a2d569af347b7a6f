package com.syvetor.drama.play.csj

import unnamed.DramaItem
import unnamed.DramaTracker

/**
 * Answer of the "episode watched through" report (requestEpisodeVideo type 2) that DpVideoProgressCallback sends
 * once the watched share of the episode is reached: the viewing time is tracked and the count the server
 * returned goes to the player.
 */
class DramaUnlockCallback(
    private val dramaItem: DramaItem,
    private val current: Int,
    private val fragment: CSJDramaPlayFragment,
    private val currentTime: Long,
) : (Int?) -> Unit {
    override fun invoke(count: Int?) {
        DramaTracker.trackViewTime(dramaItem, fragment.moduleName, fragment.moduleOrder, fragment.searchKeywords, currentTime)
        if (count != null) {
            fragment.dramaPlayCallBack?.onRewardCountChanged(count)
        }
    }
}
