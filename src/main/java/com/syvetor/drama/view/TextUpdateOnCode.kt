/*
 * Sets the text view returned by getFreeGetTvOf to one of two decoded strings, depending on
 * whether the code equals 1004.
 */
package com.syvetor.drama.view

import unnamed.StringDecoder

internal class TextUpdateOnCode(private val tipView: NewUserTipView) : Function1<Int, Unit> {

    override fun invoke(code: Int) {
        if (code == 1004) {
            // The safe call skips the update when getFreeGetTvOf returns null.
            NewUserTipView.getFreeGetTvOf(tipView)
                ?.text = StringDecoder.decode(
                    byteArrayOf(), byteArrayOf()
                )
        } else {
            NewUserTipView.getFreeGetTvOf(tipView)
                ?.text = StringDecoder.decode(
                    byteArrayOf(), byteArrayOf()
                )
        }
    }
}
