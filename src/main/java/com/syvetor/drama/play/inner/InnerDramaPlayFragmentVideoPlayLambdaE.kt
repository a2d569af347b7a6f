/*
 * Schedules a viewed report for the current episode at the moment playback should reach a given
 * fraction of the video. From playRate it computes the remaining delay, cancels the runnable the
 * fragment scheduled before and posts a new one through DelayedRunner. When it fires, it reports
 * the play to DataCenter; on success it marks the episode's segment viewed and reports view
 * statistics with the delay in whole seconds.
 */
package com.syvetor.drama.play.inner

import com.syvetor.drama.datacenter.DataCenter
import kotlin.jvm.internal.Lambda
import unnamed.DelayedRunner
import unnamed.DramaDetail
import unnamed.DramaItem
import unnamed.DramaStatistics
import unnamed.OneArgFunction

class InnerDramaPlayFragmentVideoPlayLambdaE(
    val fragment: InnerDramaPlayFragment,
    val view: InnerDramaPlayView,
    val dramaItem: DramaItem,
) : Lambda<Unit>(1), OneArgFunction<Double, Unit> {
    override operator fun invoke(playRate: Double) {
        // Example: duration 60000, playRate 0.9, position 20000 gives 54000 − 20000 = 34000 as the
        // delay.
        fragment.currentViewFinishEpisode = (playRate * view.getDuration())
            .toLong() - view.getCurrentPosition()
        fragment.currentViewFinishEpisode?.let { finishEpisode ->
            val item = dramaItem
            val delayMillis: Long = finishEpisode.toLong()
            // Integer division truncates, so 34500 becomes 34.
            val viewTime: Long = delayMillis / 1000
            // Cancelling first keeps at most one pending finish runnable per fragment.
            if (fragment.viewDramaFinishRunnable != null) {
                DelayedRunner.cancel(fragment.viewDramaFinishRunnable)
            }

            fragment.viewDramaFinishRunnable = Runnable {
                val episode: DramaDetail.Data.DramaEpisode? = item.episode
                // Without an episode the runnable does nothing.
                if (episode != null) {
                    DataCenter.Companion.getInstance().reportPlay(item,
                        episode.id,
                        episode.number,
                        2,
                        episode.title,
                        episode.url,
                        3,
                        object : Lambda<Unit>(1), OneArgFunction<Int, Unit> {
                            override operator fun invoke(index: Int) {
                                // Segments are indexed from episode.number − 1, so episode 3 marks
                                // segments[2].
                                item.segments[episode.number - 1].viewed = true
                                DramaStatistics.reportView(fragment.dramaItem,
                                    fragment.moduleName,
                                    fragment.moduleOrder, fragment.searchKeywords, viewTime)
                            }
                        },
                        object : Lambda<Unit>(1), OneArgFunction<String, Unit> {
                            // The failure callback is empty, so a failed report leaves the segment
                            // not viewed and sends no statistic.
                            override operator fun invoke(code: String) {
                            }
                        })
                }
            }
            DelayedRunner.postDelayed(fragment.viewDramaFinishRunnable, delayMillis)
        }
    }
}
