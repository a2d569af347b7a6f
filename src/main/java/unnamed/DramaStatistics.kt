package unnamed

/**
 * Events of the inner (own player) drama page, sent as the play fragments of the other sources send them
 * (CSJDramaPlayFragment / KSDramaPlayFragment): the select-episode click, pause and resume by the user,
 * the episode picked and an episode unlocked.
 */
object DramaStatistics {

    fun trackSelectEpisodeClick(dramaItem: DramaItem?, moduleName: String, moduleOrder: Int, searchKeywords: String) {
        DramaTracker.trackEvent56(dramaItem, moduleName, moduleOrder, searchKeywords)
    }

    fun trackVideoPause(dramaItem: DramaItem?, moduleName: String, moduleOrder: Int, searchKeywords: String) {
        DramaTracker.trackBasicEvent(dramaItem, moduleName, moduleOrder, searchKeywords)
    }

    fun trackVideoResume(dramaItem: DramaItem?, moduleName: String, moduleOrder: Int, searchKeywords: String) {
        DramaTracker.trackEvent54(dramaItem, moduleName, moduleOrder, searchKeywords)
    }

    fun trackEpisodeSelected(dramaItem: DramaItem?, moduleName: String, moduleOrder: Int, searchKeywords: String) {
        DramaTracker.trackEvent3(dramaItem, moduleName, moduleOrder, searchKeywords)
    }

    // The drama of the reward when there is one, else the drama on screen
    fun trackUnlockSuccess(
        dramaItem: DramaItem?,
        moduleName: String,
        moduleOrder: Int,
        searchKeywords: String,
        rewardInfo: RewardInfo?
    ) {
        DramaTracker.trackEvent58(rewardInfo?.dramaItem ?: dramaItem, moduleName, moduleOrder, searchKeywords)
    }
}
