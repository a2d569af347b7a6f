/*
 * Turns a playback progress fraction into a delayed request for the next episode. Each progress
 * update works out the watched time in milliseconds and cancels any request scheduled earlier. It
 * then schedules a new request on the main thread, after a delay equal to that watched time. When
 * the request fires, DataCenter is asked for the episode, and DramaUnlockCallback receives the
 * result along with the watched seconds.
 */
package com.syvetor.drama.play.csj

import com.syvetor.drama.datacenter.DataCenter

import unnamed.DramaItem
import unnamed.MainThreadRunner

class DpVideoProgressCallback(
    private val fragment: CSJDramaPlayFragment,
    private val videoDuration: Int,
    private val dramaItem: DramaItem,
    private val current: Int,
) : Function1<Double, Unit> {

    override fun invoke(progress: Double) {
        // For example, progress 0.5 with videoDuration 60 gives 30000, and cumulativeViewsMiss
        // 2000 leaves 28000.
        fragment.currentViewFinishEpisode = (progress * videoDuration * 1000).toLong() - fragment.cumulativeViewsMiss
        val currentTime = fragment.currentViewFinishEpisode!! / 1000
        // The old runnable is removed first, so only the runnable from the latest progress update
        // stays pending.
        if (fragment.viewDramaFinishRunnable != null) {
            MainThreadRunner.removeCallbacks(fragment.viewDramaFinishRunnable)
        }
        val currentViewFinishEpisode = fragment.currentViewFinishEpisode
        if (currentViewFinishEpisode != null) {
            val timeMilliseconds = currentViewFinishEpisode
            fragment.viewDramaFinishRunnable = Runnable {
                // When gzdpDrama is null, the runnable does nothing.
                dramaItem.gzdpDrama?.let {
                    DataCenter.getInstance().requestEpisodeVideo(
                        dramaItem,
                        it.dramaId,
                        current,
                        2,
                        it.title,
                        it.type,
                        1,
                        DramaUnlockCallback(dramaItem, current, fragment, currentTime),
                        {}
                    )
                }
            }
            MainThreadRunner.postDelayed(fragment.viewDramaFinishRunnable, timeMilliseconds)
        }
    }
}
