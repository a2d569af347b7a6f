/*
 * A presenter that fetches the balance from DataCenter and passes it to the attached view, if any.
 */
package com.syvetor.drama.home.kuaishou

import com.syvetor.drama.datacenter.DataCenter

import unnamed.BasePresenter
import unnamed.DramaHomeView

class DramaKSHomePresenter : BasePresenter {

    var view: DramaHomeView? = null
    
    override fun resume() {
    }

    override fun pause() {
    }

    override fun destroy() {
        // Once the view is cleared, balance results that arrive later are dropped.
        this.view = null
    }

    fun requestBalanceInfo(){
        DataCenter.getInstance().getBalanceInfo {
            view?.balanceInfoCallback(it)
        }
    }
}
