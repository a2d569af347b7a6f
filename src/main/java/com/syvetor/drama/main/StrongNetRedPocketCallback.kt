/*
 * Two-argument callback that opens the captured first drama. With withdrawal allowed it goes
 * through DramaCommonWebView; otherwise it starts DramaPlayActivity with typeName plus a decoded
 * suffix as the source. Afterwards it always hands a DramaTrackLambda2 for the same drama to
 * UserUtil.isWithdrawGuideTestGroup.
 */
package com.syvetor.drama.main

import com.syvetor.drama.play.DramaPlayActivity
import com.syvetor.drama.util.UserUtil
import com.syvetor.drama.web.DramaCommonWebView
import unnamed.DramaItem
import unnamed.StringDecoder

internal class StrongNetRedPocketCallback(
    private val isCanWithdraw: Boolean,
    private val firstDrama: DramaItem,
    private val fragment: DramaMainFragment,
    private val typeName: String
) : Function2<IntArray?, IntArray?, Unit> {
    override fun invoke(
        rect: IntArray?,
        ivRedPocketPosition: IntArray?
    ) {
        // The web view branch needs no context and passes the drama id as a string.
        if (isCanWithdraw) {
            DramaCommonWebView.instance()
                .jumpToDrama(1, 1, firstDrama.gzdpDrama.dramaId.toString())
        } else {
            // When the fragment has no context, the activity is not started, but the tracking call
            // below still runs.
            fragment.context?.let {
                DramaPlayActivity.startDramaPlay(
                    firstDrama.gzdpDrama.dramaId.toString(),
                    typeName + StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    1,
                    "",
                    it
                )
            }
        }

        // This runs after either branch, so tracking setup happens whichever way the drama was
        // opened.
        UserUtil.isWithdrawGuideTestGroup(DramaTrackLambda2(firstDrama))
    }

}
