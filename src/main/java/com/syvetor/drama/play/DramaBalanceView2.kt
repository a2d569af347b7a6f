/*
 * Shows the user's ticket count, withdrawable balance, avatar, a withdraw button and a "next
 * withdrawal" amount drawn as digit images, and animates reward changes. refresh() loads balance,
 * lottery count and user info through async callbacks and wires the avatar and withdraw clicks.
 * showWithdrawHint() rebuilds the digit row, fades the hint in, and fades it out 3000 ms after the
 * latest call. onBalanceChange() writes the new values, runs a bounce-and-count animation on each
 * counter that received an award, and flies up to three staggered icons per counter from a source
 * rect to that counter inside a caller-supplied overlay. animatorMap holds at most one AnimatorSet
 * per view, so a new animation on a view cancels the previous one, and detaching cancels them all.
 */
package com.syvetor.drama.play

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.R
import com.syvetor.drama.constant.DramaRouterPath
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.datacenter.UserCenter
import com.syvetor.drama.util.OperateModeUtil
import unnamed.BalanceCallback
import unnamed.DecimalUtils
import unnamed.DimenResolver
import unnamed.GlideProvider
import unnamed.InstallSourceChecker
import unnamed.StringDecoder
import unnamed.UserInfo2
import unnamed.ViewBoundsHelper

/**
 * 短剧余额新版 2
 * 1.展示电影票数量
 * 2.展示提现余额
 * 3.展示下次提现文案
 * 4.提供奖励变更动画
 */
class DramaBalanceView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), BalanceCallback {

    /**
     * Set only in the user-info callback of refresh(): true when the avatar URL is non-empty. The
     * avatar click handler does nothing while it is true.
     */
    private var loggedIn: Boolean = false
    /**
     * Created once in showWithdrawHint() and reused, so the same instance can be passed to
     * removeCallbacks to cancel a pending fade-out before rescheduling it.
     */
    private var dismissTask: Runnable? = null

    /**
     * Resolved on first use. It is the distance, in px, that the "+N" tip starts below its resting
     * place before it slides up.
     */
    private val dp64: Lazy<Number> = lazy { DimenResolver.resolveDimen(R.dimen.gz_dp_64).toFloat() }

    private fun getDp64Px(): Float {
        return dp64.value.toFloat()
    }

    /**
     * Keyed by the animated view, with at most one live set per key. playBounceAndFade cancels the
     * stored set before replacing it. The flying-icon sets from flyTicketAnimation are never
     * stored here.
     */
    private val animatorMap: HashMap<View, AnimatorSet> = HashMap()

    /**
     * All view lookups are lazy. The first access happens in init after inflate(), so findViewById
     * already sees the inflated layout.
     */
    private val llTicketNum by lazy {
        findViewById<ViewGroup>(R.id.ll_ticket_num)
    }
    private val ivTicketNum by lazy {
        findViewById<ImageView>(R.id.iv_ticket_num)
    }
    private val tvTicketNum by lazy {
        findViewById<TextView>(R.id.tv_ticket_num)
    }

    private val llBalanceNum by lazy {
        findViewById<ViewGroup>(R.id.ll_balance_num)
    }
    private val llBalanceAddTip by lazy {
        findViewById<View>(R.id.ll_balance_add_tip)
    }
    private val llExpAddTip by lazy {
        findViewById<View>(R.id.ll_exp_add_tip)
    }
    private val ivExpAdd by lazy {
        findViewById<ImageView>(R.id.iv_exp_add)
    }
    private val tvExpAdd by lazy {
        findViewById<TextView>(R.id.tv_exp_add)
    }

    private val tvBalanceAddUnit by lazy { findViewById<TextView>(R.id.tv_balance_add_unit) }

    private val ivBalanceAdd by lazy {
        findViewById<ImageView>(R.id.iv_balance_add)
    }
    private val ivBalanceNum by lazy {
        findViewById<ImageView>(R.id.iv_balance_num)
    }
    private val tvBalanceNum by lazy {
        findViewById<TextView>(R.id.tv_balance_num)
    }
    private val tvBalanceNumUnit by lazy {
        findViewById<TextView>(R.id.tv_balance_num_unit)
    }
    private val tvBalanceAdd by lazy {
        findViewById<TextView>(R.id.tv_balance_add)
    }
    private val userHeadIv by lazy {
        findViewById<ImageView>(R.id.user_head_iv)
    }
    private val withdrawals by lazy {
        findViewById<TextView>(R.id.withdrawals)
    }
    private val tvTicketTitle by lazy {
        findViewById<TextView>(R.id.tv_ticket_title)
    }

