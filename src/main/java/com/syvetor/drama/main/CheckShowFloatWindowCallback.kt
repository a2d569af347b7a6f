/*
 * Decides, from a flag and an integer, whether the presenter's new-user view shows its float
 * window.
 */
package com.syvetor.drama.main

import unnamed.StringDecoder

class CheckShowFloatWindowCallback(presenter: DramaMainPresenter) : Function2<Boolean, Int, Unit> {
    private val presenter = presenter

    override fun invoke(p1: Boolean, p2: Int) {
        // Only true together with 2 skips the window. Any other pair, for example (false, 2) or
        // (true, 1), reaches showFloatWindow, which is skipped when newUserView is null.
        if (p1 && p2 == 2) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        } else {
            presenter.newUserView?.showFloatWindow()
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
    }
}
