/*
 * Passes home data to the presenter's host, where the progress red-packet bean wins when set and
 * the radar one is used otherwise. Null data, a null host or two null beans change nothing.
 */
package com.syvetor.drama.play

import unnamed.HomeData

class QueryEarnProgressRedEnvelopeCallback(private val presenter: DramaPlayPresenter ) : (HomeData?) -> Unit{

    override fun invoke(data: HomeData?) {
        data?.run {
            if (data.progressRedpackBean != null) {
                presenter.host?.applyProgressRedpackBean(data.progressRedpackBean)
            }else if (data.radarRedpackBean != null) {
                presenter.host?.applyRadarRedpackBean(data.radarRedpackBean)
            }
        }
    }
}
