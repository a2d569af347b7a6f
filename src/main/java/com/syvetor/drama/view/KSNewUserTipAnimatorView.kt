/*
 * Draws a rounded-rectangle outline, inset by half the stroke width, stroked through a bitmap
 * shader with a four-part dash pattern whose phase is animated so the dashes travel around the
 * outline. onLayout, on first layout or a size change, builds the path and computes the perimeter
 * and the dash lengths, then starts the looping animator. Each animator tick swaps in a new
 * DashPathEffect and invalidates, so onDraw only strokes the stored path. Detaching from the
 * window cancels the animator.
 */
package com.syvetor.drama.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import com.blankj.utilcode.util.SizeUtils
import com.syvetor.drama.R

import unnamed.DimenResolver
import unnamed.StringDecoder

class KSNewUserTipAnimatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleRes: Int = 0) : View(context, attrs, defStyleRes) {
    private val paint: Paint = Paint()
    private var path: Path? = null
    private var dashIntervals: FloatArray? = null
    private var animator: ValueAnimator? = null
    private var pathLength = 0f

    /**
     * Corner radius in pixels; the straight-edge lengths in onLayout become negative when a side
     * is shorter than 2 * cornerRadius + strokeWidth.
     */
    private var cornerRadius: Int = DimenResolver.getDimen(R.dimen.gz_dp_20)

    val strokeWidth: Float = SizeUtils.dp2px(6f).toFloat()
    val tipText: String = StringDecoder.decode(ByteArray(0), ByteArray(0))

    init {
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeJoin = Paint.Join.ROUND

        // With no local matrix the bitmap sits at the view's origin at its decoded size, and CLAMP
        // stretches its edge pixels over the rest of the outline.
        val shader = BitmapFactory.decodeResource(resources, R.drawable.new_user_tip_color_bg)
        paint.shader = BitmapShader(shader, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
    }

    /**
     * Adds to the existing path only: onLayout must assign a fresh Path first, or this does
     * nothing.
     */
    private fun buildPath(height: Int, width: Int) {
        path?.apply {
            val bounds = StringDecoder.decode(ByteArray(0), ByteArray(0)) + left +
                    StringDecoder.decode(ByteArray(0), ByteArray(0)) + top +
                    StringDecoder.decode(ByteArray(0), ByteArray(0)) + right +
                    StringDecoder.decode(ByteArray(0), ByteArray(0)) + bottom
            // The stroke is centred on the path, so insetting by half its width keeps the whole
            // stroke inside the view.
            val x = strokeWidth / 2

            val height = height.toFloat()
            val width = width.toFloat()

            moveTo(x, x + cornerRadius)
            //左下角
            lineTo(x, height - x - cornerRadius)
            // Android angles run clockwise from the positive x axis, so sweeping -90 from 180 to
            // 90 traces the bottom-left quarter from its left point to its bottom point.
            arcTo(RectF(x, height - x - 2 * cornerRadius, x + 2 * cornerRadius, height - x), 180f, -90f)
            //底部
            lineTo(width - x - cornerRadius, height - x)
            //右下角
            arcTo(RectF(width - x - 2 * cornerRadius, height - x - 2 * cornerRadius, width - x, height - x), 90f, -90f)
            lineTo(width - x, cornerRadius + x)
            //右上角
            arcTo(RectF(width - x - 2 * cornerRadius, x, width - x, x + 2 * cornerRadius), 0f, -90f)
            //顶部
            lineTo(x + cornerRadius, x)
            //左上角
            arcTo(RectF(x, x, x + 2 * cornerRadius, x + 2 * cornerRadius), 270f, -90f)
        }
    }

    private fun startAnimator() {
        if (animator == null) {
            // Created once and reused. The value runs linearly from 0 to the perimeter over 3 s
            // and restarts forever.
            animator = ValueAnimator.ofFloat(0f, pathLength).apply {
                duration = 3000
                interpolator = LinearInterpolator()
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.RESTART
                addUpdateListener { animation -> updateDashOffset(animation) }
            }
        }
        animator?.start()
    }

    private fun stopAnimator() {
        animator?.cancel()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimator()
    }

    /**
     * Draws nothing until onLayout has built the path. The moving dashes come entirely from the
     * paint's path effect.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        StringDecoder.decode(ByteArray(0), ByteArray(0))
        path?.apply {
            canvas?.drawPath(this, paint)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // A fresh Path is needed on resize because buildPath only appends segments.
        if (path == null || changed) {
            path = Path()
            buildPath(bottom - top, right - left)
        }

        if (pathLength == 0f || changed) {
            val vIntervalsLen = bottom - top - strokeWidth - (2 * cornerRadius)
            val hIntervalsLen = right - left - strokeWidth - (2 * cornerRadius)
            val cIntervalsLen = 2 * Math.PI * cornerRadius

            // Example: strokeWidth 6, radius 20, 200x100 view: v = 54, h = 154, c ≈ 125.66, so
            // pathLength ≈ 541.66.
            pathLength = (vIntervalsLen * 2 + hIntervalsLen * 2 + cIntervalsLen).toFloat()

            // The four lengths add up to exactly 2v + 2h + c, which is pathLength. The pattern
            // covers one lap, so the phase jumping from pathLength back to 0 on each repeat shows
            // no seam. In the example they are about 187.4, 96.9, 109.7 and 147.6.
            dashIntervals = floatArrayOf(
                (vIntervalsLen * 3 / 4 + cIntervalsLen / 4 + hIntervalsLen * 3 / 4).toFloat(),
                (hIntervalsLen / 4 + cIntervalsLen / 4 + vIntervalsLen / 2).toFloat(),
                (cIntervalsLen / 4 + vIntervalsLen / 2 + hIntervalsLen / 3).toFloat(),
                (hIntervalsLen * 2 / 3 + cIntervalsLen / 4 + vIntervalsLen / 4).toFloat()
            )
            // Keeps an existing animator's range equal to the new perimeter after a resize.
            animator?.setFloatValues(0f, pathLength)
            startAnimator()
        }
    }

    private fun updateDashOffset(animation: ValueAnimator) {
        dashIntervals?.let {
            // DashPathEffect fixes its phase when constructed, so each frame needs a new instance.
            paint.pathEffect = DashPathEffect(it, animation.animatedValue as Float)
            invalidate()
        }
    }
}
