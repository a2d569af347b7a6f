/*
 * Handles the string result of the red-envelope ad request. A null result shows a short loading
 * message, and any other string is passed on to the caller. Either way, it then posts
 * DramaEvent(0) on the default EventBus.
 */
package com.syvetor.drama.play

import org.greenrobot.eventbus.EventBus
import unnamed.DramaEvent
import unnamed.DramaTracker
import unnamed.StringDecoder

class ApplyProgressRedpackBean2_2(
    private val activity: DramaPlayActivity,
    private val startWatchVideoFunctionIt: (String) -> Unit
) : Function1<String?, Unit> {
    override fun invoke(it: String?) {
        if (it == null) {
            activity.showLoading(
                StringDecoder.obfuscate(
                    byteArrayOf(), byteArrayOf()
                )
            )
            // Clearing pending callbacks first drops any earlier delayed hide, so the message
            // stays up for 1000 ms after the latest null result.
            activity.loadingV2DialogNoADHandler.removeCallbacksAndMessages(null)
            activity.loadingV2DialogNoADHandler.postDelayed({
                activity.hideLoading()
            }, 1000L)
        } else {
            activity.hideLoading()
            // The caller's function runs before the redpacket-float event is recorded.
            startWatchVideoFunctionIt.invoke(it)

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
        EventBus.getDefault().post(DramaEvent(0))
    }
}
