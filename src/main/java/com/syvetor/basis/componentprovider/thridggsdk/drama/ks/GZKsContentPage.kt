package com.syvetor.basis.componentprovider.thridggsdk.drama.ks

import android.app.Activity
import androidx.fragment.app.Fragment
import unnamed.DramaCover
import unnamed.DramaPlayRequest

/**
 * The types of the Kuaishou drama content page as the app sees them: the page, its listeners and the
 * callbacks of unlocking an episode. (The loader chains them: a Config is a LoadCallback is a PageListener,
 * a Style is a PlayListener is a VideoListener, a PageHolder is a Page.)
 */
class GZKsContentPage private constructor() {

    interface Page {
        val fragment: Fragment?
    }

    interface PageHolder : Page

    interface PageListener {
        fun onPageEnter(ksDrama: DramaCover?)
        fun onPageLeave(ksDrama: DramaCover?)
        fun onPagePause(ksDrama: DramaCover?)
        fun onPageResume(ksDrama: DramaCover?)
    }

    interface LoadCallback : PageListener

    interface Config : LoadCallback

    interface VideoListener {
        fun onVideoPlayStart(ksDrama: DramaCover?)
        fun onVideoPlayPaused(ksDrama: DramaCover?)
        fun onVideoPlayResume(ksDrama: DramaCover?)
        fun onVideoPlayCompleted(ksDrama: DramaCover?)
        fun onVideoPlayError(ksDrama: DramaCover?, code: Int, extra: Int)
    }

    interface PlayListener : VideoListener

    interface Style : PlayListener

    interface InteractListener {
        fun needUnlock(ksDrama: DramaCover?): Boolean
        fun showAdIfNeeded(activity: Activity?, ksDrama: DramaCover?, callback: RewardCallback?)

        interface RewardCallback {
            fun onRewardArrived()
            fun onRewardFail(code: Int)
        }
    }

    interface TubeInteractListener : InteractListener

    /** Hands over the play request of the drama picked on the tube page. */
    fun interface Callback {
        fun onPlayRequest(request: DramaPlayRequest?)
    }
}
