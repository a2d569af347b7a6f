/*
 * No-argument callback that sends DramaTracker.trackPopupClick for the current drama, passing the
 * activity's drama item, module name, module order, search keywords and two labels from
 * StringDecoder.
 */
package com.syvetor.drama.play

import unnamed.DramaTracker
import unnamed.StringDecoder

class ApplyRadarRedpackBean11(private val activity: DramaPlayActivity) : Function0<Unit> {
    override fun invoke() {
        DramaTracker.trackPopupClick(
            activity.dramaItem,
            activity.moduleName,
            activity.moduleOrder,
            activity.searchKeywords,
            StringDecoder.obfuscate(byteArrayOf(), byteArrayOf()),
            StringDecoder.obfuscate(
                byteArrayOf(), byteArrayOf()
            )
        )
    }
}
