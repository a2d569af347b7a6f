/*
 * Callback taking a nullable string. When a value arrives, it sends two tracker reports built from
 * the activity's drama item, module name, module order and search keywords. A null argument sends
 * nothing.
 */
package com.syvetor.drama.play

import unnamed.DramaTracker
import unnamed.StringDecoder

class ApplyRadarRedpackBeanLambda6(private val activity: DramaPlayActivity) : Function1<String?, Unit> {
    override fun invoke(p1: String?) {
        if (p1 != null) {
            DramaTracker.trackEvent8(
                activity.dramaItem,
                activity.moduleName,
                activity.moduleOrder,
                activity.searchKeywords
            )
            DramaTracker.trackPopupName(
                activity.dramaItem,
                activity.moduleName,
                activity.moduleOrder,
                activity.searchKeywords,
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        }
    }
}
