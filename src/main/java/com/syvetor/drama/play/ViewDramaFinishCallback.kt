/*
 * Handles the result of finishing an episode. Nothing happens on failure or when the activity has
 * no drama item. Operate mode 4 registers a ProgressResultCallback with the progress tracker.
 * Every other mode clears the red-pocket flag and reports the view to the presenter.
 */
package com.syvetor.drama.play

import com.syvetor.drama.util.UserUtil
import unnamed.ProgressTracker

/**
 * 看剧完成后的回调
 */
class ViewDramaFinishCallback(
    private val activity: DramaPlayActivity,
    private val episodeIndex: Int
) : (Boolean, Int) -> Unit {
    override fun invoke(success: Boolean, operateMode: Int) {
        if (success) {
            val dramaItem = activity.dramaItem ?: return
            // The constructor value is copied into a local so that it can be passed to either
            // branch.
            val episodeIndex = episodeIndex
            if (operateMode == 4) {
                ProgressTracker.instance.observe(
                    ProgressResultCallback(
                        activity,
                        dramaItem,
                        episodeIndex
                    )
                )
            } else {
                UserUtil.setRedPocketFlag(false)
                (activity.presenter as DramaPlayPresenter).reportViewDrama(
                    dramaItem,
                    episodeIndex
                )
            }
        }
    }
}
