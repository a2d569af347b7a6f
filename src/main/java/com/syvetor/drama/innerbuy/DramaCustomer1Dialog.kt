/*
 * Overlay view that walks the user through two stacked panels: a first panel (viewOne) whose web
 * fragment is set up by showPrimary, and a second panel (viewTwo) whose fragment is chosen per
 * goods item in showDrama. showPrimary must run before showDrama, because showDrama reaches the
 * fragment manager and nav bar only through the activity stored there. showDrama slides viewOne
 * in, and its button swaps to viewTwo and starts a three-second countdown. Only after the
 * countdown reaches zero does viewTwo's button hide the overlay and run the stored callback, while
 * either close control calls dismissAnimated.
 */
package com.syvetor.drama.innerbuy

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.syvetor.drama.R
import com.syvetor.drama.constant.DramaRouterPath
import unnamed.AppConfigResponse
import unnamed.DimenResolver
import unnamed.PageEventTracker
import unnamed.StringDecoder

@SuppressLint("")
class DramaCustomer1Dialog @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Set by showPrimary; while null, showDrama skips its fragment and nav-bar changes, and the
     * dismiss animations skip restoring the bar color.
     */
    private var activity: FragmentActivity? = null

    private var callback: Runnable? = null

    /**
     * Goods item and drama id passed to every tracking call; both are replaced on each showDrama
     * call.
     */
    private var trackInfo: AppConfigResponse.MemberInfo.MemberGoods? = null

    private var dramaId: String? = null

    private val viewOne: View by lazy {
        findViewById<View>(R.id.view_one)
    }

    private val viewOneTitle: TextView by lazy {
        findViewById<TextView>(R.id.view_one_title)
    }

    private val viewTwoTitle: TextView by lazy {
        findViewById<TextView>(R.id.view_two_title)
    }

    private val viewOneButton: TextView by lazy {
        findViewById<TextView>(R.id.view_one_button)
    }

    private val oneVClose: View by lazy {
        findViewById<View>(R.id.one_v_close)
    }

    private val viewTwo: View by lazy {
        findViewById<View>(R.id.view_two)
    }

    private val viewTwoButton: TextView by lazy {
        findViewById<TextView>(R.id.view_two_button)
    }

    private val twoVClose: View by lazy {
        findViewById<View>(R.id.two_v_close)
    }

    //倒计时显示, 初始时间设置为3秒
    private var countdown = 3

    // 仅首次使用时创建 Handler
    private val countdownHandler: Handler by lazy { Handler() }

    init {
        inflate(context, R.layout.gz_dialog_drama_customer_1, this)
        val dialog = this
        // Makes the overlay consume touches so taps do not reach the views beneath it.
        isClickable = true
        oneVClose.setOnClickListener {
            dialog.dismissAnimated()
        }
        viewOneButton.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // Switches panels without animation. Resetting countdown to 3 and the half alpha means a
        // repeated tap restarts the countdown at full length.
        viewOneButton.setOnClickListener {
            dialog.viewOne.visibility = View.INVISIBLE
            dialog.viewTwo.visibility = View.VISIBLE
            PageEventTracker.trackEntryB(dialog.trackInfo, dialog.dramaId)
            countdown = 3
            //设置倒计时按钮的初始状态
            viewTwoButton.alpha = 0.5f
            // 启动倒计时
            updateCountdown()
        }
        viewTwoButton.setOnClickListener {
            // Taps during the countdown do nothing. Hiding here is immediate, with no slide-out
            // and no nav-bar color reset, unlike dismissAnimated.
            if (dialog.countdown == 0) {
                dialog.visibility = View.INVISIBLE
                dialog.callback?.run()
                PageEventTracker.trackEntryC(dialog.trackInfo, dialog.dramaId)
            }
        }
        twoVClose.setOnClickListener {
            dialog.dismissAnimated()
        }
        val appName = AppUtils.getAppName()
        viewOneTitle.text = appName + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + appName +
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
        viewTwoTitle.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        viewTwoButton.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // Starts hidden until showDrama makes it visible.
        visibility = View.INVISIBLE
    }

    /**
     * 更新倒计时显示和按钮状态，并控制倒计时逻辑
     */
    private fun updateCountdown() {
        // Runs once per second through the handler. Starting at 3, it shows the seconds text and
        // posts a decrement, giving 2, then 1, then 0. At 0 the button becomes fully opaque and
        // nothing more is posted, so the ticking stops. Clearing pending posts before each new one
        // keeps a restarted countdown from running two chains that would each decrement.
        if (countdown == 0) {
            // 倒计时结束时，更新按钮状态
            viewTwoButton.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            viewTwoButton.alpha = 1.0f
        } else {
            // 更新按钮文本显示剩余秒数
            viewTwoButton.text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + countdown +
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
            // 每秒减少1并重新调用 updateCountdown
            countdownHandler.removeCallbacksAndMessages(null)
            countdownHandler.postDelayed({
                countdown--
                updateCountdown()  // 递归调用继续更新倒计时
            }, 1000)
        }
    }

    fun showPrimary(activity: FragmentActivity, callback: Runnable) {
        this.callback = callback
        this.activity = activity

        // The router result is cast to Fragment, so the cast throws if navigation yields anything
        // else.
        val fragment = ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), DramaRouterPath.buildFullPath())
            .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)
            .navigation() as Fragment
        // commitAllowingStateLoss lets the replace go through even after the activity has saved
        // its state.
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.view_one_webView, fragment)
            .commitAllowingStateLoss()
    }

    fun showDrama(commodity: AppConfigResponse.MemberInfo.MemberGoods?, dramaId: String) {
        trackInfo = commodity
        this.dramaId = dramaId

        // 替换 Fragment，先建立页面内容
        if (commodity != null) {
            // With a null commodity, the viewTwo container keeps whatever fragment it already had,
            // but the overlay is still shown and tracked.
            val fragment = ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .withString(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    DramaRouterPath.buildRouteWithSuffix(commodity.commodityId)
                )
                .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)
                .navigation() as Fragment
            activity?.supportFragmentManager?.beginTransaction()?.let { transaction ->
                transaction.replace(R.id.view_two_webView, fragment)
                transaction.commitAllowingStateLoss()
            }
        }

        // 显示弹窗，viewOne 移到底部准备做弹出动画，隐藏 viewTwo
        this.visibility = View.VISIBLE
        // viewOne starts one 400-dp dimension below its rest position and slides up to 0 over 300
        // ms. viewTwo is reset to 0 because an earlier dismiss may have left it moved down by its
        // own height.
        viewOne.translationY = DimenResolver.getDimension(R.dimen.gz_dp_400)
        viewOne.visibility = View.VISIBLE
        viewTwo.translationY = 0f
        viewTwo.visibility = View.INVISIBLE

        // 导航栏颜色跟随 viewOne 进场变白
        activity?.let { BarUtils.setNavBarColor(it, ContextCompat.getColor(context, R.color.color_ffffff)) }

        // 取消并移除之前的动画监听，避免与后续动画回调冲突
        viewOne.animate().cancel()
        // Clears any listener left by dismissAnimated, whose end callback would otherwise hide the
        // overlay when this slide-in finishes.
        viewOne.animate().setListener(null)
        viewOne.animate()
            .translationY(0f)
            .setDuration(300)
            .start()

        PageEventTracker.trackEntryA(trackInfo, this.dramaId)
    }

    /**
     * Returns true when a slide-out began, and false when the overlay or both panels were already
     * hidden. viewTwo is checked first because it is the later panel. Hiding the overlay and
     * restoring the black bar color happen only when the animation ends.
     */
    fun dismissAnimated(): Boolean {
        if (visibility == VISIBLE) {
            if (viewTwo.visibility == VISIBLE) {
                viewTwo.animate().cancel()
                viewTwo.animate().setListener(null)
                viewTwo.animate()
                    .translationY(viewTwo.height.toFloat())
                    .setDuration(300)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            super.onAnimationEnd(animation)
                            visibility = INVISIBLE
                            activity?.let { BarUtils.setNavBarColor(it, ContextCompat.getColor(context, R.color.color_000000)) }
                        }
                    })
                    .start()
                return true
            }

            if (viewOne.visibility == VISIBLE) {
                viewOne.animate().cancel()
                viewOne.animate().setListener(null)
                // Slides viewOne back down by the same dimension it entered from.
                viewOne.animate()
                    .translationY(DimenResolver.getDimension(R.dimen.gz_dp_400))
                    .setDuration(300)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            super.onAnimationEnd(animation)
                            visibility = INVISIBLE
                            activity?.let { BarUtils.setNavBarColor(it, ContextCompat.getColor(context, R.color.color_000000)) }
                        }
                    })
                    .start()
                return true
            }
        }

        return false
    }
}
