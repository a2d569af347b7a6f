/*
 * Shows two counter rows (movie tickets or experience, and balance) and animates a reward arriving
 * in them: showSuccessMovieTicketAni picks what each row shows from the operate mode and sets
 * icons, totals and increments. playRewardAnimation then counts each rewarded row up from its old
 * value, with a pulse and a rising tip. startIvMoveTickectBalanceAni flies icon copies inside a
 * caller-supplied container towards the row icons. Every count or tip AnimatorSet is recorded per
 * host view in runningAnimators, so a replay on the same view cancels the old one and detaching
 * cancels them all.
 */
package com.syvetor.drama.play

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.syvetor.drama.R
import com.syvetor.drama.util.OperateModeUtil
import unnamed.BalanceCallback
import unnamed.DecimalUtils
import unnamed.StringDecoder
import unnamed.UserInfo2
import unnamed.ViewBoundsHelper

/**
 * A FrameLayout that inflates its own row layout in init and acts as the BalanceCallback receiving
 * reward results.
 */
class DramaBalanceView1 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), BalanceCallback {

    /**
     * Each lookup runs on first access and lazy caches its result, so no view may be touched
     * before the inflate in init.
     */
    private val ticketNumLayout by lazy { findViewById<ViewGroup>(R.id.ll_ticket_num) }
    private val ticketNumIcon by lazy { findViewById<ImageView>(R.id.iv_ticket_num) }
    private val ticketNumText by lazy { findViewById<TextView>(R.id.tv_ticket_num) }
    private val ticketNumUnitText by lazy { findViewById<TextView>(R.id.tv_ticket_num_unit) }
    private val balanceNumLayout by lazy { findViewById<ViewGroup>(R.id.ll_balance_num) }
    private val balanceAddTipView by lazy { findViewById<View>(R.id.ll_balance_add_tip) }
    private val expAddTipView by lazy { findViewById<View>(R.id.ll_exp_add_tip) }
    private val expAddIcon by lazy { findViewById<ImageView>(R.id.iv_exp_add) }
    private val expAddText by lazy { findViewById<TextView>(R.id.tv_exp_add) }
    private val expAddUnitText by lazy { findViewById<TextView>(R.id.tv_exp_add_unit) }
    private val balanceAddUnitText by lazy { findViewById<TextView>(R.id.tv_balance_add_unit) }
    private val balanceAddIcon by lazy { findViewById<ImageView>(R.id.iv_balance_add) }
    private val balanceNumIcon by lazy { findViewById<ImageView>(R.id.iv_balance_num) }
    private val balanceNumText by lazy { findViewById<TextView>(R.id.tv_balance_num) }
    private val balanceNumUnitText by lazy { findViewById<TextView>(R.id.tv_balance_num_unit) }
    private val balanceAddText by lazy { findViewById<TextView>(R.id.tv_balance_add) }
    /**
     * 64 dp in pixels from the system density, e.g. 192 px at density 3; used as the tip's
     * starting downward offset.
     */
    private val dp64 by lazy { 64 * Resources.getSystem().displayMetrics.density }

    // 播放中的动画集合，Key为动画宿主View
    private val runningAnimators = HashMap<View, AnimatorSet>()