    private val tvNextWithdrawHintLeft by lazy {
        findViewById<TextView>(R.id.tv_next_withdraw_hint_left)
    }
    private val tvNextWithdrawHintRight by lazy {
        findViewById<TextView>(R.id.tv_next_withdraw_hint_right)
    }
    private val rlNextWithdrawHint by lazy {
        findViewById<ViewGroup>(R.id.rl_next_withdraw_hint)
    }
    private val llNextWithdrawHintMiddle by lazy {
        findViewById<LinearLayout>(R.id.ll_next_withdraw_hint_middle)
    }
    private val ivAniLeft by lazy {
        findViewById<View>(R.id.iv_ani_left)
    }
    private val ivAniRight by lazy {
        findViewById<View>(R.id.iv_ani_right)
    }

    /**
     * Sizes of the digit images in the withdraw hint: '.' is dp7 wide, every other character is
     * dp14 wide, and all are dp22 tall.
     */
    private val dp7Size =
        DimenResolver.resolveDimen(R.dimen.gz_dp_7)
    private val dp14Size =
        DimenResolver.resolveDimen(R.dimen.gz_dp_14)
    private val dp22Size =
        DimenResolver.resolveDimen(R.dimen.gz_dp_22)

    /**
     * Checked only by the withdraw click handler. When false, tapping the withdraw button does
     * nothing.
     */
    private var routeEnabled: Boolean = true

