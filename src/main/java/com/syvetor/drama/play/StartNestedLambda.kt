/*
 * Wires the center animation view for one added balance, given a screen location and two
 * callbacks. The first callback goes into the close action and the second into the go action, each
 * with the same view, cache, active flag, close function and balance. The view is then placed at
 * the location, the listener is told, and the view is shown.
 */
package com.syvetor.drama.play

import com.syvetor.basis.componentprovider.syh.bean.ValidCache
import kotlin.jvm.internal.Lambda

/**
 * Fills the center animation view with the added balance and its go/close actions, then shows it.
 */
class StartNestedLambda(
    private val it: RadarRedPacketsView,
    private val addBalance: kotlin.String,
    private val validCache: ValidCache,
    private val active: kotlin.Boolean,
    private val showRadarRedPacketsDialogCloseFun: () -> kotlin.Unit
) : Lambda<kotlin.Unit>(3), (kotlin.IntArray, () -> kotlin.Unit, () -> kotlin.Unit) -> kotlin.Unit {

    /**
     * Arity 3 matches the location array plus the two callbacks, and the order matters because cb
     * and cb2 go to different actions.
     */
    @Override
    override operator fun invoke(location: kotlin.IntArray, cb: () -> kotlin.Unit, cb2: () -> kotlin.Unit) {
        it.centerAniView.setAddBalance(addBalance)
        it.centerAniView.setGoRunnable(
            StartGoRunnable(
                cb2,
                it,
                validCache,
                active,
                showRadarRedPacketsDialogCloseFun,
                addBalance
            )
        )
        it.centerAniView.setCloseRunnable(
            StartCloseRunnable(
                cb,
                it,
                showRadarRedPacketsDialogCloseFun,
                addBalance,
                validCache,
                active
            )
        )
        it.centerAniView.xy(location)
        // The listener is skipped when unset and gets the balance, the cache value as text, and
        // the flag.
        it.onRadarRedPacketsDialogShow?.invoke(addBalance, validCache.value.toString(), active)

        it.activeViews()
        // Views are activated before show(), after every action is set.
        it.centerAniView.show()
    }
}
