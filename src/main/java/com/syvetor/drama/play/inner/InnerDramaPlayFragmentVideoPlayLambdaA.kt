/*
 * Runs once an episode unlock succeeds: it records the unlocked segment in hasUnLockList, clears
 * the locked flag on the currently selected segment, reports a play statistic and tells the
 * callback the episode changed to this episode's number.
 */
package com.syvetor.drama.play.inner

import com.syvetor.drama.play.DramaPlayActivity
import kotlin.jvm.internal.Lambda
import unnamed.DramaDetail
import unnamed.DramaItem
import unnamed.DramaStatistics
import unnamed.OneArgFunction

class InnerDramaPlayFragmentVideoPlayLambdaA(
    val fragment: InnerDramaPlayFragment,
    val dramaItem: DramaItem,
    val gzZPDrama: DramaDetail.Data.DramaEpisode,
) : Lambda<Unit>(1), OneArgFunction<Int, Unit> {
    override operator fun invoke(index: Int) {
        fragment.hasUnLockList.add(dramaItem.segmentAt(gzZPDrama.number))
        // The segment cleared is the one at selectedIndex, not necessarily the one added above; a
        // null selectedIndex or segment skips this step.
        val selectedIndex: Int? = dramaItem.selectedIndex
        if (selectedIndex != null) {
            val segment: DramaItem.DramaItemSegment? = dramaItem.segmentAt(selectedIndex.toInt())
            if (segment != null) {
                segment.locked = false
            }
        }
        // Reports with the fragment's dramaItem rather than the one captured here.
        DramaStatistics.reportPlay(fragment.dramaItem,
            fragment.moduleName, fragment.moduleOrder, fragment.searchKeywords)
        val dramaPlayCallBack: DramaPlayActivity.DramaPlayCallBack? = fragment.dramaPlayCallBack
        dramaPlayCallBack?.onEpisodeChanged(gzZPDrama.number)
    }
}
