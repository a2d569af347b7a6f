/*
 * Starts the red-envelope ad for one progress redpack through the activity's DramaPlayPresenter,
 * using the bean's redpackId and -2 as arguments.
 */
package com.syvetor.drama.play

import unnamed.ProgressRedpackBean

class ApplyProgressRedpackBean2(
    private val activity: DramaPlayActivity,
    private val progressRedpackBean: ProgressRedpackBean
) : Function1<(String) -> Unit, Unit> {
    override fun invoke(p1: (String) -> Unit) {
        // Loading is shown first, and ApplyProgressRedpackBean2_2, built here with p1, is the code
        // that hides it again.
        activity.showLoadingWithAni()
        (activity.presenter() as DramaPlayPresenter).watchRedEnvelopeAd(
            progressRedpackBean.redpackId,
            -2,
            ApplyProgressRedpackBean2_1(activity),
            ApplyProgressRedpackBean2_2(activity, p1)
        )
    }
}
