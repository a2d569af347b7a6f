/*
 * Shows a non-cancelable reward dialog with a continuously rotating view and an optional "+amount"
 * label. Each of its two buttons dismisses the dialog first and then runs the matching
 * caller-supplied callback. addBalance and the callbacks should be set before show(), because
 * onStart reads addBalance. The rotation animator is created once in init, started on every
 * onStart and cancelled on every onStop.
 */
package com.syvetor.drama.play

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import com.syvetor.drama.R
import com.syvetor.drama.base.NavBarColor000000Dialog
import unnamed.StringDecoder

class DoubleItRedEnvelopeView2Dialog(context: Context) : NavBarColor000000Dialog(context, R.style.drama_common_animation_dialog2) {

   private val ivRedPack by lazy {
       findViewById<View>(R.id.iv_red_pack_ani)
   }

   private val ivRedPocket by lazy {
       findViewById<View>(R.id.iv_red_pocket)
   }

   private val tvBalanceNum by lazy {
       findViewById<TextView>(R.id.tv_balance_num)
   }

   private val tvRedEnvelopeBottom by lazy {
       findViewById<TextView>(R.id.tv_red_envelope_bottom)
   }

   private var animator: ValueAnimator? = null

   var watchVideoRunnable : (() -> Unit)? = null
   var closeRunnable : (() -> Unit)? = null
   var addBalance : String? = null
   override fun getLayoutResource(): Int {
       return R.layout.gz_drama_doubleit_red_envelope2_dialog
   }

   override fun init() {
       super.init()
       // Back and outside touches are disabled, so the dialog closes only through the two buttons.
       setCancelable(false)
       setCanceledOnTouchOutside(false)
       findViewById<TextView>(R.id.tv_balance_unit)?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
       // A full turn takes 10 seconds, so the view turns 36 degrees per second. Restarting after
       // onStop resets it to 0 degrees.
       animator = ValueAnimator.ofFloat(0f, 360f).apply {
           interpolator = LinearInterpolator() // 线性运动
           repeatCount = ValueAnimator.INFINITE // 永远循环
           duration = 10000L
           addUpdateListener {
               ivRedPack?.rotation = it.animatedFraction * 360f
           }
       }

       findViewById<View>(R.id.red_envelope_bottom)?.setOnClickListener {
           dismiss()
           watchVideoRunnable?.invoke()
       }

       findViewById<View>(R.id.iv_close)?.setOnClickListener {
           dismiss()
           closeRunnable?.invoke()
       }
   }

   @SuppressLint("")
   override fun onStart() {
       super.onStart()
       if(addBalance != null) {
           addBalance?.apply {
               tvRedEnvelopeBottom?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
               // For example, an addBalance of "5" is shown as "+5".
               tvBalanceNum?.text = "+$this"
           }
       }
       animator?.start()
   }

   override fun onStop() {
       super.onStop()
       animator?.cancel()
   }
}