    init {
        // Must run before any lazy view property is touched, or findViewById would return null for
        // these ids.
        inflate(context, R.layout.gz_drama_balance_2, this)
        // The callback may run later than init. In the fifth operate mode the ticket row becomes
        // INVISIBLE, so it keeps its space in the layout. showBalanceChange can make it VISIBLE
        // again when experience is awarded.
        OperateModeUtil.getInstance().getOperateMode { mode ->
            if (mode == OperateModeUtil.MODE_FIFTH) llTicketNum.setVisibility(INVISIBLE)
            else llTicketNum.setVisibility(VISIBLE)
        }
        // Static labels are filled once here. tvBalanceNumUnit is also rewritten by refresh() and
        // showBalanceChange().
        tvBalanceNumUnit.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvBalanceAddUnit.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        withdrawals.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvTicketTitle.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvNextWithdrawHintLeft.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvNextWithdrawHintRight.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    /**
     * Each call issues three async loads and reassigns both click listeners, replacing any
     * listeners set by an earlier call.
     */
    override fun refresh() {
        DataCenter.getInstance().getBalanceInfo { balanceInfo ->
            tvBalanceNum.text = balanceInfo.showBalance
            tvBalanceNumUnit.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        DataCenter.getInstance().observeLotteryCount { _, count ->
            tvTicketNum.text = count.toString()
        }
        // A null userInfo leaves both the avatar image and loggedIn unchanged.
        UserCenter.getInstance().loadUserInfo(true) { userInfo ->
            userInfo?.let {
                // A null or empty avatar URL counts as logged out and shows the default head icon.
                if (it.avatarUrl.isNullOrEmpty()) {
                    loggedIn = false
                    this@DramaBalanceView2.userHeadIv
                        .setImageResource(R.drawable.drama_user_head_default_icon)
                } else {
                    loggedIn = true
                    // Glide loads the avatar into the ImageView with a circle crop, using a
                    // request manager bound to the view's context.
                    this@DramaBalanceView2.userHeadIv.let { imageView ->
                        GlideProvider.requestManagerFor(imageView.context)
                            .load(it.avatarUrl)
                            .apply(RequestOptions.bitmapTransform(CircleCrop()))
                            .into(imageView)
                    }
                }
            }
        }
        // Only reacts while logged out. Login is requested unless the app has the primary install
        // source and the channel equals the decoded value. After login finishes, refresh() runs
        // again to reload the avatar and the loggedIn flag.
        userHeadIv.setOnClickListener {
            if (loggedIn) return@setOnClickListener
            ComponentManager.getInstance().getAppProvider().getAppInfo().getChannel().let {
                var needLogin = false
                if (InstallSourceChecker.isPrimarySource(context) && StringDecoder.decode(byteArrayOf(), byteArrayOf()) == it) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                } else {
                    needLogin = true
                }
                if (needLogin) {
                    UserCenter.getInstance().login { refresh() }
                }
            }
        }
        withdrawals.setOnClickListener {
            // If no Activity can be found from the view's context, the tap is ignored.
            if (routeEnabled) ActivityUtils.getActivityByContext(context)?.also {
                DramaRouterPath.jumpToWithDraw(it)
            }
        }
    }

    /**
     * If the next-withdraw info is null, nothing changes and the hint keeps its current alpha.
     */
    override fun showWithdrawHint() {
        DataCenter.getInstance().requestNextBalanceWithdrawInfo {
            it?.apply {
                // Each character of amount becomes one ImageView. For example, "0.3" gives three
                // images of widths dp14, dp7 and dp14, all dp22 tall.
                val charArray = amount.toCharArray()
                // Clears the previous digits so repeated calls do not append to the old row.
                llNextWithdrawHintMiddle.removeAllViews()
                for (c in charArray) {
                    llNextWithdrawHintMiddle.addView(ImageView(context).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            if (c == '.') dp7Size else dp14Size,
                            dp22Size
                        )
                        scaleType = ImageView.ScaleType.FIT_XY
                        setImageResource(getDigitDrawable(c))
                    })
                }
                if (dismissTask == null) {
                    dismissTask = Runnable {
                        rlNextWithdrawHint.animate().alpha(0f).setDuration(300).start()
                    }
                }
                // Removing and re-posting on the same view restarts the 3000 ms timer. Repeated
                // calls therefore keep the hint visible until 3000 ms after the last one.
                llNextWithdrawHintMiddle.apply {
                    removeCallbacks(dismissTask)
                    postDelayed(dismissTask, 3000)
                }
                // The fade-in takes 300 ms. The posted task later fades the hint back to alpha 0
                // over another 300 ms.
                rlNextWithdrawHint.animate().alpha(1f).setDuration(300).start()
            }
        }
    }

    override fun setRouteEnabled(routeEnabled: Boolean) {
        this.routeEnabled = routeEnabled
    }

    /**
     * Takes the source rects for the flying icons. balanceRed is the source of the ticket icon and
     * expYellow the source of the balance icon. When both are null and the user is active, the
     * rects of ivAniRight and ivAniLeft are used instead. When both are null and the user is
     * inactive, the counters still update but no icons fly.
     */
    override fun onBalanceChange(animRoot: ViewGroup, balanceRed: IntArray?, expYellow: IntArray?, userInfo: UserInfo2) {
        if (balanceRed == null && expYellow == null && userInfo.isActive) {
            val balanceAddPosition = ViewBoundsHelper.getViewRect(ivAniLeft)
            val greenPacket = ViewBoundsHelper.getViewRect(ivAniRight)
            showBalanceChange(animRoot, greenPacket, balanceAddPosition, userInfo)
            return
        }
        showBalanceChange(animRoot, balanceRed, expYellow, userInfo)
    }

    private fun showBalanceChange(
        animRoot: ViewGroup,
        greenPacket: IntArray?,
        balanceAddPosition: IntArray?,
        userInfo: UserInfo2
    ) {
        // Target rects are the counters' icons. Each is set to null below when its award is not
        // positive, which suppresses that counter's flying icon.
        var expPosition: IntArray? = ViewBoundsHelper.getViewRect(ivTicketNum)
        var balancePosition: IntArray? = ViewBoundsHelper.getViewRect(ivBalanceNum)
        tvBalanceNum.text = userInfo.avatarUrl.toString()
        tvBalanceNumUnit.text =
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvBalanceAdd.text =
            "+" + userInfo.nickname
        tvBalanceAddUnit.text =
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvBalanceAdd.setTextColor(
            Color.parseColor(
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        )
        // Resets the counter icons before animating.
        ivBalanceNum.setImageResource(R.drawable.hh_drama_detail_red_pocket)
        ivTicketNum.setImageResource(R.drawable.hh_drama_detail_exp)
        ivExpAdd.setImageResource(R.drawable.hh_drama_detail_exp)
        tvExpAdd.text = "+" + userInfo.awardExp
        tvTicketNum.text = userInfo.level.toString()
        // A positive experience award shows the ticket row and bounces it. It passes an empty old
        // value and no TextView, so no counting text is animated for experience.
        if (userInfo.awardExp > 0) {
            llTicketNum.visibility = VISIBLE
            playBounceAndFade(
                llTicketNum,
                ivTicketNum,
                null,
                "",
                userInfo.awardExp.toString(),
                llExpAddTip,
                ""
            )
        } else {
            expPosition = null
        }
        // The count starts from the difference of the two values just written to tvBalanceNum and
        // tvBalanceAdd. updateCountText then climbs from that start value back to the shown total.
        if (userInfo.awardBalance > 0.0) {
            playBounceAndFade(
                llBalanceNum,
                ivBalanceNum,
                tvBalanceNum,
                DecimalUtils.formatDouble(
                    DecimalUtils.subtractToBig(
                        userInfo.avatarUrl,
                        userInfo.nickname
                    ).toDouble()
                ),
                userInfo.nickname,
                llBalanceAddTip,
                ""
            )
        } else {
            balancePosition = null
        }
        val finalExpPosition = expPosition
        val finalBalancePosition = balancePosition
        // Clears the icons left by the previous call. Flying icons are not removed when their
        // animation ends; they stay in animRoot scaled to zero until this point.
        animRoot.removeAllViews()
        // Three bursts start at 0, 100 and 200 ms. Each burst adds at most one ticket icon and one
        // balance icon, so at most six icons are added in total.
        flyTicketAnimation(greenPacket, balanceAddPosition, finalExpPosition, this, animRoot, finalBalancePosition, 0,)
        flyTicketAnimation(
            greenPacket,
            balanceAddPosition,
            finalExpPosition,
            this,
            animRoot,
            finalBalancePosition,
            100
        )
        flyTicketAnimation(
            greenPacket,
            balanceAddPosition,
            finalExpPosition,
            this,
            animRoot,
            finalBalancePosition,
            200
        )
    }

    /**
     * Pulses bgView and counts valueTv from oldValue up to oldValue + addValue. It also slides
     * descContainer (the "+N" tip) up from 64dp below, fading it in and then out.
     */
    private fun playBounceAndFade(
        infoContainer: View,
        bgView: View,
        valueTv: TextView?,
        oldValue: String,
        addValue: String,
        descContainer: View?,
        unit: String
    ) {
        // Cancels the previous set for this container, so rapid reward events do not stack
        // bounces.
        val infoAniSet = animatorMap[infoContainer]
        infoAniSet?.cancel()
        val playTogether = AnimatorSet().apply {
            // Scales 1 → 1.2 → 1 over 100 ms and repeats once, so the pulse lasts 200 ms and
            // begins 500 ms after start.
            val bouncePlayAni = ValueAnimator.ofFloat(1f, 1.2f, 1f).apply {
                interpolator = LinearInterpolator()
                repeatCount = 1
                startDelay = 500
                duration = 100
                addUpdateListener {
                    applyScale(bgView, it)
                }
            }
            // The fraction runs 0 → 1 over 200 ms, starting immediately. Each update recomputes
            // the counter text from that fraction.
            val updateValuePlayAni = ValueAnimator.ofFloat(0f, 1f).apply {
                interpolator = LinearInterpolator()
                duration = 200
                addListener(CountAnimatorListener(oldValue, addValue, valueTv, unit))
                addUpdateListener {
                    updateCountText(addValue, oldValue, valueTv, unit, it)
                }
            }
            playTogether(bouncePlayAni, updateValuePlayAni)
        }
        animatorMap[infoContainer] = playTogether
        playTogether.start()
        // The tip is reset to invisible and offset before its set starts. After 400 ms it fades in
        // (100 ms), rises to 0 (1000 ms), then fades out (100 ms). It stays VISIBLE at alpha 0
        // afterwards.
        descContainer?.apply {
            setAlpha(0f)
            visibility = VISIBLE
            setTranslationY(getDp64Px())
            animatorMap[descContainer]?.cancel()
            animatorMap[descContainer] = AnimatorSet().apply {
                val alphaAppearAni = ValueAnimator.ofFloat(0f, 1f).apply {
                    interpolator = LinearInterpolator()
                    duration = 100
                    addUpdateListener {
                        applyAlphaFade(descContainer, it)
                    }
                }
                val translationYAmi = ValueAnimator.ofFloat(getDp64Px(), 0f).apply {
                    interpolator = LinearInterpolator()
                    duration = 1000
                    addUpdateListener {
                        applyTranslationYOnly(descContainer, it)
                    }
                }
                val alphaFadeAni = ValueAnimator.ofFloat(1f, 0f).apply {
                    interpolator = LinearInterpolator()
                    duration = 100
                    addUpdateListener {
                        applyAlpha(descContainer, it)
                    }
                }
                playSequentially(alphaAppearAni, translationYAmi, alphaFadeAni)
                startDelay = 400
            }.also {
                it.start()
            }
        }
    }

    /**
     * Does nothing when oldValue is empty. Otherwise it shows oldValue + animValue × fraction,
     * forced to oldValue's length: a shorter result is padded with '0' and a longer one is cut.
     * For example, with old "1.20", a result of "1.3" becomes "1.30" and "1.350" becomes "1.35".
     */
    private fun updateCountText(animValue: String, oldValue: String, valueTv: TextView?, unit: String, valueAnimator: ValueAnimator) {
        if (!TextUtils.isEmpty(oldValue)) {
            val multiply = DecimalUtils.multiplyBig(animValue, valueAnimator.animatedValue.toString())
            var newValue = DecimalUtils.addAndFormat(oldValue, multiply.toString())
            val maxDiff = oldValue.length - newValue.length
            if (maxDiff > 0) {
                for (i in 0 until maxDiff) {
                    newValue += "0"
                }
            } else {
                newValue = newValue.substring(0, oldValue.length)
            }
            valueTv?.text = newValue + unit
        }
    }

    internal open class CountAnimatorListener(private val oldValue: String, private val addValue: String, private val valueTv: TextView?, private val unit: String) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {

        }
    }

    /**
     * Every animator passed here is built with ofFloat, which is why the Float cast holds. The
     * same applies to the other apply* helpers.
     */
    private fun applyScale(bgView: View, it: ValueAnimator) {
        bgView.scaleX = it.animatedValue as Float
        bgView.scaleY = it.animatedValue as Float
    }

    private fun applyTranslationX(imageView: ImageView, it: ValueAnimator) {
        imageView.translationX = it.animatedValue as Float
    }

    private fun applyTranslationY(imageView: ImageView, it: ValueAnimator) {
        imageView.translationY = it.animatedValue as Float
    }

    private fun applyScaleBoth(imageView: ImageView, it: ValueAnimator) {
        imageView.scaleX = it.animatedValue as Float
        imageView.scaleY = it.animatedValue as Float
    }

    private fun applyTranslationYOnly(descContainer: View, it: ValueAnimator) {
        descContainer.translationY = it.animatedValue as Float
    }

    private fun applyAlpha(descContainer: View, it: ValueAnimator) {
        descContainer.alpha = it.animatedValue as Float
    }

    private fun applyAlphaFade(descContainer: View, it: ValueAnimator) {
        descContainer.alpha = it.animatedValue as Float
    }

    /**
     * Each rect is read as [left, top, width, height]. left and top are applied as translations
     * from animRoot's top-left, so the rects must be in animRoot's coordinate space.
     */
    private fun flyTicketAnimation(renewPacket: IntArray?, balanceAddPosition: IntArray?, expPosition: IntArray?, dramaBalanceView: DramaBalanceView2, animRoot: ViewGroup, finalBalancePosition: IntArray?, startDelay: Long) {
        // The ticket icon is added only when both its source and target rects exist. Its image
        // depends on the operate mode, which arrives through a callback.
        if (renewPacket != null && expPosition != null) {
            OperateModeUtil.getInstance().getOperateMode { mode ->
                val ivExp = ImageView(dramaBalanceView.context)
                // The flying icon keeps the source rect's size for the whole flight, and the scale
                // animation shrinks it.
                val trackParams = LayoutParams(renewPacket[2], renewPacket[3])
                ivExp.scaleType = ImageView.ScaleType.FIT_XY
                if (mode == OperateModeUtil.MODE_FOURTH || mode == OperateModeUtil.MODE_FIFTH) ivExp.setImageResource(R.drawable.hh_drama_detail_exp)
                else ivExp.setImageResource(R.drawable.hh_drama_detail_move_tickect)
                animRoot.addView(ivExp, trackParams)
                val expStartX = renewPacket[0].toFloat()
                // Centers the source-sized icon on the target. For example, target x 100 and width
                // 40 with source width 60 gives 100 − (60 − 40) / 2 = 90. The icon then spans
                // 90..150, centered at 120 like the target.
                val expEndX = (expPosition[0] - (renewPacket[2] - expPosition[2]) / 2f)
                val expStartY = renewPacket[1].toFloat()
                val expEndY = (expPosition[1] - (renewPacket[3] - expPosition[3]) / 2f)
                ivExp.translationX = expStartX
                ivExp.translationY = expStartY
                AnimatorSet().apply {
                    val expPlayXAni = ValueAnimator.ofFloat(expStartX, expEndX).apply {
                        // Only the X motion overshoots, strongly with tension 20. Y moves
                        // linearly, and scale runs 1 → 0 over the same 800 ms, so the icon
                        // vanishes as it lands.
                        interpolator = OvershootInterpolator(20.0f)
                        duration = 800
                        addUpdateListener {
                            applyTranslationX(ivExp, it)
                        }
                    }
                    val expPlayYAni = ValueAnimator.ofFloat(expStartY, expEndY).apply {
                        interpolator = LinearInterpolator()
                        duration = 800
                        addUpdateListener {
                            applyTranslationY(ivExp, it)
                        }
                    }
                    val expScaleAni = ValueAnimator.ofFloat(1f, 0f).apply {
                        interpolator = LinearInterpolator()
                        duration = 800
                        addUpdateListener {
                            applyScaleBoth(ivExp, it)
                        }
                    }
                    playTogether(expPlayXAni, expPlayYAni, expScaleAni)
                    this.startDelay = startDelay
                }.also {
                    it.start()
                }
            }
        }

        // Same flight for the balance icon, but over 500 ms with a mild overshoot of tension 1.
        if (balanceAddPosition != null && finalBalancePosition != null) {
            val p = ImageView(dramaBalanceView.context)
            val trackParams = LayoutParams(balanceAddPosition[2], balanceAddPosition[3])
            p.scaleType = ImageView.ScaleType.FIT_XY
            p.setImageResource(R.drawable.hh_drama_detail_red_pocket)
            animRoot.addView(p, trackParams)
            val balanceStartX = balanceAddPosition[0].toFloat()
            val balanceEndX = (finalBalancePosition[0] - (balanceAddPosition[2] - finalBalancePosition[2]) / 2f)
            val balanceStartY = balanceAddPosition[1].toFloat()
            val balanceEndY = (finalBalancePosition[1] - (balanceAddPosition[3] - finalBalancePosition[3]) / 2f)
            p.translationX = balanceStartX
            p.translationY = balanceStartY
            AnimatorSet().apply {
                val balanceFlyXAni = ValueAnimator.ofFloat(balanceStartX, balanceEndX).apply {
                    interpolator = OvershootInterpolator(1.0f)
                    duration = 500
                    addUpdateListener {
                        applyTranslationX(p, it)
                    }
                }
                val balanceFlyYAni = ValueAnimator.ofFloat(balanceStartY, balanceEndY).apply {
                    interpolator = LinearInterpolator()
                    duration = 500
                    addUpdateListener {
                        applyTranslationY(p, it)
                    }
                }
                val balanceScaleAni = ValueAnimator.ofFloat(1f, 0f).apply {
                    interpolator = LinearInterpolator()
                    duration = 500
                    addUpdateListener {
                        applyScaleBoth(p, it)
                    }
                }
                playTogether(balanceFlyXAni, balanceFlyYAni, balanceScaleAni)
                this.startDelay = startDelay
            }.also {
                it.start()
            }
        }
    }

    /**
     * Maps '0'–'9' to their digit images. Any other character, including '.', gets the point
     * image, while only '.' gets the narrow dp7 width in showWithdrawHint.
     */
    @DrawableRes
    private fun getDigitDrawable(digit: Char): Int {
        return if (digit == '0') {
            R.drawable.drama_next_withdraw_hint_0
        } else if (digit == '1') {
            R.drawable.drama_next_withdraw_hint_1
        } else if (digit == '2') {
            R.drawable.drama_next_withdraw_hint_2
        } else if (digit == '3') {
            R.drawable.drama_next_withdraw_hint_3
        } else if (digit == '4') {
            R.drawable.drama_next_withdraw_hint_4
        } else if (digit == '5') {
            R.drawable.drama_next_withdraw_hint_5
        } else if (digit == '6') {
            R.drawable.drama_next_withdraw_hint_6
        } else if (digit == '7') {
            R.drawable.drama_next_withdraw_hint_7
        } else if (digit == '8') {
            R.drawable.drama_next_withdraw_hint_8
        } else if (digit == '9') {
            R.drawable.drama_next_withdraw_hint_9
        } else if (digit == '.') {
            R.drawable.drama_next_withdraw_hint_point
        } else R.drawable.drama_next_withdraw_hint_point
    }

    /**
     * Cancels every set held in animatorMap, which covers the counter pulses and tip slides.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animatorMap.forEach {
            it.value.cancel()
        }
    }
}
