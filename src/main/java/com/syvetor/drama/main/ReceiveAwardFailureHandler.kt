/*
 * On a failed award request, tells the presenter's new-user view receiveAward(false, null) unless
 * quiet; a quiet failure updates no view.
 */
package com.syvetor.drama.main

import unnamed.StringDecoder

class ReceiveAwardFailureHandler(quiet: Boolean, presenter: DramaMainPresenter) : Function1<String, Unit> {
    private val quiet = quiet
    private val presenter = presenter

    override fun invoke(errorMsg: String) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        if (!quiet) {
            presenter.newUserView?.receiveAward(false, null)
        }
    }
}
