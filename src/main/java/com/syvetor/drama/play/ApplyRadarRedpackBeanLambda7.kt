/*
 * Callback that ignores its string argument and always sends one popup-click report. The report
 * uses the activity's drama item, module name, module order, search keywords and two decoded
 * labels.
 */
package com.syvetor.drama.play

import unnamed.DramaTracker
import unnamed.StringDecoder

class ApplyRadarRedpackBeanLambda7(private val activity: DramaPlayActivity) : Function1<String?, Unit> {
    override fun invoke(p1: String?) {
        DramaTracker.trackPopupClick(
            activity.dramaItem,
            activity.moduleName,
            activity.moduleOrder,
            activity.searchKeywords,
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
    }
}
