/*
 * A modal reward dialog that shows a spinning red envelope with a reward amount and offers three
 * exits: watch a video, close, or give up. The caller must set progressRedpackBean and the
 * callbacks before showing it. init wires the buttons, and onStart fills in the amounts and starts
 * the rotation, which onStop cancels. Each button dismisses the dialog before calling its
 * callback.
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

import unnamed.DecimalUtils
import unnamed.ProgressRedpackBean
import unnamed.StringDecoder
import unnamed.ViewBoundsHelper

class DoubleItRedEnvelopeViewDialog(context: Context) : NavBarColor000000Dialog(context, R.style.drama_common_animation_dialog2) {
    override fun getLayoutResource(): Int {
        return R.layout.gz_drama_doubleit_red_envelope_dialog
    }

    /**
     * Read only in onStart, so changes made after the dialog starts are not shown; when it is
     * null, the texts keep their layout values.
     */
    var progressRedpackBean: ProgressRedpackBean? = null
    var watchVideoRunnable: (() -> Unit)? = null
    var closeRunnable: (() -> Unit)? = null
    var giveUpRunnable: ((rect: IntArray?) -> Unit)? = null

    private var animator: ValueAnimator? = null
    private val ivRedPack: View? by lazy {
        findViewById<View?>(R.id.iv_red_pack_ani)
    }
    private val ivRedPocket: View? by lazy {
        findViewById<View?>(R.id.iv_red_pocket)
    }
    private val tvBalanceNum: TextView? by lazy {
        findViewById<TextView?>(R.id.tv_balance_num)
    }
    private val tvRedEnvelopeBottom: TextView? by lazy {
        findViewById<TextView?>(R.id.tv_red_envelope_bottom)
    }

    private val tvGiveUup: TextView? by lazy {
        findViewById<TextView?>(R.id.give_up)
    }

    override fun init() {
        super.init()
        // Neither the back key nor a tap outside closes the dialog, so it only leaves through its
        // click handlers.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<TextView?>(R.id.tv_balance_unit)?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        findViewById<TextView?>(R.id.give_up)?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // One linear turn every 10 seconds, repeating forever; rotation is animatedFraction times
        // 360, so a fraction of 0.25 gives 90 degrees.
        animator = ValueAnimator.ofFloat(0f, 360f).apply {
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            duration = 10000
            addUpdateListener {
                ivRedPack?.rotation = it.animatedFraction * 360
            }
        }
        findViewById<View?>(R.id.red_envelope_bottom)?.setOnClickListener {
            dismiss()
            watchVideoRunnable?.invoke()
        }

        findViewById<View?>(R.id.iv_close)?.setOnClickListener {
            dismiss()
            closeRunnable?.invoke()
        }
        tvGiveUup?.setOnClickListener {
            // Screen bounds of the red pocket, handed to the give-up callback
            val rect = ivRedPocket?.let { ViewBoundsHelper.getViewRect(it) }
            // The bounds are read before dismiss, while the pocket view is still on screen.
            dismiss()
            giveUpRunnable?.invoke(rect)
        }
    }

    @SuppressLint("")
    override fun onStart() {
        super.onStart()
        progressRedpackBean?.let { progressRedpackBean ->
            progressRedpackBean.info.amountList?.let { it1 ->
                if (it1.isNotEmpty()) {
                    // Only the last amount is shown; for [0.5, 1.2] both texts use the formatted
                    // 1.2. A null or empty list leaves both texts unchanged.
                    val rewardAmount = it1[it1.size - 1]
                    val earnings = DecimalUtils.formatDouble(rewardAmount)
                    tvBalanceNum?.text = "+$earnings"
                    tvGiveUup?.text = "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}$earnings${""}"
                }
            }
            // Set whenever the bean exists, even when amountList is null or empty.
            tvRedEnvelopeBottom?.text = "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${DecimalUtils.formatDouble(progressRedpackBean.watchVideoAmount)}${""}"
        }
        animator?.start()
    }

    override fun onStop() {
        super.onStop()
        // Stops the endless animation while the dialog is hidden; the next onStart restarts it
        // from zero.
        animator?.cancel()
    }
}
