/*
 * Boolean callback that logs a popup button click for its stored drama only when the time-end flag
 * is true. StrongNetRedPocketCallback passes one to UserUtil.isWithdrawGuideTestGroup.
 */
package com.syvetor.drama.main

import unnamed.DramaItem
import unnamed.DramaTracker2
import unnamed.StringDecoder

internal class DramaTrackLambda2(
    private val firstDrama: DramaItem
) : Function1<Boolean, Unit> {
    override fun invoke(isTimeEnd: Boolean) {
        // When the flag is false, nothing is tracked.
        if (isTimeEnd) {
            DramaTracker2.trackPopupButtonClick(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                firstDrama
            )
        }
    }
}
