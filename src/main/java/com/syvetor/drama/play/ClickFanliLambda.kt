package com.syvetor.drama.play

import kotlin.jvm.internal.Lambda

/**
 * Fills the fanli dialog with the returned balance, notifies the listener and shows the dialog.
 */
class ClickFanliLambda(
    private val it: RadarRedPacketsView
) : Lambda<kotlin.Unit>(1), (kotlin.String) -> kotlin.Unit {

    @Override
    override operator fun invoke(addBalance: kotlin.String) {
        it.tvCircle.setAddBalance(addBalance)
        it.tvCircle.setCloseRunnable(ClickFanliCloseRunnable(it, addBalance))
        it.tvCircle.setWatchVideoRunnable(ClickFanliWatchRunnable(it, addBalance))
        it.onFanliDialogShow?.invoke(addBalance)
        it.activeViews()
        it.tvCircle.show()
    }
}
