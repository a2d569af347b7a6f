/*
 * Forwards drama-detail requests for a user id to the shared DataCenter and passes each result to
 * the attached view, which it holds until destroy clears it.
 */
package com.syvetor.drama.play.inner

import com.syvetor.drama.datacenter.DataCenter

import unnamed.DramaDetailView
import unnamed.LifecyclePresenter

/**
 * desc   : 剧详情 Presenter
 */
class InnerDramaPlayPresenter : LifecyclePresenter {

    var view: DramaDetailView? = null

    constructor(dramaDetailView : DramaDetailView?){
        this.view = dramaDetailView
    }

    override fun destroy() {
        // Once the view is cleared, results that arrive later hit a null view and are dropped.
        view = null
    }

    override fun resume() {
    }

    override fun pause() {
    }

    fun requestDramaDetail(userId : String) {
        DataCenter.getInstance().requestDramaDetail(userId) { drama ->
            view?.requestDramaDetailResult(drama)
        }
    }
}
