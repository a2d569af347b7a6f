/*
 * Tells the fragment's play callback that the episode changed to this episode's number, ignoring
 * the string it receives; nothing happens without a callback.
 */
package com.syvetor.drama.play.inner

import com.syvetor.drama.play.DramaPlayActivity
import kotlin.jvm.internal.Lambda
import unnamed.DramaDetail
import unnamed.OneArgFunction

class InnerDramaPlayFragmentVideoPlayLambdaB(
    val fragment: InnerDramaPlayFragment,
    val gzZPDrama: DramaDetail.Data.DramaEpisode,
) : Lambda<Unit>(1), OneArgFunction<String, Unit> {
    override operator fun invoke(s: String) {
        val dramaPlayCallBack: DramaPlayActivity.DramaPlayCallBack? = fragment.dramaPlayCallBack
        dramaPlayCallBack?.onEpisodeChanged(gzZPDrama.number)
    }
}