    init {
        View.inflate(context, R.layout.gz_drama_balance_1, this)
        // These four unit labels are also rewritten per mode in showSuccessMovieTicketAni. In the
        // default mode expAddUnitText is not rewritten, so it keeps whatever was set here or by an
        // earlier call in modes FOURTH/FIFTH.
        ticketNumUnitText.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        expAddUnitText.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        balanceNumUnitText.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        balanceAddUnitText.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    /**
     * onReset, setActive and refresh do nothing here; all content changes arrive through
     * showSuccessMovieTicketAni.
     */
    override fun onReset() {
    }

    override fun setActive(active: Boolean) {
    }

    override fun refresh() {
    }

    /**
     * 播放电影票及余额更新入账动画
     */
    override fun showSuccessMovieTicketAni(
        rootAni: ViewGroup,
        ivMoveTickectLocation: IntArray?,
        ivRedPocketLocation: IntArray?,
        movieTicketBalanceBean: UserInfo2
    ) {
        // The mode decides the row layout. In MODE_FOURTH or MODE_FIFTH the ticket row shows
        // avatarUrl and nickname and the balance row shows experience. Otherwise the ticket row
        // shows movie tickets and the balance row shows avatarUrl and nickname.
        OperateModeUtil.getInstance().getOperateMode { operateMode ->
            var tickectNumPosition: IntArray?
            var balanceNumPosition: IntArray?
            if (operateMode == OperateModeUtil.MODE_FOURTH || operateMode == OperateModeUtil.MODE_FIFTH) {
                // 电影票与余额互换
                balanceNumPosition = ViewBoundsHelper.getViewRect(ticketNumIcon)
                // Targets are crossed here: the ticket flight aims at balanceNumIcon and the red
                // pocket at ticketNumIcon, matching the swapped row contents.
                tickectNumPosition = ViewBoundsHelper.getViewRect(balanceNumIcon)
                ticketNumIcon.setImageResource(R.drawable.hh_drama_detail_red_pocket) // 动画小红包
                expAddIcon.setImageResource(R.drawable.hh_drama_detail_red_pocket)

                ticketNumText.text = movieTicketBalanceBean.avatarUrl.toString() // 总余额
                ticketNumUnitText.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                expAddText.text = "+${movieTicketBalanceBean.nickname}" // 余额增量金额
                expAddUnitText.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())

                balanceNumIcon.setImageResource(R.drawable.hh_drama_detail_exp)
                balanceAddIcon.setImageResource(R.drawable.hh_drama_detail_exp)

                // The count starts one award below the total, e.g. userExp 120 and awardExp 20
                // show "100" and count up to 120.
                balanceNumText.text =
                    (movieTicketBalanceBean.userExp - movieTicketBalanceBean.awardExp).toString()
                balanceNumUnitText.text = ""
                balanceAddText.text = "+${movieTicketBalanceBean.awardExp}" // 经验增量
                balanceAddUnitText.text = ""
                balanceAddText.setTextColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))

                // Experience animates in the balance row with balanceAddTipView, the tip whose
                // text was set to the experience increment above.
                if (movieTicketBalanceBean.awardExp > 0) {
                    playRewardAnimation(
                        balanceNumLayout,
                        balanceNumIcon,
                        balanceNumText,
                        (movieTicketBalanceBean.userExp - movieTicketBalanceBean.awardExp).toString(),
                        movieTicketBalanceBean.awardExp.toString(),
                        balanceAddTipView,
                        ""
                    )
                } else {
                    // With no experience award, clearing this target makes
                    // startIvMoveTickectBalanceAni skip the flying icon; its null check needs both
                    // locations.
                    tickectNumPosition = null
                }
                if (movieTicketBalanceBean.awardBalance > 0) {
                    // The start value is avatarUrl minus nickname, so adding nickname back during
                    // the count ends at avatarUrl.
                    playRewardAnimation(
                        ticketNumLayout,
                        ticketNumIcon,
                        ticketNumText,
                        DecimalUtils.formatDouble(
                            DecimalUtils.subtractToBig(
                                movieTicketBalanceBean.avatarUrl, movieTicketBalanceBean.nickname
                            ).toDouble()
                        ),
                        movieTicketBalanceBean.nickname,
                        expAddTipView,
                        ""
                    )
                } else {
                    // With no balance award, the red pocket flight is skipped the same way.
                    balanceNumPosition = null
                }
            } else {
                // Default mode: each flight targets the icon of its own row.
                tickectNumPosition = ViewBoundsHelper.getViewRect(ticketNumIcon)
                balanceNumPosition = ViewBoundsHelper.getViewRect(balanceNumIcon)

                balanceNumText.text = movieTicketBalanceBean.avatarUrl.toString() // 总余额
                balanceNumUnitText.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                balanceAddText.text = "+${movieTicketBalanceBean.nickname}" // 余额增量金额
                balanceAddUnitText.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                balanceAddText.setTextColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
                balanceNumIcon.setImageResource(R.drawable.hh_drama_detail_red_pocket) // 动画小红包
                ticketNumIcon.setImageResource(R.drawable.hh_drama_detail_move_tickect)
                expAddIcon.setImageResource(R.drawable.hh_drama_detail_move_tickect)

                // The start is the ticket count before the award, e.g. currMovieTicket 5 and
                // awardMovieTicket 2 start at "3" and count to 5.
                ticketNumText.text =
                    (movieTicketBalanceBean.currMovieTicket - movieTicketBalanceBean.awardMovieTicket).toString()
                ticketNumUnitText.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                expAddUnitText.visibility = View.VISIBLE
                expAddText.text = "+${movieTicketBalanceBean.awardMovieTicket}" // 电影票增量次数

                // Only a positive ticket award animates; zero or negative leaves the row showing
                // the pre-award number.
                if (movieTicketBalanceBean.awardMovieTicket > 0) {
                    playRewardAnimation(
                        ticketNumLayout,
                        ticketNumIcon,
                        ticketNumText,
                        (movieTicketBalanceBean.currMovieTicket - movieTicketBalanceBean.awardMovieTicket).toString(),
                        movieTicketBalanceBean.awardMovieTicket.toString(),
                        expAddTipView,
                        ""
                    )
                } else {
                    tickectNumPosition = null
                }
                // Whether the balance animates depends on awardBalance, while the increment shown
                // is nickname.
                if (movieTicketBalanceBean.awardBalance > 0) {
                    playRewardAnimation(
                        balanceNumLayout, balanceNumIcon, balanceNumText, DecimalUtils.formatDouble(
                            DecimalUtils.subtractToBig(
                                movieTicketBalanceBean.avatarUrl, movieTicketBalanceBean.nickname
                            ).toDouble()
                        ), movieTicketBalanceBean.nickname, balanceAddTipView, ""
                    )
                } else {
                    balanceNumPosition = null
                }
            }

