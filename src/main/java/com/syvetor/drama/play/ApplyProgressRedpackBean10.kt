/*
 * Callback that forwards a non-null string to DramaTracker.trackRedpacketFloat, together with the
 * activity's drama item, module name, module order and search keywords.
 */
package com.syvetor.drama.play

import unnamed.DramaTracker
import unnamed.StringDecoder

class ApplyProgressRedpackBean10(private val activity: DramaPlayActivity) : Function1<String?, Unit> {
    override fun invoke(it: String?) {
        // A null argument sends no event at all.
        it?.let {
            DramaTracker.trackRedpacketFloat(
                activity.dramaItem,
                activity.moduleName,
                activity.moduleOrder,
                activity.searchKeywords,
                StringDecoder.obfuscate(
                    byteArrayOf(), byteArrayOf()
                ),
                it
            )
        }
    }
}
