/*
 * Callback that picks which dialog the fragment shows after an award attempt. The choice depends
 * on the incoming status plus a success flag and award bean captured at construction. Status
 * groups 5–6 and 1001–1003/1005 show different dialogs on success and otherwise fall back to the
 * new-user tip. Any other status ignores the success flag.
 */
package com.syvetor.drama.main

import unnamed.ReceiveAwardBean
import unnamed.StringDecoder

internal class ReceiveAwardLambda(
    private val success: Boolean,
    private val fragment: DramaMainFragment,
    private val receiveAwardBean: ReceiveAwardBean
) : Function1<Int, Unit> {
    override fun invoke(status: Int) {
        // For example, status 6 with success true shows the strong-net success dialog with true,
        // while status 1002 with success false shows the new-user tip.
        when(status) {
            5,
            6 -> {
                if (success) {
                    fragment.showStrongNetEarnNewUserRedPocketSuccessDialog(receiveAwardBean, true)
                } else {
                    fragment.showNewUserTip(true)
                }
            }
            // On success, this group shows the double-it envelope dialog instead of the strong-net
            // dialog used for 5 and 6.
            1001,
            1002,
            1003,
            1005 -> {
                if (success) {
                    fragment.showDoubleItSuccessRedEnvelopeViewDialog(receiveAwardBean)
                } else {
                    fragment.showNewUserTip(true)
                }
            }
            else -> {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())

                // The fallback switches the float window first, then shows the strong-net dialog
                // with false, whereas statuses 5 and 6 pass true.
                fragment.pageChangeForFloatWindow()
                fragment.showStrongNetEarnNewUserRedPocketSuccessDialog(receiveAwardBean, false)
            }
        }

    }

}
