/*
 * Drives an ad that unlocks an episode. Load success or failure goes to the boolean callback, a
 * reward adds a movie ticket through the presenter, and closing the ad refreshes the unlock ad. A
 * successful load also fetches the operate mode, which chooses how the ad is shown.
 */
package com.syvetor.drama.play

import com.syvetor.drama.util.OperateModeUtil

import unnamed.AdController
import unnamed.AdListener
import unnamed.DramaItem
import unnamed.DramaItem.Episode
import unnamed.StringDecoder

class WatchUnlockMovieSkitAdListener(private val callback: (Boolean) -> Unit,
                                     private val presenter: DramaPlayPresenter,
                                     private val episodeIndex: Int,
                                     private val episode: Episode,
                                     private val adController: AdController,
                                     private val dramaItem: DramaItem) : AdListener() {


    override fun onAdLoaded() {
        super.onAdLoaded()
        callback.invoke(true)
        // show tip
        OperateModeUtil.getInstance().getOperateMode(WatchUnlockMovieSkitAdLoadedCallback(adController, presenter))
    }

    override fun onReward() {
        super.onReward()
        // Uses both the list position given at construction and the episode's own episodeIndex.
        presenter.addMovieTicketWithReward(dramaItem, episodeIndex, episode.episodeIndex)
    }

    override fun onAdFailed(msg: String?) {
        super.onAdFailed(msg)
        // Reports failure to the caller before the host is told the ticket could not be added.
        callback.invoke(false)
        presenter.host?.addMovieTicketError(StringDecoder.decode(byteArrayOf(), byteArrayOf()), episodeIndex, episode)
    }

    override fun onAdClosed() {
        super.onAdClosed()
        presenter.refreshUnlockAd()
    }

}
