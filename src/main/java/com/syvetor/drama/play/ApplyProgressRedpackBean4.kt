/*
 * For a non-null progress redpack, sends two tracking events in order: first trackEvent8 with the
 * activity's drama context, then trackPopupName with that context and a StringDecoder label.
 */
package com.syvetor.drama.play

import unnamed.DramaTracker
import unnamed.ProgressRedpackBean
import unnamed.StringDecoder

class ApplyProgressRedpackBean4(private val activity: DramaPlayActivity) : Function1<ProgressRedpackBean?, Unit> {
    override fun invoke(it: ProgressRedpackBean?) {
        // A null bean records neither event.
        it?.let {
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
                StringDecoder.obfuscate(byteArrayOf(), byteArrayOf())
            )
        }
    }
}
