/*
 * Status callback that triggers presenter.receiveAward(true) on the fragment when it receives 1004
 * and ignores every other value.
 */
package com.syvetor.drama.main

import unnamed.StringDecoder

internal class NewUserTipBtnLambda(
    private val fragment: DramaMainFragment
) : Function1<Int, Unit>{

    override fun invoke(status: Int) {
        // Only 1004 acts; any other status returns without effect.
        if (status == 1004) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            fragment.presenter.receiveAward(true)
        }
    }
}
