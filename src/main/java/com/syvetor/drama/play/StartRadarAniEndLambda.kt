/*
 * Shows the radar red packet through the given function, then resets the balance add container's
 * background and removes its children.
 */
package com.syvetor.drama.play

import android.graphics.Color
import kotlin.jvm.internal.Lambda
import unnamed.StringDecoder

/**
 * Shows the radar red packet and clears the balance add container.
 */
class StartRadarAniEndLambda(
    private val showRadarRedPacket: () -> kotlin.Unit,
    private val it: RadarRedPacketsView
) : Lambda<kotlin.Unit>(0), () -> kotlin.Unit {

    @Override
    override fun invoke() {
        showRadarRedPacket()
        it.tvBalanceAdd.run {
            // Color.parseColor throws if the decoded text is not a valid color.
            setBackgroundColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            removeAllViews()
        }
    }
}
