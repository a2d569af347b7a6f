/*
 * A progress-based red envelope overlay. start reads a bean and, only when its status is 0 and it
 * has progress, shows the view and drives the cirque ring: a per-step lambda advances
 * currentProgress and a finish lambda forces it to the total and reveals the full tip. Each step
 * asks DataCenter for the balance and that step's amount, then playDoubleItAnimation flies red
 * pockets from ivRedPocket to the balance icon while the balance counts up. Clicking when full
 * opens a dialog whose runnables post DramaEvent and forward to the public callbacks; clicking
 * earlier fades in a tip for three seconds. clearAnimations cancels running animations and pending
 * handler posts and drops most callbacks.
 */
package com.syvetor.drama.play

import android.widget.ImageView

import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter

import org.greenrobot.eventbus.EventBus

import unnamed.DecimalUtils
import unnamed.DimenResolver
import unnamed.DramaEvent
import unnamed.MainThreadRunner
import unnamed.ProgressRedpackBean
import unnamed.StringDecoder
import unnamed.ViewBoundsHelper

/**
 * Inflates its own layout in init and stays INVISIBLE until start gets a bean it can show.
 */
class DoubleItRedEnvelopeView @kotlin.jvm.JvmOverloads constructor(
    context: android.content.Context,
    attrs: android.util.AttributeSet? = null
) : android.widget.FrameLayout(context, attrs) {
    /**
     * Lazy lookups like this one only work after init has inflated the layout, so none of these
     * views may be touched before init runs.
     */
    private val doubleItRedEnvelopeCirqueView: com.syvetor.drama.play.DoubleItRedEnvelopeCirqueView by lazy {
        findViewById<com.syvetor.drama.play.DoubleItRedEnvelopeCirqueView>(com.syvetor.drama.R.id.double_it_red_envelope_cirque_view)
    }
    private val tvCircle: android.widget.TextView by lazy { findViewById<android.widget.TextView>(com.syvetor.drama.R.id.tv_circle) }
    private val tvNoFullTip: android.widget.TextView by lazy { findViewById<android.widget.TextView>(com.syvetor.drama.R.id.tv_no_full_tip) }

    private val tvBalanceNum: android.widget.TextView by lazy { findViewById<android.widget.TextView>(com.syvetor.drama.R.id.tv_balance_num) }
    private val tvBalanceAdd: android.widget.TextView by lazy { findViewById<android.widget.TextView>(com.syvetor.drama.R.id.tv_balance_add) }

    private val llBalanceNum: android.view.View by lazy { findViewById<android.view.View>(com.syvetor.drama.R.id.ll_balance_num) }
    private val llBalanceAddTip: android.view.View by lazy { findViewById<android.view.View>(com.syvetor.drama.R.id.ll_balance_add_tip) }
    private val flAni: android.view.ViewGroup by lazy { findViewById<android.view.ViewGroup>(com.syvetor.drama.R.id.fl_ani) }
    /**
     * Both animator sets are kept so the next playDoubleItAnimation or clearAnimations can cancel
     * them before a new run resets the same views' alpha and translation.
     */
    private var balanceAnimator: android.animation.AnimatorSet? = null
    private var bounceAnimator: android.animation.AnimatorSet? = null

    private val ivBalanceNum: android.view.View by lazy { findViewById<android.view.View>(com.syvetor.drama.R.id.iv_balance_num) }
    private val ivRedPocket: android.view.View by lazy { findViewById<android.view.View>(com.syvetor.drama.R.id.iv_red_pocket) }

    private val tvNoFullTipArrow: android.view.View by lazy { findViewById<android.view.View>(com.syvetor.drama.R.id.tv_no_full_tip_arrow) }
    private val ivFullTip: android.view.View by lazy { findViewById<android.view.View>(com.syvetor.drama.R.id.iv_full_tip) }
    private val ivFullTipBg: android.view.View by lazy { findViewById<android.view.View>(com.syvetor.drama.R.id.iv_full_tip_bg) }
    private val tvFullTip: android.widget.TextView by lazy { findViewById<android.widget.TextView>(com.syvetor.drama.R.id.tv_full_tip) }
    private val tvBalanceNumUnit: android.widget.TextView by lazy { findViewById<android.widget.TextView>(R.id.tv_balance_num_unit) }
    private val tvBalanceAddUnit: android.widget.TextView by lazy { findViewById<android.widget.TextView>(R.id.tv_balance_add_unit) }

    /**
     * Starting translationY of the "+amount" tip, which slides from this offset up to 0.
     */
    private val dpSize = DimenResolver.dimen(com.syvetor.drama.R.dimen.gz_dp_64).toFloat()

    /**
     * Only used for the three-second tip fade-out; it is cleared before every repost so at most
     * one fade-out is pending.
     */
    private val noFullTipHandler: android.os.Handler by lazy { android.os.Handler(android.os.Looper.getMainLooper()) }
    private val llBalanceNumHandler: android.os.Handler by lazy { android.os.Handler(android.os.Looper.getMainLooper()) }
    /**
     * Both dialogs are created once on first use and reused; their runnables are reassigned on
     * each click or reward, so they always capture the current redEnvelopeBean.
     */
    private val doubleItRedEnvelopeViewDialog: com.syvetor.drama.play.DoubleItRedEnvelopeViewDialog by lazy {
        DoubleItRedEnvelopeViewDialog(
            context
        )
    }
    private val doubleItSuccessRedEnvelopeViewDialog: com.syvetor.drama.play.DoubleItSuccessRedEnvelopeViewDialog by lazy {
        DoubleItSuccessRedEnvelopeViewDialog(
            context
        )
    }

    /**
     * Views whose ViewPropertyAnimator clearAnimations must cancel; being a set, adding the same
     * view on every click or step keeps one entry.
     */
    private val animatingViews: LinkedHashSet<android.view.View> = LinkedHashSet()

    /**
     * The click listener on ivFullTip and the one on the ring both go through clickDoubleView,
     * which picks its branch from the progress counters.
     */
    init {
        android.view.View.inflate(context, R.layout.gz_drama_view_doubleit_red_envelope, this)
        visibility = android.view.View.INVISIBLE

        ivFullTip.setOnClickListener {
            clickDoubleView()
        }
        doubleItRedEnvelopeCirqueView.setOnClickListener {
            clickDoubleView()
        }

        tvBalanceNumUnit.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvBalanceAddUnit.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvFullTip.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    /**
     * Set by start and read later by the step lambdas, the click handlers and the dialogs, so a
     * new start changes what an open dialog reports.
     */
    private var redEnvelopeBean: ProgressRedpackBean? = null

    /**
     * The counter pair decides the click branch: equal means full. Before any start both are 0 and
     * therefore count as equal.
     */
    private var currentProgress = 0
    private var totalProgress = 0

    /**
     * Invoked with the current bean just before the full-progress dialog is shown.
     */
    var onRedEnvelopeShown: ((ProgressRedpackBean?) -> Unit)? = null

    var onCloseCallback: ((ProgressRedpackBean?) -> Unit)? = null //放弃，直接领取

    /**
     * Invoked when the dialog's close runnable fires, after DramaEvent(1) is posted.
     */
    var onCloseClickCallback: ((ProgressRedpackBean?) -> Unit)? = null

    var onWatchVideoCallback: ((ProgressRedpackBean?) -> Unit)? = null //观看视频

    /**
     * Invoked once a non-null reward arrives through onRedEnvelopeGone, right before the success
     * dialog is shown.
     */
    var watchVideoCallback: (() -> Unit)? = null

    /**
     * Receives the string that requestDisplayString returns for each progress step.
     */
    var balanceCallback: ((String?) -> Unit)? = null

    var closeRunnable: (() -> Unit)? = null //领取成功

    /**
     * Invoked after the success dialog's go runnable has finished its own work.
     */
    var goRunnable: (() -> Unit)? = null

    var onFinishCallback: (() -> Unit)? = null

    /**
     * A null bean, a status other than 0 or a null progress leaves the counters and visibility as
     * they were, though the pocket and ring are still made visible. Example: total 5, current 2
     * gives the ring index it.index and 5 - 2 - 1 = 2, and the tip text is built around the 3
     * steps still missing.
     */
    @android.annotation.SuppressLint("")
    fun start(bean: ProgressRedpackBean?) {
        redEnvelopeBean = bean
        ivRedPocket.visibility = android.view.View.VISIBLE
        doubleItRedEnvelopeCirqueView.visibility = android.view.View.VISIBLE
        redEnvelopeBean?.let {
            if (0 == it.status) {
                it.progress?.let {
                    visibility = android.view.View.VISIBLE
                    totalProgress = it.total
                    currentProgress = it.current
                    tvCircle.text = "$currentProgress/$totalProgress"
                    tvNoFullTip.setText(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                                (totalProgress - currentProgress) +
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                    tvCircle.visibility = android.view.View.VISIBLE
                    // Hides the full tip at alpha 0 so a restart does not show a leftover tip and
                    // the finish lambda can fade it in from 0.
                    ivFullTip.alpha = 0f
                    ivFullTipBg.alpha = 0f
                    tvFullTip.alpha = 0f
                    ivFullTip.visibility = android.view.View.INVISIBLE
                    ivFullTipBg.visibility = android.view.View.INVISIBLE
                    tvFullTip.visibility = android.view.View.INVISIBLE
                    // The first lambda runs per step and the second on finish. If the step lambda
                    // runs twice with current 2 of 5, current goes to 3 and then 4; the finish
                    // lambda then jumps it to 5 and calls showBalanceNum once more.
                    doubleItRedEnvelopeCirqueView.startAnimation(it.index,
                        totalProgress - currentProgress - 1,
                        {
                            // Incremented before showBalanceNum because that method reads
                            // items[currentProgress - 1]; from current 2 this step reads items[2].
                            ++currentProgress
                            showBalanceNum(it)
                            tvCircle.visibility = android.view.View.VISIBLE
                        },
                        {
                            // Forcing current to total makes showBalanceNum skip the balance
                            // animation (current < total is false), but it still sends
                            // requestDisplayString and refreshes the counter text.
                            if (currentProgress != totalProgress) {
                                currentProgress = totalProgress
                                showBalanceNum(it)
                            }
                            alpha = 1f
                            // Full opacity draws attention to the finished ring; after 15 seconds
                            // the view dims back to 0.6.
                            MainThreadRunner.postDelayed({ alpha = 0.6f }, 15_000L)
                            tvCircle.visibility = android.view.View.INVISIBLE
                            tvNoFullTip.visibility = android.view.View.INVISIBLE
                            ivFullTip.alpha = 0f
                            ivFullTipBg.alpha = 0f
                            tvFullTip.alpha = 0f
                            ivFullTip.visibility = android.view.View.VISIBLE
                            ivFullTipBg.visibility = android.view.View.VISIBLE
                            tvFullTip.visibility = android.view.View.VISIBLE
                            animatingViews.add(ivFullTip)
                            ivFullTip.animate().setDuration(300L).alpha(1F).start()
                            tvFullTip.animate().setDuration(300L).alpha(1F).start()
                            ivFullTipBg.animate().setDuration(300L).alpha(1F).start()
                        }
                    )
                }
            }
        }
    }

    /**
     * A null progress skips both DataCenter calls but the counter and tip text are still refreshed
     * from the current fields.
     */
    @android.annotation.SuppressLint("")
    private fun showBalanceNum(progress: ProgressRedpackBean.Progress?) {
        // A local copy lets Kotlin smart-cast the bean to non-null, which it cannot do for a
        // mutable property.
        val redEnvelopeBeanTmp = redEnvelopeBean
        progress?.let { progressTmp ->
            if (currentProgress < totalProgress) {
                // The balance animation runs only while steps remain; it starts from the loaded
                // showBalance and adds the amount dealShowBalance produces for this step's item.
                DataCenter.loadInstance().getBalanceInfo { balanceInfo ->
                    alpha = 0.6f
                    DataCenter.loadInstance()
                        .dealShowBalance(progressTmp.items[currentProgress - 1].toString()) {
                            // Tension 8 makes the flying pockets overshoot strongly sideways; the
                            // success path passes 1.
                            playDoubleItAnimation(
                                balanceInfo.showBalance,
                                it,
                                ViewBoundsHelper.getViewRect(ivRedPocket),
                                8f
                            )
                        }
                }
            }
            if (redEnvelopeBeanTmp != null) {
                // The 0 in the third argument is the same value the give-up path passes; the
                // result goes straight to balanceCallback.
                DataCenter.loadInstance()
                    .requestDisplayString(redEnvelopeBeanTmp.dramaId, currentProgress, 0) {
                        balanceCallback?.invoke(it)
                    }
            }
        }
        tvCircle.text = "$currentProgress/$totalProgress"
        tvNoFullTip.text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                (totalProgress - currentProgress) +
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    /**
     * Three timelines share one start. The balance box fades in over 150 ms and starts fading at
     * 1150 ms, so it is gone by 1300 ms. The "+amount" tip waits 400 ms, fades in over 100 ms,
     * slides up for 1000 ms and fades out over 100 ms, ending at 1600 ms. If both rects exist,
     * pockets fly and the balance counts up. Both panels end at alpha 0 but stay VISIBLE.
     */
    fun playDoubleItAnimation(
        balanceCount: String,
        addCount: String,
        from: IntArray?,
        overshootInterpolatorTension: Float
    ) {
        tvBalanceNum.text = balanceCount
        tvBalanceAdd.text = "+$addCount"
        animatingViews.add(llBalanceNum)
        // Cancelled before alpha is reset, so a still-running older animator cannot write over the
        // new start values.
        balanceAnimator?.cancel()
        llBalanceNum.alpha = 0f
        llBalanceNum.visibility = android.view.View.VISIBLE

        balanceAnimator = android.animation.AnimatorSet().apply {
            playTogether(
                android.animation.ValueAnimator.ofFloat(
                    0f,
                    1f
                ).apply {
                    interpolator = android.view.animation.LinearInterpolator()
                    duration = 150L
                    addUpdateListener {
                        llBalanceNum.alpha = it.animatedValue as Float
                    }
                },
                android.animation.ValueAnimator.ofFloat(
                    1f,
                    0f
                ).apply {
                    interpolator = android.view.animation.LinearInterpolator()
                    startDelay = 1150L
                    duration = 150L
                    addUpdateListener {
                        llBalanceNum.alpha = it.animatedValue as Float
                    }
                },
            )
        }
        balanceAnimator?.start()

        bounceAnimator?.cancel()
        llBalanceAddTip.alpha = 0f
        llBalanceAddTip.visibility = android.view.View.VISIBLE
        llBalanceAddTip.translationY = dpSize
        // playSequentially means the slide begins only after the fade-in ends, and the fade-out
        // only after the slide.
        bounceAnimator = android.animation.AnimatorSet().apply {
            playSequentially(
                android.animation.ValueAnimator.ofFloat(0f, 1f).apply {
                    interpolator = android.view.animation.LinearInterpolator()
                    duration = 100L
                    addUpdateListener {
                        llBalanceAddTip.alpha = it.animatedValue as Float
                    }
                },
                android.animation.ValueAnimator.ofFloat(dpSize, 0f)
                    .apply {
                        interpolator = android.view.animation.LinearInterpolator()
                        duration = 1000L
                        addUpdateListener {
                            llBalanceAddTip.translationY = it.animatedValue as Float
                        }
                    },
                android.animation.ValueAnimator.ofFloat(1f, 0f)
                    .apply {
                        interpolator = android.view.animation.LinearInterpolator()
                        duration = 100L
                        addUpdateListener {
                            llBalanceAddTip.alpha = it.animatedValue as Float
                        }
                    }
            )
            this.startDelay = 400L
        }
        bounceAnimator?.start()

        // Rects are read as x, y, width, height: startFlyingRedPocket uses indexes 2 and 3 as the
        // pocket size and 0 and 1 as its offset.
        val to = ViewBoundsHelper.getViewRect(ivBalanceNum)

        //播放动画
        flAni.removeAllViews()
        // Without both rects, neither the pockets nor the count-up run, and the balance text stays
        // at balanceCount.
        if (from != null && to != null) {

            val duration = 500L
            val delay = 100L
            // Three pockets staggered at 0, 100 and 200 ms, each flying for 500 ms.
            startFlyingRedPocket(from, to, overshootInterpolatorTension, 0L)
            startFlyingRedPocket(from, to, overshootInterpolatorTension, delay)
            startFlyingRedPocket(from, to, overshootInterpolatorTension, 2 * delay)
            // The icon pulses 1 to 1.2 to 1 in 100 ms; repeatCount 1 plays it twice.
            android.animation.AnimatorSet().apply {
                playTogether(
                    android.animation.ValueAnimator.ofFloat(1f, 1.2f, 1f)
                        .apply {
                            interpolator = android.view.animation.LinearInterpolator()
                            repeatCount = 1
                            this.duration = 100L
                            addUpdateListener {
                                ivBalanceNum.scaleX = it.animatedValue as Float
                                ivBalanceNum.scaleY = it.animatedValue as Float
                            }
                        },
                    android.animation.ValueAnimator.ofFloat(0f, 1f)
                        .apply {
                            interpolator = android.view.animation.LinearInterpolator()
                            this.duration = 200L
                            // At the end the full amount is added; with balance "12.50" and add
                            // "0.30", a sum formatted as "12.8" would be padded to "12.80" to
                            // match the five characters of the start text.
                            addListener(object : android.animation.AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: android.animation.Animator) {
                                    var finalMoney = DecimalUtils.addAndFormat(balanceCount, addCount).toString()
                                    if ((balanceCount.length - finalMoney.length) > 0) {
                                        var dec = balanceCount.length - finalMoney.length
                                        while (dec > 0) {
                                            finalMoney += "0"
                                            --dec
                                        }
                                    } else {
                                        finalMoney = finalMoney.substring(0, balanceCount.length)
                                    }
                                    tvBalanceNum.text = finalMoney
                                }
                            })
                            // Each frame adds addCount times the fraction: at 0.5, "0.30"
                            // contributes 0.15 to the displayed balance.
                            addUpdateListener {
                                var balance = balanceCount
                                val totalAddMoney = DecimalUtils.multiplyBig(
                                    addCount,
                                    it.animatedValue.toString()
                                ).toString()
                                var finalMoney = DecimalUtils.addAndFormat(balance, totalAddMoney).toString()
                                // pad with zeros or cut so the text keeps the length of the starting balance
                                if ((balance.length - finalMoney.length) > 0) {
                                    var dec = balance.length - finalMoney.length
                                    while (dec > 0) {
                                        finalMoney += "0"
                                        --dec
                                    }
                                } else {
                                    finalMoney = finalMoney.substring(0, balance.length)
                                }
                                tvBalanceNum.text = finalMoney
                            }
                        },
                )
                // Here duration is the local 500 ms rather than a property of the set, so the
                // count-up waits until the first pocket has landed.
                startDelay = duration
            }.start()
        }
    }

    /**
     * The pocket is added to flAni at size from[2] by from[3] and placed only by translation. It
     * stays in flAni after the flight until the next playDoubleItAnimation or clearAnimations
     * removes all views.
     */
    private fun startFlyingRedPocket(
        from: IntArray,
        to: IntArray,
        overshootInterpolatorTension: Float,
        delay: Long
    ) {
        ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            setImageResource(R.drawable.hh_drama_detail_red_pocket)
            flAni.addView(
                this, android.widget.FrameLayout.LayoutParams(
                    from[2], from[3]
                )
            )
            val fromY = from[1].toFloat()
            // Centres the larger pocket on the target: with from height 60 and to height 40, toY
            // is to[1] - 10.
            val toY = to[1] - ((from[3] - to[3]) / 2f)
            val fromX = from[0].toFloat()
            val toX = to[0] - ((from[2] - to[2]) / 2f)
            android.animation.AnimatorSet().apply {
                // translationY and translationX resolve to the ImageView because AnimatorSet has
                // no such properties; setting them now keeps the pocket at its start point during
                // the delay.
                translationY = fromY
                translationX = fromX
                playTogether(
                    android.animation.ValueAnimator.ofFloat(fromY, toY).apply {
                        interpolator = android.view.animation.LinearInterpolator()
                        this.duration = 500L
                        addUpdateListener {
                            translationY = it.animatedValue as Float
                        }
                    },
                    android.animation.ValueAnimator.ofFloat(fromX, toX).apply {
                        // Only X overshoots while Y moves linearly, so the pocket swings past the
                        // target sideways as it shrinks to scale 0.
                        interpolator =
                            android.view.animation.OvershootInterpolator(
                                overshootInterpolatorTension
                            )
                        this.duration = 500L
                        addUpdateListener {
                            translationX = it.animatedValue as Float
                        }
                    },
                    android.animation.ValueAnimator.ofFloat(1f, 0f)
                        .apply {
                            interpolator = android.view.animation.LinearInterpolator()
                            this.duration = 500L
                            addUpdateListener {
                                scaleX = it.animatedValue as Float
                                scaleY = it.animatedValue as Float
                            }
                        }
                )
                addListener(object : android.animation.AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: android.animation.Animator) {
                        super.onAnimationEnd(animation)
                    }
                })
            }.apply {
                startDelay = delay
            }.start()
        }
    }

    /**
     * Shows the reward as already credited: with showBalance "5.00" and addCount "1.20", the count
     * starts at 3.80 and climbs to 5.00. closeRunnable is invoked right after the balance request
     * is made, without waiting for its callback.
     */
    private fun doubleItSuccessRedEnvelopeViewDone(
        doubleItRedEnvelopeView: DoubleItRedEnvelopeView,
        ivRedPocketPosition: IntArray?,
        addCount: String
    ) {
        EventBus.getDefault().post(DramaEvent(1))
        DataCenter.loadInstance().getBalanceInfo {
            doubleItRedEnvelopeView.playDoubleItAnimation(
                DecimalUtils.subtractToBig(
                    it.showBalance,
                    addCount
                )
                    .toString(), addCount, ivRedPocketPosition, 1f
            )
        }
        doubleItRedEnvelopeView.closeRunnable?.invoke()
    }

    /**
     * Two branches on fullness. Full opens the dialog and posts DramaEvent(0); its close, give-up
     * and go paths each post DramaEvent(1), while watch video does not post one. Not full shows
     * the tip.
     */
    private fun clickDoubleView() {
        if (currentProgress == totalProgress) {
            alpha = 1f
            doubleItRedEnvelopeViewDialog.progressRedpackBean = redEnvelopeBean
            EventBus.getDefault()
                .post(
                    DramaEvent(0)
                )
            // The runnables are rebuilt on every click, so each open dialog reports the bean
            // current at click time and replaces older handlers.
            doubleItRedEnvelopeViewDialog.closeRunnable = {
                EventBus.getDefault().post(
                    DramaEvent(1)
                )
                onCloseClickCallback?.invoke(redEnvelopeBean)
            }
            // The dialog supplies the pocket position the flight starts from. requestDisplayString
            // is sent with -1 as its progress argument, and nothing is animated when it returns
            // null.
            doubleItRedEnvelopeViewDialog.giveUpRunnable = { ivRedPocketPosition ->
                EventBus.getDefault()
                    .post(
                        DramaEvent(1)
                    )
                onCloseCallback?.invoke(redEnvelopeBean)
                val redEnvelopeBeanTmp = redEnvelopeBean
                if (redEnvelopeBeanTmp != null) {
                    DataCenter.loadInstance()
                        .requestDisplayString(
                            redEnvelopeBeanTmp.dramaId,
                            -1,
                            0
                        ) { addBalance ->
                            if (addBalance != null) {
                                // The starting balance is the loaded balance minus the amount, so
                                // the count-up ends on the loaded balance.
                                DataCenter.loadInstance().getBalanceInfo { balanceInfo ->
                                    playDoubleItAnimation(
                                        DecimalUtils.subtractToBig(
                                            balanceInfo.showBalance,
                                            addBalance.toString()
                                        )
                                            .toString(), addBalance, ivRedPocketPosition, 1f
                                    )
                                }
                            }
                        }
                }
            }
            doubleItRedEnvelopeViewDialog.watchVideoRunnable = {
                onWatchVideoCallback?.invoke(redEnvelopeBean)
                startWatchVideo()
            }
            // The listener runs before show, while the dialog already holds the bean and
            // runnables.
            onRedEnvelopeShown?.invoke(redEnvelopeBean)
            doubleItRedEnvelopeViewDialog.show()
        } else {
            alpha = 1f
            // Removing the pending fade-out first makes each click restart the three-second timer.
            noFullTipHandler.removeCallbacksAndMessages(null)
            animatingViews.add(tvNoFullTip)
            // The running fade is cancelled before alpha is reset, so a fade-out already in
            // progress cannot win over the new fade-in.
            tvNoFullTip.animate().cancel()
            tvNoFullTip.alpha = 0f
            tvNoFullTip.visibility = android.view.View.VISIBLE
            tvNoFullTip.animate().setDuration(300L).alpha(1F).start()
            animatingViews.add(tvNoFullTipArrow)
            tvNoFullTipArrow.animate().cancel()
            tvNoFullTipArrow.alpha = 0f
            tvNoFullTipArrow.visibility = android.view.View.VISIBLE
            tvNoFullTipArrow.animate().setDuration(300L).alpha(1F).start()
            noFullTipHandler.postDelayed({
                fadeOutTips(this)
            }, 3_000L)
        }
    }

    /**
     * The tips fade only to alpha 0 and remain VISIBLE; the whole view drops back to 0.6.
     */
    private fun fadeOutTips(doubleItRedEnvelopeView: DoubleItRedEnvelopeView) {
        doubleItRedEnvelopeView.tvNoFullTip.animate().setDuration(300L).alpha(0F).start()
        doubleItRedEnvelopeView.tvNoFullTipArrow.animate().setDuration(300L).alpha(0F).start()
        doubleItRedEnvelopeView.alpha = 0.6f
    }

    /**
     * Does nothing unless onRedEnvelopeGone is set. The host calls the passed lambda with the
     * reward amount, and a null amount opens no dialog.
     */
    private fun startWatchVideo() {
        onRedEnvelopeGone?.let {
            it.invoke({ addBalance ->
                if (addBalance != null) {
                    doubleItSuccessRedEnvelopeViewDialog.apply {
                        progressRedpackBean = redEnvelopeBean
                        closeRunnable = { ivRedPocketPosition ->
                            doubleItSuccessRedEnvelopeViewDone(
                                this@DoubleItRedEnvelopeView,
                                ivRedPocketPosition,
                                addBalance
                            )
                        }
                        // The go path runs the same completion as close, after posting
                        // DramaEvent(1) itself, then calls the outer goRunnable.
                        goRunnable = { ivRedPocketPosition ->
                            EventBus.getDefault().post(
                                DramaEvent(1)
                            )
                            doubleItSuccessRedEnvelopeViewDone(
                                this@DoubleItRedEnvelopeView,
                                ivRedPocketPosition,
                                addBalance
                            )
                            this@DoubleItRedEnvelopeView.goRunnable?.invoke()
                        }
                    }
                    watchVideoCallback?.invoke()
                    doubleItSuccessRedEnvelopeViewDialog.show()
                }
            })
        }
    }

    /**
     * The host receives a result lambda and must invoke it once the video outcome is known.
     */
    var onRedEnvelopeGone: (((String?) -> Unit) -> Unit)? = null

    /**
     * After this, dialog runnables that were already wired still run but find these callbacks null
     * and skip them.
     */
    fun clearAnimations() {
        for (view in animatingViews) view.animate()?.cancel()
        animatingViews.clear()
        balanceAnimator?.cancel()
        bounceAnimator?.cancel()
        flAni.removeAllViews()
        doubleItRedEnvelopeCirqueView.cancelAnimation()
        noFullTipHandler.removeCallbacksAndMessages(null)
        llBalanceNumHandler.removeCallbacksAndMessages(null)

        onRedEnvelopeShown = null
        onCloseClickCallback = null
        onCloseCallback = null
        onWatchVideoCallback = null
        goRunnable = null
        watchVideoCallback = null
        onFinishCallback = null
        closeRunnable = null
        balanceCallback = null
    }

    /**
     * Starts the ring with fixed values and no bean; the counters stay untouched, so the per-step
     * text and click branch follow whatever start last set.
     */
    fun test() {
        visibility = android.view.View.VISIBLE
        doubleItRedEnvelopeCirqueView.startAnimation(3,
            1000,
            {
                tvCircle.visibility = android.view.View.VISIBLE
            },
            {
            }
        )
    }

    // The play page's names: release when it closes, pause/resume with it
    fun release() = clearAnimations()

    // The play page's names for the callbacks above and for start
    fun bindData(bean: ProgressRedpackBean?) = start(bean)

    /**
     * Each adapter wraps a no-argument listener and drops the bean; a second call replaces the
     * first.
     */
    fun setOnShowListener(listener: () -> Unit) { onRedEnvelopeShown = { listener() } }

    fun setOnOpenClickListener(listener: () -> Unit) { onWatchVideoCallback = { listener() } }

    fun setOnCloseListener(listener: () -> Unit) { onCloseClickCallback = { listener() } }

    /**
     * closeRunnable fires when the success dialog completes after a reward, not when the envelope
     * is dismissed.
     */
    fun setOnRewardListener(listener: () -> Unit) { closeRunnable = listener }

    fun setOnDismissListener(listener: () -> Unit) { onCloseCallback = { listener() } }

    // The ad is the presenter's and this view neither expands nor collapses: no moment to call these
    fun setOnAdShowListener(listener: () -> Unit) {}

    fun setOnAdCloseListener(listener: () -> Unit) {}

    fun setOnRewardFailListener(listener: () -> Unit) {}

    fun setOnExpandListener(listener: () -> Unit) {}

    fun setOnCollapseListener(listener: () -> Unit) {}

    /**
     * Only the ring is paused; balance animators, the tip timer and the 15-second dim keep
     * running.
     */
    fun pause() = pauseCirque()

    fun resume() = resumeCirque()

    fun pauseCirque() {
        doubleItRedEnvelopeCirqueView.pauseAnimation()
    }

    fun resumeCirque() {
        doubleItRedEnvelopeCirqueView.resumeAnimation()
    }
}
