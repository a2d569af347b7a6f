/*
 * Receives the operate-mode status after the unlock ad loads and picks how to show it. Status 5
 * shows it through a dialog and any other value shows it with a tip. The host activity passed in
 * may be null.
 */
package com.syvetor.drama.play

import unnamed.AdController
import unnamed.StringDecoder

class WatchUnlockMovieSkitAdLoadedCallback(private val adController: AdController,
                                           private val presenter: DramaPlayPresenter) : (Int) -> Unit{

    override fun invoke(status: Int) {
        if (status == 5) {
            adController.showDialog(presenter.host?.activity,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        } else {
            adController.showWithTip(presenter.host?.activity,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }

}
