/*
 * Hands one added balance to the radar red packets dialog. It passes the inverse of the active
 * flag, a nested step that fills the center view, and a StartNoAdRunnable bound to the same view.
 */
package com.syvetor.drama.play

import com.syvetor.basis.componentprovider.syh.bean.ValidCache
import kotlin.jvm.internal.Lambda

/**
 * Shows the radar red packets dialog for the added balance.
 */
class StartOuterLambda(
    private val it: RadarRedPacketsView,
    private val active: kotlin.Boolean,
    private val validCache: ValidCache,
    private val showRadarRedPacketsDialogCloseFun: () -> kotlin.Unit
) : Lambda<kotlin.Unit>(1), (kotlin.String) -> kotlin.Unit {

    @Override
    override operator fun invoke(addBalance: kotlin.String) {
        // Each call builds a fresh nested step, so its balance is this call's value.
        it.showRadarRedPacketsDialog(
            !active,
            StartNestedLambda(
                it,
                addBalance,
                validCache,
                active,
                showRadarRedPacketsDialogCloseFun
            ),
            StartNoAdRunnable(it)
        )
    }
}
