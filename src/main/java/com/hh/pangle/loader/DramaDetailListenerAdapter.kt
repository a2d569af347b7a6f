/*
 * Passes each event of the SDK's IDPDramaListener on to the app's DramaDetailListener2 under the
 * app's own method name, adding nothing of its own. Only the episode-block check and the ad
 * request carry a drama, and it is first converted by DramaLoader.convert.
 */
package com.hh.pangle.loader

import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.IDPDramaListener
import unnamed.DramaDetailListener2

/**
 * Hands the drama-detail widget's events to the app's [DramaDetailListener2], with the SDK drama turned into the
 * app's DramaInfo ([DramaLoader.convert]).
 */
class DramaDetailListenerAdapter(private val listener: DramaDetailListener2) : IDPDramaListener() {

    /**
     * The listener's answer is returned to the SDK unchanged, so the listener alone decides
     * whether this episode index stays blocked.
     */
    override fun isNeedBlock(drama: DPDrama?, index: Int, map: MutableMap<String, Any>?): Boolean {
        return listener.shouldBlockEpisode(DramaLoader.convert(drama), index, map)
    }

    override fun showAdIfNeeded(drama: DPDrama?, callback: Callback?, map: MutableMap<String, Any>?) {
        // The app's AdCallback is a bridge: when the app reports its reward, the SDK's callback
        // gets onDramaRewardArrived; if the SDK passed a null callback, that report goes nowhere.
        listener.onAdRequested(DramaLoader.convert(drama), DramaDetailListener2.AdCallback {
            callback?.onDramaRewardArrived()
        }, map)
    }

    override fun onDPPageChange(index: Int, map: MutableMap<String, Any>?) {
        listener.onEpisodeUpdated(index, map)
    }

    override fun onDPVideoPlay(map: MutableMap<String, Any>?) {
        listener.onVideoPlayed(map)
    }

    override fun onDPVideoPause(map: MutableMap<String, Any>?) {
        listener.onVideoPaused(map)
    }

    override fun onDPVideoContinue(map: MutableMap<String, Any>?) {
        listener.onVideoResumed(map)
    }

    override fun onDPVideoCompletion(map: MutableMap<String, Any>?) {
        listener.onEpisodeFinished(map)
    }

    override fun onDPSeekTo(index: Int, position: Long) {
        listener.onProgressRestored(index, position)
    }
}
