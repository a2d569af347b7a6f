/*
 * Ignores the string it receives and only reports episode current as selected to the play
 * callback, if one is set.
 */
package com.syvetor.drama.play.csj

class DramaPlayStringCallback(private val fragment: CSJDramaPlayFragment, private val current: Int) : Function1<String?,Unit> {
    override fun invoke(p1: String?) {
        fragment.dramaPlayCallBack?.onEpisodeSelected(current)
    }
}
