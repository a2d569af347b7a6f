/*
 * Hands p1 the presenter's red-envelope ad id, substituting an empty string for null.
 */
package com.syvetor.drama.play

class ApplyRadarRedpackBean1(private val activity: DramaPlayActivity) : Function1<(String) -> Unit, Unit> {
    override fun invoke(p1: (String) -> Unit) {
        p1.invoke(activity.presenter.getRedEnvelopeAdId() ?: "")
    }
}
