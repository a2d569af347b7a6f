/*
 * Draws a filled circle with a ring-shaped progress arc over it, and animates that arc from empty
 * to a full turn. startAnimation builds one ValueAnimator whose update listener writes sweepAngle
 * and invalidates, so each frame onDraw repaints the arc at the new angle. onLayout must run
 * before drawing, because it sets the center, radius and arc bounds that onDraw and the lazily
 * built arc paint read. The stopped flag, set only by cancelAnimation, keeps the repeat and end
 * callbacks from firing after a cancel.
 */
package com.syvetor.drama.play

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.syvetor.drama.R
import unnamed.DimenResolver
import unnamed.StringDecoder

class DoubleItRedEnvelopeCirqueView @JvmOverloads constructor(
   context: Context,
   attrs: AttributeSet? = null,
   defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

   // 角度参数
   private var sweepAngle = 0f  // 当前扫过的角度

   /**
    * Stays null until the first layout, and onDraw skips the arc while it is null.
    */
   private var arcBounds: RectF? = null

   private val strokeWidth = DimenResolver.resolve(R.dimen.gz_dp_3).toFloat()

   // 渐变颜色
   private val gradientColors = intArrayOf(
   )

   private var centerX = 0f
   private var centerY = 0f
   private var radius = 0f

   /**
    * Built on first use, normally the first onDraw after onLayout, so the gradient center is fixed
    * at the layout size of that moment.
    */
   private val arcPaint: Paint by lazy {
       Paint().apply {
           isAntiAlias = true
           strokeWidth = this@DoubleItRedEnvelopeCirqueView.strokeWidth
           strokeCap = Paint.Cap.ROUND
           style = Paint.Style.STROKE
           color = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

           val sweepGradient = SweepGradient(
               centerX,
               centerY,
               gradientColors,
               null
           )

           // Rotating by -90 degrees moves the gradient's start to the top, matching the -90 start
           // angle passed to drawArc.
           val matrix = Matrix().apply {
               setRotate(-90f, centerX, centerY)
           }
           sweepGradient.setLocalMatrix(matrix)

           shader = sweepGradient
       }
   }

   private val circlePaint: Paint by lazy {
       Paint().apply {
           isAntiAlias = true
           style = Paint.Style.FILL
           color = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
       }
   }

   // 动画
   private var animator: ValueAnimator? = null

   /**
    * cancel() also fires onAnimationEnd, so this flag is what stops onEnd from running after a
    * cancel.
    */
   private var stopped = false
   /**
    * The duration is in seconds. For example, duration 5 with repeatCount 2 gives three 5-second
    * sweeps, calls onRepeat twice and onEnd once.
    */
   fun startAnimation(
       duration: Int,
       repeatCount: Int,
       onRepeat: () -> Unit,
       onEnd: () -> Unit
   ) {
       animator = ValueAnimator.ofFloat(0f, 360f).apply {
           addUpdateListener {
               // Uses the fraction, not the animated value. With a linear interpolator a fraction
               // of 0.25 gives 90 degrees, an arc from the top to the three o'clock position.
               sweepAngle = it.animatedFraction * 360f
               invalidate()
           }
           interpolator = LinearInterpolator()
           addListener(object : AnimatorListenerAdapter() {
               override fun onAnimationEnd(animation: Animator?) {
                   super.onAnimationEnd(animation)
                   if (stopped) {
                       return
                   }
                   onEnd()
               }

               override fun onAnimationRepeat(animation: Animator?) {
                   super.onAnimationRepeat(animation)
                   if (stopped) {
                       return
                   }
                   onRepeat()
               }
           })

           // A negative count leaves the repeat count at its default and plays a single 300 ms
           // sweep, ignoring duration.
           if (repeatCount < 0) {
                   setDuration(300L)
           } else {
               this.repeatCount = repeatCount
               setDuration(duration * 1000L)
           }
            start()
       }
   }

   fun pauseAnimation() {
       animator?.pause()
   }

   /**
    * Changing the count while running adds one more sweep before the end callback.
    */
   fun addRepeat() {
       animator?.apply {
           this.repeatCount++
       }
   }

   fun playAnimation() {
       animator?.start()
   }

   fun resumeAnimation() {
       animator?.resume()
   }

   /**
    * The count is clamped at 0, so calling this when no repeats remain lets the current sweep
    * finish as the last one.
    */
   fun reduceRepeat() {
       animator?.let {
           it.repeatCount = maxOf(it.repeatCount - 1, 0)
       }
   }

   fun cancelAnimation() {
       stopped = true
       animator?.cancel()
   }

   override fun onDraw(canvas: Canvas?) {
       super.onDraw(canvas)
       canvas?.let { canvas ->
           // 绘制填充圆形背景
           canvas.drawCircle(centerX, centerY, radius, circlePaint)

           // 绘制渐变进度圆弧
           arcBounds?.let { bounds ->
               canvas.drawArc(
                   bounds,
                   -90f, // 起始角度（顶部）
                   sweepAngle, // 扫过角度
                   false,
                   arcPaint
               )
           }
       }
   }

   override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
       super.onLayout(changed, left, top, right, bottom)
       centerX = width / 2f
       centerY = height / 2f
       radius = width / 2f
       // The bounds are inset by half the stroke width so the round-capped stroke stays inside the
       // view. The circle radius is width/2 and is not inset.
       arcBounds = RectF(
           strokeWidth / 2f,
           strokeWidth / 2f,
           width - strokeWidth / 2f,
           height - strokeWidth / 2f
       )
   }
}
