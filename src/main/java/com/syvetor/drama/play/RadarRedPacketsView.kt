/*
 * Shows a play-page widget with a current/total ring counter, a red-packet icon and a balance
 * readout, and runs the red-packet flows around it. bind clamps the counts and starts the ring,
 * whose cycles raise currentCount until it reaches totalCount. On its first full call, bind also
 * wires RadarRedPacketsCenter once and starts its scan a second later. A packet reported by the
 * center pauses the ring, plays a fly-in overlay in aniContainer and opens the big dialog; a tap
 * instead asks the host for an ad and a rewarded video. currentCount, the animator fields and the
 * overlay views are shared by these paths, and release tears them down.
 */
package com.syvetor.drama.play

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ActivityUtils
import com.syvetor.basis.componentprovider.syh.bean.ValidCache
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter
import org.greenrobot.eventbus.EventBus
import unnamed.AdController
import unnamed.DecimalUtils
import unnamed.DimenResolver
import unnamed.DramaEvent
import unnamed.MainThreadRunner
import unnamed.RadarRedpackBean
import unnamed.StringDecoder
import unnamed.ViewBoundsHelper

/**
 * Stays invisible until a bind whose status is 0 and whose info is non-null. Callbacks read by
 * bind, such as onCacheSelected, must be set before that first bind.
 */
class RadarRedPacketsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var onVideoStart: (() -> Unit)? = null
    /**
     * Host hook for a rewarded video: it receives currentCount and a reply; replying null means no
     * award, and any other string is shown as the award amount.
     */
    private var watchVideoHandler: ((Int, (String?) -> Unit) -> Unit)? = null
    private var onRedPacketResult: ((String, String, Boolean) -> Unit)? = null
    private var onTextCallback: ((String) -> Unit)? = null
    private var onPlayComplete: (() -> Unit)? = null
    private var onAdShow: ((String, String, Boolean) -> Unit)? = null
    private var onVideoEnd: (() -> Unit)? = null
    private var onFanliResult: ((String) -> Unit)? = null
    private var onRedPacketStart: (() -> Unit)? = null
    /**
     * Host hook for a tap: it receives a reply that takes an AdController. A null ad, or one whose
     * response has no data, just resumes the ring.
     */
    private var fanliClickHandler: (((AdController?) -> Unit) -> Unit)? = null
    /**
     * Copied into the center only on the first full bind, so a later change does not reach the
     * center.
     */
    private var onCacheSelected: ((ValidCache?) -> Unit)? = null
    private var onOrderCallback: ((String) -> Unit)? = null
    private var onRewardResult: ((String, String, Boolean) -> Unit)? = null
    /**
     * Host hook that receives a reply with the balance text; a null reply leaves tvBalanceNum
     * unchanged.
     */
    private var balanceNumListener: (((String?) -> Unit) -> Unit)? = null
    private var onAdCallback: ((String, Boolean) -> Unit)? = null
    private var onDoubleCallback: ((String, Boolean) -> Unit)? = null
    private var onSuccessCallback: ((String, Boolean) -> Unit)? = null
    private var onBalanceCallback: ((String) -> Unit)? = null
    private var onRewardFail: (() -> Unit)? = null

    /**
     * The ring counter; start takes the items, a remaining-cycle number and a per-cycle callback,
     * and this view pauses and resumes it around dialogs and videos.
     */
    private val doubleItCirqueView: RadarRedPacketsCirqueView by
            lazy { findViewById(R.id.double_it_red_envelope_cirque_view) }

    private val radarEnvelopeImage: ImageView by
            lazy { findViewById(R.id.iv_radar_red_envelope_cirque_view) }

    private val tvCircle: TextView by
            lazy { findViewById(R.id.tv_circle) }

    private val tvBalanceNum: TextView by
            lazy { findViewById(R.id.tv_balance_num) }

    private val tvBalanceAdd: TextView by
            lazy { findViewById(R.id.tv_balance_add) }

    private val llBalanceNum: View by
            lazy { findViewById(R.id.ll_balance_num) }

    private val llBalanceAddTip: View by
            lazy { findViewById(R.id.ll_balance_add_tip) }

    /**
     * Overlay that holds every transient animation view: the fly-in pocket, the rotating light,
     * the Lottie layer and the small pockets flying to the balance. Calling removeAllViews here
     * wipes whichever of these is running.
     */
    private val aniContainer: ViewGroup by
            lazy { findViewById(R.id.fl_ani) }

    private val ivBalanceNum: View by
            lazy { findViewById(R.id.iv_balance_num) }

    private val redPocketImage: ImageView by
            lazy { findViewById(R.id.iv_red_pocket) }

    private val ivFullTip: View by
            lazy { findViewById(R.id.iv_full_tip) }

    private val tvFullTip: TextView by
            lazy { findViewById(R.id.tv_full_tip) }

    /**
     * Only its rect is used, as the landing spot of the fly-in pocket.
     */
    private val centerAniView: View by
            lazy { findViewById(R.id.iv_radar_red_pocket_center_ani) }

    private val tvBalanceNumUnit: TextView by
            lazy { findViewById(R.id.tv_balance_num_unit) }

    private val tvBalanceUnit: TextView by
            lazy { findViewById(R.id.tv_balance_unit) }

    /**
     * Views whose ViewPropertyAnimator release cancels; being a set, it holds each view once
     * however often it is added.
     */
    private val activeViews = LinkedHashSet<View>()

    /**
     * Float pixel offset from which the "+amount" tip rises to its resting place.
     */
    private val dp64Px = DimenResolver.getDimension(com.syvetor.drama.R.dimen.gz_dp_64)

    /**
     * Both main-looper handlers only have their pending messages removed in release.
     */
    private val noFullTipHandler: Handler by
            lazy { Handler(Looper.getMainLooper()) }

    private val llBalanceNumHandler: Handler by
            lazy { Handler(Looper.getMainLooper()) }

    /**
     * The dialogs are created on first use and reused; each show path reassigns their runnables,
     * so a dialog runs the closures of its latest caller.
     */
    private val doubleItRedEnvelopeViewDialog: DoubleItRedEnvelopeView2Dialog by
            lazy { DoubleItRedEnvelopeView2Dialog(context) }

    private val radarRedPacketsBigViewDialog: RadarRedPacketsBigViewDialog by
            lazy { RadarRedPacketsBigViewDialog(context) }

    private val fanliSuccessRedEnvelopeViewDialog: FanliSuccessRedEnvelopeViewDialog by
            lazy { FanliSuccessRedEnvelopeViewDialog(context) }

    /**
     * 加载布局、设置点击事件和文案
     */
    init {
        // Inflates the layout into this FrameLayout itself, so the lazy findViewById fields
        // resolve against it.
        inflate(getContext(), R.layout.gz_drama_view_doubleit_red_envelope2, this)
        visibility = View.INVISIBLE
        // Taps on the full tip and on the radar image both go to clickFanliView.
        ivFullTip.setOnClickListener {
            clickFanliView()
        }

        radarEnvelopeImage.setOnClickListener {
            clickFanliView()
        }
        tvBalanceNumUnit.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvBalanceUnit.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvFullTip.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    /**
     * Pixel size of the square light image, centred in the overlay.
     */
    private val dp638Px = DimenResolver.getDimensionPixelSize(com.syvetor.drama.R.dimen.gz_dp_638)

    /**
     * Handles to running sets, so each new run and release can cancel the previous one;
     * rotateAnimator never ends by itself.
     */
    private var scaleAnimator: AnimatorSet? = null
    private var rotateAnimator: AnimatorSet? = null
    private var balanceAnimator: AnimatorSet? = null
    private var tipAnimator: AnimatorSet? = null
    /**
     * Overlay views from the latest fly-in, kept so the next run can remove them first.
     */
    private var lightImage: ImageView? = null
    private var bigRedPocketView: ImageView? = null

    /**
     * Set on the first full bind so that later binds skip the center wiring and the delayed scan.
     */
    private var started: Boolean = false
    /**
     * Holds the latest bind argument, null included; startWatchBigVideo and showBalanceNum do
     * nothing while it is null.
     */
    private var redPacketBean: RadarRedpackBean? = null

    /**
     * bind, decrementCount and the ring callback keep this within 0..totalCount.
     */
    private var currentCount: Int = 0
    private var totalCount: Int = 0

    private var lottieView: LottieAnimationView? = null

    /**
     * 开始红包飞入动画
     */
    private fun startRadarRedPacketAni(
        withAnim: Boolean,
        onAnimate: (IntArray, () -> Unit, () -> Unit) -> Unit,
        onFinish: () -> Unit
    ) {
        // onAnimate receives the landing rect plus two actions: close flies the pocket back, and
        // go clears the overlay and calls onFinish. Both callers run these actions from the big
        // dialog's buttons.
        aniContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
        scaleAnimator?.cancel()
        rotateAnimator?.cancel()
        redPocketImage.setImageResource(com.syvetor.drama.R.drawable.hh_drama_detail_red_pocket)
        // Index 2 and 3 of each rect serve as width and height below, and 0 and 1 as the
        // translation. If either rect is missing, the method returns before anything is added and
        // neither callback runs.
        val start = ViewBoundsHelper.getViewRect(redPocketImage) ?: return
        val end = ViewBoundsHelper.getViewRect(centerAniView) ?: return
        val x1 = start[0].toFloat()
        // Centres a start-sized view over the target. For example, with a start width of 100, an
        // end x of 200 and an end width of 60, x3 is 200 - 20 = 180, so both centres sit at 230.
        val x3 = end[0].toFloat() - (start[2] - end[2]) / 2f
        val y1 = start[1].toFloat()
        val y3 = end[1].toFloat() - (start[3] - end[3]) / 2f
        // Removes the previous run's pocket, Lottie and light; a failed removal is ignored so the
        // new run still starts.
        bigRedPocketView?.run {
            try {
                aniContainer.removeView(this)
            } catch (e: Exception) {
            }
        }
        lottieView?.run {
            try {
                aniContainer.removeView(this)
            } catch (e: Exception) {
            }
        }
        lightImage?.run {
            try {
                aniContainer.removeView(this)
            } catch (e: Exception) {
            }
        }
        rotateAnimator?.cancel()
        val imageView = ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            setImageResource(com.syvetor.drama.R.drawable.hh_drama_detail_big_red_pocket)
        }
        // The new pocket begins at the small icon's size and position.
        aniContainer.addView(imageView, LayoutParams(start[2], start[3]))
        imageView.translationX = x1
        imageView.translationY = y1
        val animators = mutableListOf<Animator>()
        var duration1 = 0L
        // With animation, the pocket pops from scale 0 and shakes twice, at 0 and at 850 ms, each
        // for 700 ms. The second pass ends at 1550 ms, and the flight waits until 1700 ms. Without
        // animation, the flight starts at once.
        if (withAnim) {
            imageView.apply {
                scaleX = 0f
                scaleY = 0f
                ValueAnimator.ofFloat(0f, 1f, 1.2f, 1f).apply {
                    interpolator = LinearInterpolator()
                    duration = 700L
                    addUpdateListener {
                        // Listeners read bigRedPocketView rather than the local image; the field
                        // is pointed at this image right after the set starts.
                        bigRedPocketView?.run {
                            scaleX = it.animatedValue as Float
                            scaleY = it.animatedValue as Float
                        }
                    }
                    animators.add(this)
                }
                ValueAnimator.ofFloat(0f, 1f, 1.2f, 1f).apply {
                    interpolator = LinearInterpolator()
                    duration = 700L
                    startDelay = 850L
                    addUpdateListener {
                        bigRedPocketView?.run {
                            scaleX = it.animatedValue as Float
                            scaleY = it.animatedValue as Float
                        }
                    }
                    animators.add(this)
                }
                // Rocks between -15 and 15 degrees and settles at 0, in step with the pop.
                ValueAnimator.ofFloat(0f, -15f, 15f, -15f, 15f, 0f).apply {
                    interpolator = LinearInterpolator()
                    duration = 700L

                    addUpdateListener {
                        bigRedPocketView?.run { rotation = it.animatedValue as Float }
                    }
                    animators.add(this)
                }
                ValueAnimator.ofFloat(0f, -15f, 15f, -15f, 15f, 0f).apply {
                    interpolator = LinearInterpolator()
                    duration = 700L
                    startDelay = 850L
                    addUpdateListener {
                        bigRedPocketView?.run { rotation = it.animatedValue as Float }
                    }
                    animators.add(this)
                }
            }
            // 延迟时间
            duration1 = 1700
        }
        // Both axes fly for 500 ms with acceleration; only the y animator carries the end
        // listener, so the next stage hangs off one event.
        ValueAnimator.ofFloat(x1, x3).apply {
            interpolator = AccelerateInterpolator()
            duration = 500L
            startDelay = duration1
            addUpdateListener {
                bigRedPocketView?.run { translationX = it.animatedValue as Float }
            }
            animators.add(this)
        }
        ValueAnimator.ofFloat(y1, y3).apply {
            interpolator = AccelerateInterpolator()
            duration = 500L
            startDelay = duration1

            addUpdateListener {
                bigRedPocketView?.run { translationY = it.animatedValue as Float }
            }

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    aniContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
                    // On landing, the pocket is swapped for the Lottie layer, and the light stage
                    // is scheduled.
                    bigRedPocketView?.visibility = View.INVISIBLE
                    lottieView?.visibility = View.VISIBLE
                    lottieView?.apply {
                        this.setImageAssetsFolder(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        this.setAnimation(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        this.playAnimation()
                    }
                    rotateAnimator?.cancel()
                    // The light grows to full size in 300 ms while spinning once every 10 s.
                    // Because the spin repeats forever, this set needs an explicit cancel in
                    // close, go, release or the next run.
                    rotateAnimator = AnimatorSet().apply {
                        val set1 = ValueAnimator.ofFloat(0f, 1f).apply {
                            interpolator = LinearInterpolator()
                            duration = 300L

                            addUpdateListener {
                                lightImage?.run {
                                    scaleX = it.animatedValue as Float
                                    scaleY = it.animatedValue as Float
                                }
                            }

                            // onAnimate fires only once the light is fully open: with animation at
                            // 1700 + 500 + 800 + 300 = 3300 ms, without it at 1600 ms.
                            addListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    super.onAnimationEnd(animation)
                                    // The close action shows the pocket again at the landing spot
                                    // and flies it back to the icon in 500 ms, then hides the
                                    // light and Lottie. The overlay stays until the next run or
                                    // release clears it.
                                    onAnimate(end, {
                                        // 关闭时红包飞回原位
                                        bigRedPocketView?.apply {
                                            visibility = View.VISIBLE
                                            translationX = x3
                                            translationY = y3
                                            animate().translationX(x1).translationY(y1).setDuration(500L).start()
                                        }
                                        lightImage?.visibility = View.INVISIBLE
                                        lottieView?.visibility = View.INVISIBLE
                                        rotateAnimator?.cancel()
                                    }, {
                                        // The go action stops the light, empties the overlay and
                                        // only then calls onFinish.
                                        rotateAnimator?.cancel()
                                        aniContainer.removeAllViews()
                                        onFinish()
                                    })
                                }
                            })
                        }
                        val set2 = ValueAnimator.ofFloat(0f, 360f).apply {
                            interpolator = LinearInterpolator()
                            repeatCount = ValueAnimator.INFINITE
                            duration = 10 * 1000L
                            addUpdateListener {
                                lightImage?.run { rotation = it.animatedValue as Float }
                            }
                        }
                        playTogether(set1, set2)
                        // Gives the Lottie layer 800 ms before the light appears.
                        startDelay = 800L
                        start()
                    }
                }
            })
            animators += this
        }
        // Pop, shake and flight run as one set, so cancelling scaleAnimator stops them all.
        scaleAnimator = AnimatorSet().apply {
            playTogether(animators)
            start()
        }
        bigRedPocketView = imageView
        // The light starts at scale 0 and is added after the pocket, so it draws above it.
        lightImage = ImageView(context).apply {
            scaleX = 0f
            scaleY = 0f
            scaleType = ImageView.ScaleType.FIT_XY
            setImageResource(com.syvetor.drama.R.drawable.gz_drama_radar_red_packets_big_dialog_light)
            aniContainer.addView(this, LayoutParams(dp638Px, dp638Px).apply {
                gravity = Gravity.CENTER
            })
        }
        // Added invisible over the whole overlay; it is revealed and played only when the flight
        // lands.
        val lottie = LottieAnimationView(context)
        aniContainer.addView(lottie, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        lottie.visibility = View.INVISIBLE
        lottieView = lottie
    }

    /**
     * 开始查看大广告视频
     */
    private fun startWatchBigVideo(item: ValidCache, n: Boolean, callback: () -> Unit) {
        // Hands the cache, the bean's updateNoPlayScene and currentCount to the center with the
        // top activity, and runs callback from the center's completion lambda.
        redPacketBean?.let {
            RadarRedPacketsCenter.instance.startWatchBigVideo(
                ActivityUtils.getTopActivity(),
                item,
                it.updateNoPlayScene,
                currentCount
            ) { callback() }
        }
    }

    /**
     * 倒计时数减一
     */
    @SuppressLint("")
    private fun decrementCount() {
        // A full counter is not decremented: it reports onPlayComplete and leaves the ring as it
        // is. Otherwise, 3/5 becomes 2/5, and 0 stays 0, before the ring resumes.
        if (currentCount == totalCount) {
            onPlayComplete?.invoke()
        } else {
            if (currentCount > 0) {
                currentCount--
                tvCircle.text = "$currentCount/$totalCount"
            }
            doubleItCirqueView.resume()
        }
    }

    /**
     * 继续画圆动画并通知倒计时开始
     */
    private fun resumeCirque() {
        doubleItCirqueView.resume()
        EventBus.getDefault().post(DramaEvent(1))
    }

    /**
     * 暂停画圆动画并通知倒计时停止
     */
    private fun pauseCirqueWithEvent() {
        doubleItCirqueView.pause()
        EventBus.getDefault().post(DramaEvent(0))
    }

    private fun startWatchVideo() {
        // The ring is paused only on the award path, while the success dialog is up; its close
        // resumes the ring, and its go passes the award string to onFanliResult.
        watchVideoHandler?.invoke(currentCount) { award ->
            if (award == null) {
                // No award: the ring resumes and the host hears onRewardFail.
                resumeCirque()
                onRewardFail?.invoke()
            } else {
                fanliSuccessRedEnvelopeViewDialog.awardNumber = award
                fanliSuccessRedEnvelopeViewDialog.closeRunnable = { resumeCirque() }
                fanliSuccessRedEnvelopeViewDialog.goRunnable = { onFanliResult?.invoke(award) }
                // onVideoStart fires before the dialog appears.
                onVideoStart?.invoke()
                pauseCirqueWithEvent()
                fanliSuccessRedEnvelopeViewDialog.show()
            }
        }
    }

    private fun clickFanliView() {
        val center = RadarRedPacketsCenter.instance
        // A pending packet in the center takes priority. The tap restores full opacity and makes
        // the center scan with true, and no ad is requested.
        if (center.hasRedPacketToShow()) {
            alpha = 1f
            center.scanRedPackets(true)
            return
        }
        // With a zero count and no pending packet, the tap does nothing.
        if (currentCount > 0) {
            alpha = 1f
            fanliClickHandler?.invoke { ad ->
                if (ad != null && ad.getAdResponse().data != null) {
                    // The ad's ecpm is passed with 1000.0 to DecimalUtils.divideDoubles for the
                    // text query; the returned text is not used, and startWatchVideo runs from the
                    // query's callback.
                    DataCenter.instance.queryFanliText(
                        DecimalUtils.divideDoubles(ad.getAdResponse().ecpm, 1000.0).toString()
                    ) { startWatchVideo() }
                } else {
                    resumeCirque()
                }
            }
        }
    }

    @SuppressLint("")
    private fun showBalanceNum(item: RadarRedpackBean.RadarRedpackItemBean) {
        // Refreshes the balance through the host and redraws the count text; without a bound bean
        // it does neither.
        redPacketBean?.let {
            balanceNumListener?.invoke { balance ->
                if (balance != null) {
                    tvBalanceNum.text = balance
                }
            }
            tvCircle.text = "$currentCount/$totalCount"
        }
    }

    /**
     * 翻倍成功后刷新余额并继续计数
     */
    private fun doubleItSuccessRedEnvelopeViewDone(redPocketPosition: IntArray?, addBalance: String) {
        // Resumes the ring, then shows the queried balance plus addBalance with the default
        // overshoot tension, and takes one off the counter. Finally, it asks the center to pause
        // and resume.
        resumeCirque()
        DataCenter.instance.queryBalance { data ->
            val balance = DecimalUtils.formatString(DecimalUtils.addBig(data.balance.toString(), addBalance).toString())
            playBalanceAddAnim(balance, addBalance, redPocketPosition, 1.0f)
        }
        decrementCount()
        RadarRedPacketsCenter.instance.pauseThenResume()
    }

    /**
     * 余额增加动画：提示淡入淡出、小红包飞向余额图标、余额数字滚动
     */
    private fun playBalanceAddAnim(balance: String, addBalance: String, redPocketPosition: IntArray?, tension: Float) {
        // Timeline: the balance row fades in over 150 ms and fades out from 1150 to 1300 ms. The
        // tip fades in from 400 ms, rises until 1500 ms and fades by 1600 ms, while the pockets
        // and the number roll start between 0 and 500 ms.
        tvBalanceNum.text = balance
        tvBalanceAdd.text = "+$addBalance"
        // Registered so that release also cancels any animate() call on the balance row.
        activeViews.add(llBalanceNum)
        balanceAnimator?.cancel()
        llBalanceNum.alpha = 0f
        llBalanceNum.visibility = View.VISIBLE
        // Both fades start together; the start delay of the fade-out puts it after the row has
        // stayed visible for a second.
        balanceAnimator = AnimatorSet().apply {
            val fadeIn = ValueAnimator.ofFloat(0f, 1f).apply {
                interpolator = LinearInterpolator()
                duration = 150L
                addUpdateListener { llBalanceNum.alpha = it.animatedValue as Float }
            }
            val fadeOut = ValueAnimator.ofFloat(1f, 0f).apply {
                interpolator = LinearInterpolator()
                startDelay = 1150L
                duration = 150L
                addUpdateListener { llBalanceNum.alpha = it.animatedValue as Float }
            }
            playTogether(fadeIn, fadeOut)
        }
        balanceAnimator?.start()
        // The tip starts invisible, 64dp below its place, and its sequence has a 400 ms delay.
        tipAnimator?.cancel()
        llBalanceAddTip.alpha = 0f
        llBalanceAddTip.visibility = View.VISIBLE
        llBalanceAddTip.translationY = dp64Px
        tipAnimator = AnimatorSet().apply {
            val tipIn = ValueAnimator.ofFloat(0f, 1f).apply {
                interpolator = LinearInterpolator()
                duration = 100L
                addUpdateListener { llBalanceAddTip.alpha = it.animatedValue as Float }
            }
            val tipMove = ValueAnimator.ofFloat(dp64Px, 0f).apply {
                interpolator = LinearInterpolator()
                duration = 1000L
                addUpdateListener { llBalanceAddTip.translationY = it.animatedValue as Float }
            }
            val tipOut = ValueAnimator.ofFloat(1f, 0f).apply {
                interpolator = LinearInterpolator()
                duration = 100L
                addUpdateListener { llBalanceAddTip.alpha = it.animatedValue as Float }
            }
            playSequentially(tipIn, tipMove, tipOut)
            startDelay = 400L
        }
        tipAnimator?.start()
        // Read before the overlay is cleared. A missing rect skips the pockets and the roll,
        // leaving the final balance already set as text.
        val end = ViewBoundsHelper.getViewRect(ivBalanceNum)
        aniContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
        // Any fly-in views still in the overlay are dropped before the small pockets are added.
        aniContainer.removeAllViews()
        // Three pockets leave 100 ms apart, and each flight takes 500 ms, so the last one lands at
        // 700 ms.
        if (redPocketPosition != null && end != null) {
            flyRedPocket(redPocketPosition, end, tension, 0L)
            flyRedPocket(redPocketPosition, end, tension, 100L)
            flyRedPocket(redPocketPosition, end, tension, 200L)
            AnimatorSet().apply {
                // A 100 ms bounce to 1.2 that repeats once, giving 200 ms in total and matching
                // the roll.
                val iconScale = ValueAnimator.ofFloat(1f, 1.2f, 1f).apply {
                    interpolator = LinearInterpolator()
                    repeatCount = 1
                    duration = 100L
                    addUpdateListener {
                        ivBalanceNum.scaleX = it.animatedValue as Float
                        ivBalanceNum.scaleY = it.animatedValue as Float
                    }
                }
                val numberRoll = ValueAnimator.ofFloat(0f, 1f).apply {
                    interpolator = LinearInterpolator()
                    duration = 200L
                    // The last frame of the roll is replaced by the exact balance string.
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            tvBalanceNum.text = balance
                        }
                    })
                    addUpdateListener {
                        // 余额从 (balance - addBalance) 滚动到 balance，位数与 balance 对齐
                        var text = DecimalUtils.subtractToBig(
                            balance,
                            DecimalUtils.multiplyBig(addBalance, it.animatedValue.toString()).toString()
                        ).toString()
                        // The rolled value is forced to the length of balance. If balance is 10.50
                        // and the step gives 10.350, it is cut to 10.35; a step of 10.2 is padded
                        // to 10.20. Equal lengths go through substring unchanged.
                        val diff = balance.length - text.length
                        if (diff > 0) {
                            for (i in 0 until diff) {
                                text += "0"
                            }
                        } else {
                            text = text.substring(0, balance.length)
                        }
                        tvBalanceNum.text = text
                    }
                }
                playTogether(iconScale, numberRoll)
                startDelay = 500L
                start()
            }
        }
    }

    /**
     * 小红包从起点飞到余额图标并缩小消失
     */
    private fun flyRedPocket(start: IntArray, end: IntArray, tension: Float, delay: Long) {
        // Each call adds its own pocket to the overlay; it stays there at scale 0 until the next
        // clear of aniContainer.
        val pocket = ImageView(context)
        pocket.scaleType = ImageView.ScaleType.FIT_XY
        pocket.setImageResource(com.syvetor.drama.R.drawable.hh_drama_detail_red_pocket)
        aniContainer.addView(pocket, LayoutParams(start[2], start[3]))
        val y1 = start[1].toFloat()
        // Centres the start-sized pocket over the target, the same way as the fly-in landing.
        val y2 = end[1] - (start[3] - end[3]) / 2f
        val x1 = start[0].toFloat()
        val x2 = end[0] - (start[2] - end[2]) / 2f
        val set = AnimatorSet()
        pocket.translationY = y1
        pocket.translationX = x1
        val moveY = ValueAnimator.ofFloat(y1, y2).apply {
            interpolator = LinearInterpolator()
            duration = 500L
            addUpdateListener { pocket.translationY = it.animatedValue as Float }
        }
        val moveX = ValueAnimator.ofFloat(x1, x2).apply {
            // Overshoot on x only, while y moves linearly, which bends the path; tension comes
            // from the caller.
            interpolator = OvershootInterpolator(tension)
            duration = 500L
            addUpdateListener { pocket.translationX = it.animatedValue as Float }
        }
        val shrink = ValueAnimator.ofFloat(1f, 0f).apply {
            interpolator = LinearInterpolator()
            duration = 500L
            addUpdateListener {
                pocket.scaleX = it.animatedValue as Float
                pocket.scaleY = it.animatedValue as Float
            }
        }
        set.playTogether(moveY, moveX, shrink)
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
            }
        })
        // The delay staggers pockets that share the same start and end.
        set.startDelay = delay
        set.start()
    }

    /**
     * Read on every tap, so it can be replaced at any time before release.
     */
    fun setFanliClickHandler(handler: (((AdController?) -> Unit) -> Unit)?) {
        this.fanliClickHandler = handler
    }

    fun setOnOrderCallback(handler: ((String) -> Unit)?) {
        this.onOrderCallback = handler
    }

    fun setOnRewardResult(handler: ((String, String, Boolean) -> Unit)?) {
        this.onRewardResult = handler
    }

    /**
     * Called on every ring cycle through showBalanceNum.
     */
    fun setBalanceNumListener(listener: (((String?) -> Unit) -> Unit)?) {
        this.balanceNumListener = listener
    }

    fun setOnAdCallback(callback: ((String, Boolean) -> Unit)?) {
        this.onAdCallback = callback
    }

    fun setOnDoubleCallback(callback: ((String, Boolean) -> Unit)?) {
        this.onDoubleCallback = callback
    }

    fun setOnSuccessCallback(callback: ((String, Boolean) -> Unit)?) {
        this.onSuccessCallback = callback
    }

    /**
     * 清除动画、视图和回调
     */
    fun release() {
        // Set first, so a packet the center reports afterwards is ignored by redPacketCallback.
        destroyed = true
        // Cancels animate() on the tracked views, then forgets them.
        activeViews.forEach {
            it.animate().cancel()
        }
        activeViews.clear()
        balanceAnimator?.cancel()
        tipAnimator?.cancel()
        // Removes the overlay views and cancels the balance animations, then destroys the ring.
        aniContainer.removeAllViews()
        aniContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
        doubleItCirqueView.destory()
        // Stops the shared center singleton, which affects any other user of it too.
        RadarRedPacketsCenter.instance.stop()
        noFullTipHandler.removeCallbacksAndMessages(null)
        llBalanceNumHandler.removeCallbacksAndMessages(null)
        // Drops the host lambdas that the running flows call, so late replies reach nothing here.
        watchVideoHandler = null
        onPlayComplete = null
        fanliClickHandler = null
        balanceNumListener = null
        onFanliResult = null
        onTextCallback = null
        onBalanceCallback = null
        onVideoStart = null
        onRedPacketStart = null
        onVideoEnd = null
        // The fly-in and light sets are cancelled last; the light set would otherwise keep
        // spinning.
        scaleAnimator?.cancel()
        rotateAnimator?.cancel()
    }

    // The play page's names: pause/resume with it
    fun pause() = pauseCirque()

    /**
     * Unlike the private pause and resume pair, these touch only the ring and post no DramaEvent.
     */
    fun resume() = resumeCirqueView()

    fun pauseCirque() {
        doubleItCirqueView.pause()
    }

    fun resumeCirqueView() {
        doubleItCirqueView.resume()
    }

    /**
     * Runs the full fly-in with animation and the big dialog without any bound packet. Its go only
     * clears the overlay and switches the icon to the big pocket, with no video.
     */
    fun test() {
        visibility = View.VISIBLE
        startRadarRedPacketAni(true,
            { location, onClose, onGo ->
                radarRedPacketsBigViewDialog.addBalance = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                radarRedPacketsBigViewDialog.goRunnable = { onGo() }
                radarRedPacketsBigViewDialog.closeRunnable = { onClose() }
                radarRedPacketsBigViewDialog.xy(location)
                radarRedPacketsBigViewDialog.show()
            }, {
                redPocketImage.setImageResource(com.syvetor.drama.R.drawable.hh_drama_detail_big_red_pocket)
            })
    }

    private var destroyed: Boolean = false

    @SuppressLint("")
    fun bind(info: RadarRedpackBean?) {
        // The bean is stored before the checks, so binding null or a non-zero status also clears
        // what startWatchBigVideo and showBalanceNum see.
        this.redPacketBean = info
        if (info == null) return
        if (info.status != 0) return
        // A null info returns without showing the view or starting the ring.
        val item: RadarRedpackBean.RadarRedpackItemBean? = info.info
        if (item != null) {
            visibility = View.VISIBLE
            totalCount = item.total
            currentCount = item.current
            // Clamps the counts into 0..total; for example, 7 of 5 becomes 5/5 and -2 becomes 0.
            if (currentCount < 0) {
                currentCount = 0
            }
            if (currentCount > totalCount) {
                currentCount = totalCount
            }
            tvCircle.text = "$currentCount/$totalCount"
            tvCircle.visibility = View.VISIBLE
            // When full, only the tip shows, at full opacity, and the count text is hidden.
            if (currentCount >= totalCount) {
                ivFullTip.alpha = 1f
                tvFullTip.alpha = 1f
                ivFullTip.visibility = View.VISIBLE
                tvFullTip.visibility = View.VISIBLE
                tvCircle.visibility = View.INVISIBLE
            } else {
                ivFullTip.alpha = 0f
                tvFullTip.alpha = 0f
                ivFullTip.visibility = View.INVISIBLE
                tvFullTip.visibility = View.INVISIBLE
                alpha = 1f
                // Not full: the view is fully opaque and dims to 0.6 after 15 s. Every bind posts
                // a new delayed dim.
                val runnable = Runnable { alpha = 0.6f }

                MainThreadRunner.postDelayed(runnable, 15 * 1000L)
            }
            // The second argument is the number of cycles left minus one; for example, 2/5 passes
            // 2 and 5/5 passes -1. Every bind restarts the ring, including binds after the first.
            doubleItCirqueView.start(item.items, totalCount - currentCount - 1) {
                // Each ring cycle adds one up to total, refreshes the balance and the count, and
                // stops adding once full.
                if (currentCount < totalCount) {
                    currentCount++
                    showBalanceNum(item)
                    tvCircle.visibility = View.VISIBLE
                    // Reaching total switches to the tip, which fades in over 300 ms, and
                    // schedules the same 15 s dim.
                    if (currentCount == totalCount) {
                        this.alpha = 1f
                        val fullTipRunnable = Runnable { this@RadarRedPacketsView.alpha = 0.6f }
                        MainThreadRunner.postDelayed(fullTipRunnable, 15 * 1000L)
                        tvCircle.visibility = View.INVISIBLE
                        ivFullTip.alpha = 0f
                        tvFullTip.alpha = 0f
                        ivFullTip.visibility = View.VISIBLE
                        tvFullTip.visibility = View.VISIBLE
                        activeViews.add(ivFullTip)
                        ivFullTip.animate().setDuration(300L).alpha(1f).start()
                        tvFullTip.animate().setDuration(300L).alpha(1f).start()
                    }
                }
            }
            // Everything below runs once per view, on the first bind that gets this far.
            if (started) {
                return
            }
            val center = RadarRedPacketsCenter.instance
            // The icon shows the big pocket while the center holds cached packets, and the small
            // pocket when its set is empty.
            center.setListener = { cacheSet ->
                if (cacheSet.isEmpty()) {
                    redPocketImage.setImageResource(com.syvetor.drama.R.drawable.hh_drama_detail_red_pocket)
                } else {
                    redPocketImage.setImageResource(com.syvetor.drama.R.drawable.hh_drama_detail_big_red_pocket)
                }
            }
            center.cacheListener = onCacheSelected
            // Each reported packet pauses the ring and posts DramaEvent(0). It then queries the
            // text for the cache value, divided through DecimalUtils, and runs the fly-in with the
            // first argument as withAnim.
            center.redPacketCallback = setRedPacketCallback@{ n, cache, callback ->
                if (destroyed) {
                    return@setRedPacketCallback
                }
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                doubleItCirqueView.pause()
                EventBus.getDefault().post(DramaEvent(0))
                DataCenter.instance.queryFanliText(
                    DecimalUtils.divideString(
                        cache.value.toString(),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    ).toString()
                ) { addBalance ->
                    startRadarRedPacketAni(n, { location, onClose, onGo ->
                        radarRedPacketsBigViewDialog.addBalance = addBalance
                        // Go closes the overlay, which already calls callback as onFinish, and
                        // also passes callback to startWatchBigVideo.
                        radarRedPacketsBigViewDialog.goRunnable = {
                            onGo()
                            startWatchBigVideo(cache, n, callback)
                        }
                        // Close flies the pocket back without calling callback.
                        radarRedPacketsBigViewDialog.closeRunnable = { onClose() }
                        radarRedPacketsBigViewDialog.xy(location)
                        radarRedPacketsBigViewDialog.show()
                    }, callback)
                }
            }
            // The scan starts a second later on the main thread, while started is set at once, so
            // a second bind in that window does not post again.
            val startRunnable = Runnable { RadarRedPacketsCenter.instance.startScan() }

            MainThreadRunner.postDelayed(startRunnable, 1000L)
            started = true
        }
    }

    // The play page's names for the callbacks of this view and for bind
    fun bindData(bean: RadarRedpackBean?) = bind(bean)

    /**
     * onRedPacketStart is shared with setOnRedPacketStart; whichever setter runs last wins.
     */
    fun setOnShowListener(listener: () -> Unit) { onRedPacketStart = listener }

    /**
     * Drops the award string that onFanliResult receives; it shares that field with
     * setOnFanliResult.
     */
    fun setOnReceiveListener(listener: () -> Unit) { onFanliResult = { listener() } }

    /**
     * Same field as setOnVideoStart; fired when a video brings an award, just before the success
     * dialog.
     */
    fun setOnRewardListener(listener: () -> Unit) { onVideoStart = listener }

    /**
     * Same field as setOnPlayComplete; fired when decrementCount finds the counter full.
     */
    fun setOnDrawReceiveListener(listener: () -> Unit) { onPlayComplete = listener }

    /**
     * Same field as setOnVideoEnd; release clears it.
     */
    fun setOnAdCloseListener(listener: () -> Unit) { onVideoEnd = listener }

    // A watched video that brings no award
    fun setOnRewardFailListener(listener: () -> Unit) { onRewardFail = listener }

    // Moments this view has no callback for: nothing to call
    fun setOnOpenClickListener(listener: () -> Unit) {}

    fun setOnCloseListener(listener: () -> Unit) {}

    fun setOnAssistCloseListener(listener: () -> Unit) {}

    fun setOnAssistClickListener(listener: () -> Unit) {}

    fun setOnBoxOpenListener(listener: () -> Unit) {}

    fun setOnBoxClickListener(listener: () -> Unit) {}

    fun setOnDrawCloseListener(listener: () -> Unit) {}

    fun setOnUnlockCloseListener(listener: () -> Unit) {}

    fun setOnUnlockClickListener(listener: () -> Unit) {}

    fun setOnBoxRewardListener(listener: () -> Unit) {}

    fun setOnExpandListener(listener: () -> Unit) {}

    fun setOnCollapseListener(listener: () -> Unit) {}

    /**
     * Cleared by release.
     */
    fun setOnBalanceCallback(callback: ((String) -> Unit)?) {
        this.onBalanceCallback = callback
    }

    fun getOnVideoStart(): (() -> Unit)? = onVideoStart
    /**
     * Shares its field with setOnRewardListener.
     */
    fun setOnVideoStart(value: (() -> Unit)?) { onVideoStart = value }

    fun getWatchVideoHandler(): ((Int, (String?) -> Unit) -> Unit)? = watchVideoHandler
    /**
     * Read on each award flow, so replacing it affects the next tap.
     */
    fun setWatchVideoHandler(value: ((Int, (String?) -> Unit) -> Unit)?) { watchVideoHandler = value }

    fun getOnRedPacketResult(): ((String, String, Boolean) -> Unit)? = onRedPacketResult
    fun setOnRedPacketResult(value: ((String, String, Boolean) -> Unit)?) { onRedPacketResult = value }

    fun getOnTextCallback(): ((String) -> Unit)? = onTextCallback
    fun setOnTextCallback(value: ((String) -> Unit)?) { onTextCallback = value }

    fun getOnPlayComplete(): (() -> Unit)? = onPlayComplete
    fun setOnPlayComplete(value: (() -> Unit)?) { onPlayComplete = value }

    fun getOnAdShow(): ((String, String, Boolean) -> Unit)? = onAdShow
    fun setOnAdShow(value: ((String, String, Boolean) -> Unit)?) { onAdShow = value }

    fun getOnVideoEnd(): (() -> Unit)? = onVideoEnd
    fun setOnVideoEnd(value: (() -> Unit)?) { onVideoEnd = value }

    fun getOnFanliResult(): ((String) -> Unit)? = onFanliResult
    /**
     * Shares its field with setOnReceiveListener, and receives the award string directly.
     */
    fun setOnFanliResult(value: ((String) -> Unit)?) { onFanliResult = value }

    fun getOnRedPacketStart(): (() -> Unit)? = onRedPacketStart
    fun setOnRedPacketStart(value: (() -> Unit)?) { onRedPacketStart = value }

    fun getFanliClickHandler(): (((AdController?) -> Unit) -> Unit)? = fanliClickHandler

    fun getOnCacheSelected(): ((ValidCache?) -> Unit)? = onCacheSelected
    /**
     * Takes effect in the center only if set before the first full bind.
     */
    fun setOnCacheSelected(value: ((ValidCache?) -> Unit)?) { onCacheSelected = value }

    fun getOnOrderCallback(): ((String) -> Unit)? = onOrderCallback

    fun getOnRewardResult(): ((String, String, Boolean) -> Unit)? = onRewardResult

    fun getBalanceNumListener(): (((String?) -> Unit) -> Unit)? = balanceNumListener

    fun getOnAdCallback(): ((String, Boolean) -> Unit)? = onAdCallback

    fun getOnDoubleCallback(): ((String, Boolean) -> Unit)? = onDoubleCallback

    fun getOnSuccessCallback(): ((String, Boolean) -> Unit)? = onSuccessCallback

    fun getOnBalanceCallback(): ((String) -> Unit)? = onBalanceCallback
}
