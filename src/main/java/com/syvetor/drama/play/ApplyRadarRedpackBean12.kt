/*
 * Records a popup-ecpm event from a three-argument callback, sending the activity's drama item,
 * module name, module order and search keywords with a StringDecoder label and the second argument
 * p2.
 */
package com.syvetor.drama.play

import unnamed.DramaTracker
import unnamed.StringDecoder

class ApplyRadarRedpackBean12(private val activity: DramaPlayActivity) : Function3<String?, String, Boolean, Unit> {
    override fun invoke(p1: String?, p2: String, p3: Boolean) {
        // p3 picks the branch, and each branch ends its call with p2.
        if (p3) {
            DramaTracker.trackPopupEcpm(
                activity.dramaItem,
                activity.moduleName,
                activity.moduleOrder,
                activity.searchKeywords,
                StringDecoder.obfuscate(byteArrayOf(), byteArrayOf()),
                p2
            )
        } else {
            DramaTracker.trackPopupEcpm(
                activity.dramaItem,
                activity.moduleName,
                activity.moduleOrder,
                activity.searchKeywords,
                StringDecoder.obfuscate(byteArrayOf(), byteArrayOf()),
                p2
            )
        }
    }
}
