package com.syvetor.drama.play.csj

import unnamed.DramaItem
import unnamed.DramaTracker

/** Another range tab of the episode dialog was picked: tracked. */
class EpisodeSelectDismissCallback(
    private val dramaItem: DramaItem,
    private val fragment: CSJDramaPlayFragment,
) : () -> Unit {
    override fun invoke() {
        DramaTracker.trackEvent59(dramaItem, fragment.moduleName, fragment.moduleOrder, fragment.searchKeywords)
    }
}
