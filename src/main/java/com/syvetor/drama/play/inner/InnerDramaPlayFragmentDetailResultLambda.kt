/*
 * Handles the result of loading a drama's detail together with its chosen segment. It signals play
 * start and reports the detail-loaded statistic, then resumes the video when no segment came back.
 * For a segment, it clears pending messages on resumePauseHandler, switches the play view to the
 * segment's index and tells the callback whether the segment is locked. The two user groups
 * differ: the test group switches episode for locked and unlocked segments alike, while the other
 * group switches only for unlocked ones.
 */
package com.syvetor.drama.play.inner

import com.syvetor.drama.play.DramaPlayActivity
import com.syvetor.drama.util.UserGroupTestManager
import kotlin.jvm.internal.Lambda
import unnamed.DramaItem
import unnamed.DramaStatistics
import unnamed.OneArgFunction

class InnerDramaPlayFragmentDetailResultLambda(
    val fragment: InnerDramaPlayFragment,
    val dramaItem: DramaItem,
) : Lambda<Unit>(1), OneArgFunction<DramaItem.DramaItemSegment?, Unit> {
    override operator fun invoke(segment: DramaItem.DramaItemSegment?) {
        val dramaPlayCallBack: DramaPlayActivity.DramaPlayCallBack? = fragment.dramaPlayCallBack
        dramaPlayCallBack?.onPlayStart()

        DramaStatistics.reportDetailLoaded(dramaItem, fragment.moduleName,
            fragment.moduleOrder, fragment.searchKeywords)
        // A null segment only resumes playback; neither group branch below acts on it.
        if (segment == null) {
            fragment.resumeVideo()
        }
        // The group check is made on each invocation, not once per fragment.
        if (UserGroupTestManager.holder.get().inTestGroup()) {
            if (segment != null) {
                // Passing null removes every queued callback and message on the handler, so a
                // pending resume or pause cannot fire after the switch.
                fragment.resumePauseHandler.removeCallbacksAndMessages(null)
                val view = fragment.innerDramaPlayView
                if (view != null) {
                    view.switchEpisode(segment.index)
                }

                if (segment.locked) {
                    val dramaPlayCallBack = fragment.dramaPlayCallBack
                    if (dramaPlayCallBack != null) {
                        dramaPlayCallBack.onLockedSegment(segment)
                    }
                } else {
                    val dramaPlayCallBack = fragment.dramaPlayCallBack
                    dramaPlayCallBack?.onUnlockedSegment()
                }
            }
        } else {
            segment?.let {
                // Outside the test group a locked segment keeps the current episode and leaves
                // handler messages in place.
                if (it.locked) {
                    val dramaPlayCallBack = fragment.dramaPlayCallBack
                    dramaPlayCallBack?.onLockedSegment(segment)
                } else {
                    fragment.resumePauseHandler.removeCallbacksAndMessages(null)
                    val view = fragment.innerDramaPlayView
                    if (view != null) {
                        view.switchEpisode(segment.index)
                    }

                    val dramaPlayCallBack = fragment.dramaPlayCallBack
                    dramaPlayCallBack?.onUnlockedSegment()
                }
            }
        }
    }
}
