/*
 * Shows a modal reward result: on start it pops the root layout and the go button in with scale
 * animators and fills in the amount from addBalance. Closing shrinks the root to zero, then
 * dismisses. Going dismisses at once. Either path first records the red-packet view's rect from
 * ViewBoundsHelper and passes it to the matching callback. Callers should set xy, addBalance and
 * both callbacks before showing, because onStart reads them. onStop cancels both animator sets.
 */
package com.syvetor.drama.play

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.widget.TextView

import com.syvetor.drama.R
import com.syvetor.drama.base.NavBarColor000000Dialog

import unnamed.StringDecoder
import unnamed.ViewBoundsHelper

//雷达大红包结算弹窗
class RadarRedPacketsBigViewDialog(context: Context) : NavBarColor000000Dialog(context, R.style.drama_common_animation_dialog) {

    /**
     * Rect used as the scale pivot, read as [x, y, width, height]; null keeps the view's default
     * pivot.
     */
    private var xy: IntArray? = null
    private var clRootAni: AnimatorSet? = null
    private var ivGoAni: AnimatorSet? = null
    private val clRoot by lazy {
        // 根布局
        findViewById<View>(R.id.cl_root)
    }

    private val ivGo by lazy {
        // 去看短剧
        findViewById<View>(R.id.iv_go)
    }

    private val ivRedPocket by lazy {
        // 点完关闭时候的红包控件引用
        findViewById<View>(R.id.iv_red_pocket)
    }

    private val tvBalanceNum by lazy {
        // 金额
        findViewById<TextView>(R.id.tv_balance_num)
    }

    private val tvTotalBalanceNum by lazy {
        // 累计数量
        findViewById<TextView>(R.id.tv_total_balance_num)
    }
    private val tvTotalBalanceDesc by lazy {
        // 累计描述
        findViewById<TextView>(R.id.tv_total_balance_desc)
    }
    private val tvBalanceNumUnitRight by lazy {
        // 金额单位2
        findViewById<TextView>(R.id.tv_balance_num_unit_right)
    }
    private val tvBalanceNumDesc by lazy {
        // 金额描述文案
        findViewById<TextView>(R.id.tv_balance_num_desc)
    }
    private val tvBalanceBottomDesc by lazy {
        // 底部文案
        findViewById<TextView>(R.id.tv_balance_bottom_desc)
    }
    /**
     * Last captured red-packet rect. It keeps its old value if ivRedPocket is missing on a later
     * click.
     */
    private var ivRedPocketPosition: IntArray? = null

    override fun getLayoutResource(): Int = R.layout.gz_drama_radar_red_packets_big_success_dialog

    public override fun init() {
        super.init()
        // Back key and outside taps cannot dismiss the dialog, so only the close and go buttons
        // end it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // 固定文案
        tvBalanceNumUnitRight?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvBalanceNumDesc?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvBalanceBottomDesc?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())


        // 关闭按钮
        findViewById<View>(R.id.iv_close)?.setOnClickListener {
            // Captured before the dismiss so the callback gets the rect where the red packet was
            // drawn.
            ivRedPocket?.let { ivRedPocketPosition = ViewBoundsHelper.getViewRect(it) }
            clRoot?.let {
                // View.animate() returns the same ViewPropertyAnimator every time, so the listener
                // is cleared in onAnimationEnd; otherwise any later animate() on clRoot would
                // dismiss and call back again.
                it.animate().setDuration(300).scaleX(0f).scaleY(0f)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            super.onAnimationEnd(animation)
                            // 关闭窗口
                            dismissNoAnimation()
                            // 恢复默认
                            it.animate().setListener(null)
                            // 执行关闭后的动作
                            closeRunnable?.invoke(
                                ivRedPocketPosition,
                            )
                        }
                    }).start()
            }
        }
        // 去看短剧按钮
        findViewById<View>(R.id.iv_go)?.setOnClickListener {
            // No exit animation here, unlike close: the dialog is dismissed at once after the rect
            // is taken.
            ivRedPocket?.let { ivRedPocketPosition = ViewBoundsHelper.getViewRect(it) }
            // 关闭窗口
            dismissNoAnimation()
            // 执行去看短剧后的动作
            goRunnable?.invoke(ivRedPocketPosition)
        }

    }

    override fun onStart() {
        super.onStart()
        // Read on every start; if it is null, the layout's own text stays.
        addBalance?.let {
            // 设置金额
            tvBalanceNum?.text = it
        }
        // 开始显示动画
        clRoot?.let {
            // Starting at zero avoids a full-size frame before the animator's first update.
            it.scaleX = 0f
            it.scaleY = 0f

            xy?.let { rect ->
                //动画设置中心点
                it.pivotX = rect[0] + (Math.abs(rect[2].toFloat())) / 2f
                // Example: xy = [100, 200, 60, 40] gives pivotX = 100 + 60/2 = 130 and pivotY =
                // 200 + 40/2 = 220.
                it.pivotY = rect[1] + (Math.abs(rect[3].toFloat())) / 2f
            }

            // A repeated onStart cancels the running set before replacing it.
            clRootAni?.cancel()
            clRootAni = AnimatorSet()
            // Linear 0 → 1.2 → 1 over 300 ms: about 150 ms growing past full size, then 150 ms
            // settling back.
            clRootAni?.playTogether(
                ValueAnimator.ofFloat(0f, 1.2f, 1f).apply {
                    interpolator = LinearInterpolator()
                    duration = 300
                    addUpdateListener {
                        val f = it.animatedValue as Float
                        clRoot?.scaleX = f
                        clRoot?.scaleY = f
                    }
                }
            )
            clRootAni?.start()
        }
        ivGoAni?.cancel()
        ivGoAni = AnimatorSet()
        // Both animators start together and write the same scale; once the 300 ms pop ends, only
        // the pulse drives ivGo.
        ivGoAni?.playTogether(
            ValueAnimator.ofFloat(0f, 1.2f, 1f).apply {
                interpolator = LinearInterpolator()
                duration = 300
                addUpdateListener {
                    val f = it.animatedValue as Float
                    ivGo?.scaleX = f
                    ivGo?.scaleY = f
                }
            },
            ValueAnimator.ofFloat(1f, 1.2f, 1f).apply {
                interpolator = LinearInterpolator()
                duration = 880
                // Repeats without end, so this set never finishes by itself; the cancel in onStop
                // stops it.
                repeatCount = ValueAnimator.INFINITE
                addUpdateListener {
                    val f = it.animatedValue as Float
                    ivGo?.scaleX = f
                    ivGo?.scaleY = f
                }
            },
        )
        ivGoAni?.start()


    }

    // 停止时取消动画
    override fun onStop() {
        super.onStop()
        clRootAni?.cancel()
        ivGoAni?.cancel()
    }

    /**
     * Only takes effect if called before onStart runs.
     */
    fun xy(it: IntArray) {
        this.xy = it
    }

    // 需要显示给用户的金额
    var addBalance: String? = null
    /**
     * Invoked after the dialog is dismissed; the argument may be null.
     */
    var goRunnable: ((ivRedPocket: IntArray?) -> Unit)? = null
    var closeRunnable: ((ivRedPocket: IntArray?) -> Unit)? = null

    /**
     * No AnimationSet is given for entry or exit; the visible transitions come from the animators
     * in onStart and the close listener.
     */
    override fun getOutAnimation(): AnimationSet? {
        return null
    }

    override fun getInAnimation(): AnimationSet? {
        return null
    }
}
