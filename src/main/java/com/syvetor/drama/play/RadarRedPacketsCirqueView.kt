/*
 * Spins the image as a radar sweep while a separate timer animator calls back once per cycle.
 * start sets a cycle of `time` seconds that repeats without end and calls onRepeat at each repeat,
 * then starts a rotation animator that turns the view once per sixth of that cycle. pause, resume
 * and destory act on both animators, and after destory the repeat callback is skipped. addCircle
 * and subCircle change the cycle's repeat count only when it is finite.
 */
package com.syvetor.drama.play

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.syvetor.drama.R

class RadarRedPacketsCirqueView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var animator: ValueAnimator? = null
    private var onlyRotation: ValueAnimator? = null
    private var sweepAngle = 0f
    private var isDestory = false

    init {
        setScaleType(ImageView.ScaleType.FIT_XY)
        setImageResource(R.drawable.radar_red_packets_cirque_view_ani)
    }

    private fun startScanMode(time: Int) {
        // The previous spin is cancelled and rotation reset to 0 so each restart begins upright
        // rather than stacking animators.
        onlyRotation?.cancel()
        rotation = 0f
        setVisibility(VISIBLE)
        onlyRotation = ValueAnimator.ofFloat(0f, 360f).apply {
            addUpdateListener {
                // The fraction 0 to 1 maps to degrees, so 0.25 gives a 90 degree turn.
                sweepAngle = (it.animatedFraction * 360)
                rotation = sweepAngle
            }
            setInterpolator(LinearInterpolator())
            // one full turn takes a sixth of the main cycle
            var preTime = (time * 1000 / 6).toLong()
            setRepeatCount(ValueAnimator.INFINITE)
            setDuration(preTime)
            start()
        }
    }

    fun addCircle() {
        animator?.let {
            var oldCount = it.getRepeatCount()
            if (oldCount == ValueAnimator.INFINITE) return@let
            // Raising the count and calling start restarts the cycle from zero.
            it.setRepeatCount(oldCount + 1)
            it.start()
        }
    }

    fun destory() {
        onlyRotation?.cancel()
        animator?.cancel()
        isDestory = true
    }

    fun pause() {
        onlyRotation?.pause()
        animator?.pause()
    }

    fun resume() {
        onlyRotation?.resume()
        animator?.resume()
    }

    fun start(time: Int, msec: Int, onRepeat: () -> Unit) {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 360f).apply {
            setInterpolator(LinearInterpolator())
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    if (isDestory) return
                }

                override fun onAnimationRepeat(animation: Animator?) {
                    super.onAnimationRepeat(animation)
                    // Repeats that arrive after destory are dropped, so onRepeat is not called
                    // then.
                    if (isDestory) return
                    onRepeat.invoke()
                }
            })
            setRepeatCount(ValueAnimator.INFINITE)
            setVisibility(VISIBLE)
            setDuration(time * 1000L).start()
        }
        startScanMode(time)
    }

    fun subCircle() {
        animator?.let {
            var oldCount = it.getRepeatCount()
            if (oldCount == ValueAnimator.INFINITE) return@let
            // The count is clamped at zero, so subtracting from 0 leaves 0.
            it.setRepeatCount(0.coerceAtLeast(oldCount - 1))
        }
    }
}