            // 依次执行三次
            rootAni.removeAllViews()

            // The container was emptied just above, so icons from a previous call do not pile up.
            // Three launches 100 ms apart each add a fresh set of views, giving a staggered stream
            // of three copies per reward.
            startIvMoveTickectBalanceAni(ivMoveTickectLocation, ivRedPocketLocation, tickectNumPosition, rootAni, balanceNumPosition, 0)
            startIvMoveTickectBalanceAni(ivMoveTickectLocation, ivRedPocketLocation, tickectNumPosition, rootAni, balanceNumPosition, 100)
            startIvMoveTickectBalanceAni(ivMoveTickectLocation, ivRedPocketLocation, tickectNumPosition, rootAni, balanceNumPosition, 200)
        }
    }

    /**
     * 执行电影票动画
     */
    private fun startIvMoveTickectBalanceAni(
        ivMoveTickectOldLocation: IntArray?,
        ivRedPocketLocation: IntArray?,
        ivMoveTickectNewLocation: IntArray?,
        viewGroup: ViewGroup,
        ivRedPocketNewLocation: IntArray?,
        delayStart: Long = 0
    ) {
        // A missing source or target (a zero award nulls the target) skips the ticket flight; the
        // red pocket below is checked on its own.
        if (ivMoveTickectOldLocation != null && ivMoveTickectNewLocation != null) {
            // The mode is read again here only to choose the flying drawable, the experience icon
            // in MODE_FOURTH or MODE_FIFTH.
            OperateModeUtil.getInstance().getOperateMode { operateMode ->
                val ivMoveTickect = ImageView(context)
                // Index 2 and 3 of a location array are used as width and height; the copy keeps
                // the source size throughout.
                var lp = LayoutParams(ivMoveTickectOldLocation[2], ivMoveTickectOldLocation[3])
                ivMoveTickect.scaleType = ImageView.ScaleType.FIT_XY
                if (operateMode == OperateModeUtil.MODE_FOURTH || operateMode == OperateModeUtil.MODE_FIFTH) {
                    ivMoveTickect.setImageResource(R.drawable.hh_drama_detail_exp)
                } else {
                    ivMoveTickect.setImageResource(R.drawable.hh_drama_detail_move_tickect)
                }
                // The copy is added at the container's top-left, and translation then positions
                // it, so indices 0 and 1 act as offsets from the container's origin.
                viewGroup.addView(
                    ivMoveTickect, lp
                )

                val startX =
                    ivMoveTickectOldLocation[0].toFloat() //记录移动View的初始左边
                val startY = ivMoveTickectOldLocation[1].toFloat() //记录移动View的初始Y轴
                // End positions centre the source-sized copy on the target, e.g. source x 100
                // width 60 and target x 500 width 40 give endX 500 - 10 = 490. The copy spans 490
                // to 550, centred at 520 like the target.
                val endX =
                    ivMoveTickectNewLocation[0].toFloat() - (ivMoveTickectOldLocation[2] - ivMoveTickectNewLocation[2]) / 2f
                val endY =
                    ivMoveTickectNewLocation[1].toFloat() - (ivMoveTickectOldLocation[3] - ivMoveTickectNewLocation[3]) / 2f

                ivMoveTickect.translationX = startX
                ivMoveTickect.translationY = startY

                // Despite the name this drives scale, shrinking the copy from full size to nothing
                // over the 800 ms flight.
                val alphaAni = ValueAnimator.ofFloat(1f, 0f).apply {
                    interpolator = LinearInterpolator()
                    duration = 800L
                    addUpdateListener {
                        ivMoveTickect.scaleX = it.animatedValue as Float
                        ivMoveTickect.scaleY = it.animatedValue as Float
                    }
                }

                val translationXAni =
                    ValueAnimator.ofFloat(startX, endX).setDuration(800).apply {
                        // Only X overshoots while Y runs linearly, so the copy curves past the
                        // target horizontally and settles back.
                        interpolator = OvershootInterpolator()
                        addUpdateListener {
                            ivMoveTickect.translationX = it.animatedValue as Float
                        }
                    }

                val translationYAni =
                    ValueAnimator.ofFloat(startY, endY).setDuration(800).apply {
                        interpolator = LinearInterpolator()
                        addUpdateListener {
                            ivMoveTickect.translationY = it.animatedValue as Float
                        }
                    }

                val enterAnimatorSet = AnimatorSet()
                enterAnimatorSet.playTogether(translationXAni, translationYAni, alphaAni)
                // The delay passed by the caller (0, 100 or 200 ms) staggers the three copies.
                enterAnimatorSet.startDelay = delayStart
                enterAnimatorSet.start()
            }
        }

        // Same flight for the red pocket, but shorter (500 ms) and always with the red pocket
        // drawable, without a mode lookup.
        if (ivRedPocketLocation != null && ivRedPocketNewLocation != null) {
            val ivRedPocket = ImageView(context)
            val lp = LayoutParams(ivRedPocketLocation[2], ivRedPocketLocation[3])
            ivRedPocket.scaleType = ImageView.ScaleType.FIT_XY
            ivRedPocket.setImageResource(R.drawable.hh_drama_detail_red_pocket)
            viewGroup.addView(ivRedPocket, lp)

            val startX = ivRedPocketLocation[0].toFloat() //记录移动View的初始左边
            val startY = ivRedPocketLocation[1].toFloat() //记录移动View的初始Y轴
            val endX =
                ivRedPocketNewLocation[0].toFloat() - (ivRedPocketLocation[2] - ivRedPocketNewLocation[2]) / 2f
            val endY =
                ivRedPocketNewLocation[1].toFloat() - (ivRedPocketLocation[3] - ivRedPocketNewLocation[3]) / 2f

            ivRedPocket.translationX = startX
            ivRedPocket.translationY = startY

            val alphaAni = ValueAnimator.ofFloat(1f, 0f).apply {
                interpolator = LinearInterpolator()
                duration = 500L
                addUpdateListener {
                    ivRedPocket.scaleX = it.animatedValue as Float
                    ivRedPocket.scaleY = it.animatedValue as Float
                }
            }

            val translationXAni =
                ValueAnimator.ofFloat(startX, endX).setDuration(500).apply {
                    interpolator = OvershootInterpolator()
                    addUpdateListener {
                        ivRedPocket.translationX = it.animatedValue as Float
                    }
                }

            val translationYAni =
                ValueAnimator.ofFloat(startY, endY).setDuration(500).apply {
                    interpolator = LinearInterpolator()
                    addUpdateListener {
                        ivRedPocket.translationY = it.animatedValue as Float
                    }
                }

            val enterAnimatorSet = AnimatorSet()
            enterAnimatorSet.playTogether(translationXAni, translationYAni, alphaAni)
            enterAnimatorSet.startDelay = delayStart
            enterAnimatorSet.start()
        }

    }

    /**
     * 播放奖励入账动画（例如：余额/经验奖励）
     * @param rewardView 动画宿主View（通常是一个配置了wrap_content宽高的ViewGroup，挂载了计数数字View/TextView）
     * @param scaleView 顺带播放缩放动画的View
     * @param countText 动画计数数字View/TextView
     * @param startCountText 初始计数内容（例如："10.00"）
     * @param addCountText 新增计数内容（例如："1.00"，则最终为11.00）
     * @param tipView 顺带播放的提示语View，可接受为null
     * @param suffix 计数内容后缀
     */
    private fun playRewardAnimation(
        rewardView: View,
        scaleView: View,
        countText: TextView,
        startCountText: String,
        addCountText: String,
        tipView: View?,
        suffix: String
    ) {
        // 启动入账动画，如果上一个动画未结束，则取消
        runningAnimators[rewardView]?.cancel()
        // Timeline from start: fade in over 0 to 150 ms, count over 0 to 200 ms, pulse over 500 to
        // 700 ms, fade out over 1800 to 1950 ms.
        AnimatorSet().also { animatorSet ->
            rewardView.visibility = View.VISIBLE
            animatorSet.playTogether(ValueAnimator.ofFloat(0f, 1f).apply {
                interpolator = LinearInterpolator()
                duration = 150L
                addUpdateListener {
                    rewardView.alpha = it.animatedValue as Float
                }
            }, ValueAnimator.ofFloat(1f, 1.2f, 1f).apply {
                interpolator = LinearInterpolator()
                // One repeat plays the 1 to 1.2 to 1 pulse twice, each pass 100 ms after the 500
                // ms delay.
                repeatCount = 1
                startDelay = 500L
                duration = 100L
                addUpdateListener {
                    scaleView.scaleX = it.animatedValue as Float
                    scaleView.scaleY = it.animatedValue as Float
                }
            }, ValueAnimator.ofFloat(0f, 1f).apply {
                interpolator = LinearInterpolator()
                duration = 200L
                addListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            // Writes the exact sum, independent of the trimming in the update
                            // listener. Android also calls onAnimationEnd after a cancel once the
                            // animator has started, so a replay or detach still leaves the final
                            // value.
                            countText.text = DecimalUtils.addAndFormat(startCountText, addCountText) + suffix
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }
                    }
                )
                addUpdateListener {
                    // Intermediate text is start plus add times the animated fraction, e.g.
                    // "10.00" plus "1.00" times 0.5.
                    var countTextStr =
                        DecimalUtils.addAndFormat(
                            startCountText,
                            DecimalUtils.multiplyBig(
                                addCountText, it.animatedValue.toString()
                            ).toString()
                        )
                    // The text is forced to the start's length, with zeros appended when shorter
                    // or the tail cut when longer. If the start is "3" and addAndFormat returns
                    // "4.2", "4" is shown.
                    val dValue = startCountText.length - countTextStr.length
                    countTextStr = if (dValue > 0) {
                        for (i in 0 until dValue) {
                            countTextStr += "0"
                        }
                        countTextStr
                    } else {
                        countTextStr.substring(0, startCountText.length)
                    }

                    countText.text = "$countTextStr$suffix"
                }
            }, ValueAnimator.ofFloat(1f, 0f).apply {
                interpolator = LinearInterpolator()
                startDelay = 1800L
                duration = 150L
                addUpdateListener {
                    rewardView.alpha = it.animatedValue as Float
                }
            })
            // Recorded so the next call for this host, or onDetachedFromWindow, can cancel it.
            animatorSet.start().also {
                runningAnimators[rewardView] = animatorSet
            }
        }

        // 启动提示语动画
        tipView?.apply {
            // Reset before starting so the tip does not show at its old position or alpha during
            // the 400 ms delay.
            alpha = 0f
            visibility = View.VISIBLE
            translationY = dp64
            // Cancels only the previous tip animation on this view; the reward animation above is
            // tracked under rewardView.
            runningAnimators[this]?.cancel()
            AnimatorSet().also { animatorSet ->
                animatorSet.playSequentially(ValueAnimator.ofFloat(0f, 1f).apply {
                    interpolator = LinearInterpolator()
                    duration = 100L
                    addUpdateListener {
                        tipView.alpha = it.animatedValue as Float
                    }
                }, ValueAnimator.ofFloat(dp64, 0f).apply {
                    interpolator = LinearInterpolator()
                    duration = 1000L
                    addUpdateListener {
                        tipView.translationY = it.animatedValue as Float
                    }
                }, ValueAnimator.ofFloat(1f, 0f).apply {
                    interpolator = LinearInterpolator()
                    duration = 100L
                    addUpdateListener {
                        tipView.alpha = it.animatedValue as Float
                    }
                })
                // Steps run one after another from 400 ms: fade in until 500, rise 64 dp until
                // 1500, fade out until 1600.
                animatorSet.startDelay = 400L
                animatorSet.start().also {
                    runningAnimators[tipView] = animatorSet
                }
            }
        }
    }

    /**
     * Stops every recorded set so no update listener touches these views after detach. The map is
     * not cleared, and a later play replaces each entry.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 取消所有正在播放的动画
        runningAnimators.forEach { entry ->
            entry.value.cancel()
        }
    }
}
