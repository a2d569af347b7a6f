package com.syvetor.drama.play.csj

import unnamed.DramaItem
import unnamed.DramaTracker

/** The movie-ticket entry of the episode dialog was tapped (the dialog goes on to the welfare page): tracked. */
class EpisodeSelectFailCallback(
    private val fragment: CSJDramaPlayFragment,
    private val dramaItem: DramaItem,
) : () -> Unit {
    override fun invoke() {
        DramaTracker.trackEvent58(dramaItem, fragment.moduleName, fragment.moduleOrder, fragment.searchKeywords)
    }
}
