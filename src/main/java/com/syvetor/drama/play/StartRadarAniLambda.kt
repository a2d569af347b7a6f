/*
 * Stops the earlier red packet animator, hides the tip and animation container, and shows the
 * balance number layout. It then moves that layout's translation from the end values back to the
 * start values over 500 ms. The new AnimatorSet is stored in redPocketImage and starts a
 * StartRadarAniListener that holds the same view and show function.
 */
package com.syvetor.drama.play

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Color
import android.view.View
import android.view.animation.AccelerateInterpolator
import kotlin.jvm.internal.Lambda
import unnamed.StringDecoder

/**
 * Stops the running animations and moves the red packet image from its end to its start position.
 */
class StartRadarAniLambda(
    private val it: RadarRedPacketsView,
    private val ivRedPocketTempAniEndTranslationX: kotlin.Float,
    private val ivRedPocketTempAniStartTranslationX: kotlin.Float,
    private val ivRedPocketTempAniEndTranslationY: kotlin.Float,
    private val ivRedPocketTempAniStartTranslationY: kotlin.Float,
    private val showRadarRedPacket: () -> kotlin.Unit
) : Lambda<kotlin.Unit>(0), () -> kotlin.Unit {

    @Override
    override fun invoke() {
        it.redPocketImage2?.run {
            // The container's background is reset only while the earlier animator is still
            // running, before it is cancelled.
            if (this.isRunning) {
                it.tvBalanceAdd.setBackgroundColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            }
        }

        it.redPocketImage2?.cancel()
        it.llBalanceAddTip?.visibility = View.INVISIBLE
        it.aniContainer?.visibility = View.INVISIBLE
        it.llBalanceNum?.visibility = View.VISIBLE
        it.tvFullTip?.cancel()

        it.redPocketImage =
            AnimatorSet().apply {
                // Both axes share the 500 ms duration and the accelerating curve, so the layout
                // moves in a straight line. For example, going from end (100, 40) to start (0, 0),
                // it is at (50, 20) whenever progress is at half.
                playTogether(
                    // horizontal move of the red packet image
                    ValueAnimator.ofFloat(ivRedPocketTempAniEndTranslationX, ivRedPocketTempAniStartTranslationX).apply {
                        interpolator = AccelerateInterpolator()
                        duration = 500
                        // animatedValue is a Float because the animator was built with ofFloat.
                        addUpdateListener { valueAnimator ->
                            it.llBalanceNum?.translationX = valueAnimator.animatedValue as Float
                        }
                    },

                    // vertical move of the red packet image
                    ValueAnimator.ofFloat(ivRedPocketTempAniEndTranslationY, ivRedPocketTempAniStartTranslationY).apply {
                        interpolator = AccelerateInterpolator()
                        duration = 500
                        addUpdateListener { valueAnimator ->
                            it.llBalanceNum?.translationY = valueAnimator.animatedValue as Float
                        }
                    })

                // The listener is added before start(), so it also receives the start event.
                addListener(StartRadarAniListener(it, showRadarRedPacket))

                start()
            }
    }
}
