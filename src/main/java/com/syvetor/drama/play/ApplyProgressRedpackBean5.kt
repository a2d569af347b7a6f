/*
 * Records a popup-click event through DramaTracker, passing the play activity's drama item, module
 * name, module order and search keywords, followed by two labels from StringDecoder.
 */
package com.syvetor.drama.play

import unnamed.DramaTracker
import unnamed.ProgressRedpackBean
import unnamed.StringDecoder

class ApplyProgressRedpackBean5(private val activity: DramaPlayActivity) : Function1<ProgressRedpackBean?, Unit> {
    override fun invoke(it: ProgressRedpackBean?) {
        // Runs for any argument, null included.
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
