/*
 * Each time the app moves to the background, reports a tracking event with the current drama, its
 * module name, module order and search keywords; returning to the foreground does nothing.
 */
package com.syvetor.drama.play

import android.app.Activity
import com.blankj.utilcode.util.Utils
import unnamed.DramaTracker
import unnamed.StringDecoder

class AppStatusListener(private val dramaActivity: DramaPlayActivity) :
    Utils.OnAppStatusChangedListener {

    override fun onBackground(activity: Activity?) {
        DramaTracker.trackDramaEvent(
            dramaActivity.dramaItem,
            dramaActivity.moduleName,
            dramaActivity.moduleOrder,
            dramaActivity.searchKeywords,
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
    }

    override fun onForeground(activity: Activity?) {}
}
