package com.hh.pangle.loader

import android.app.Activity
import com.kwad.sdk.api.KsContentPage
import com.kwad.sdk.api.KsTubePage
import com.kwad.sdk.api.tube.KSTubeChannelData
import com.syvetor.basis.componentprovider.thridggsdk.drama.ks.GZKsContentPage

/**
 * The tube page's question "may this locked episode play?": asked of the play page open on the [loader] (its
 * interact listener); an episode it does not need to unlock plays at once, and with no play page open it stays
 * locked. [callback] is the tube page's host, told of the drama a user picks.
 */
class PageInteractListener(
    val callback: GZKsContentPage.Callback,
    private val loader: DramaKSLoader
) : KsTubePage.PageInteractListener {

    override fun showAdIfNeeded(
        activity: Activity?,
        item: KsContentPage.ContentItem?,
        rewardCallback: KsTubePage.PageInteractListener.RewardCallback?
    ) {
        val listener = loader.interactListener
        if (listener == null) {
            rewardCallback?.onRewardFail(-1)
            return
        }
        val drama = DramaKSLoader.convertContentItem(item)
        if (!listener.needUnlock(drama)) {
            rewardCallback?.onRewardArrived()
            return
        }
        listener.showAdIfNeeded(activity, drama, object : GZKsContentPage.InteractListener.RewardCallback {
            override fun onRewardArrived() {
                rewardCallback?.onRewardArrived()
            }

            override fun onRewardFail(code: Int) {
                rewardCallback?.onRewardFail(code)
            }
        })
    }

    override fun onTubeClick(tube: KSTubeChannelData?) {
        callback.onPlayRequest(DramaKSLoader.convertChannelData(tube))
    }
}
