/*
 * Shows a new-user red-packet success panel inflated into this FrameLayout, with a looping Lottie
 * animation, a go button, a close button and a countdown text. Attaching to a window starts the
 * animation at once and, after the component provider reports ready, fetches config to run a
 * one-second countdown that calls goCallback when it runs out. Detaching or hide() disposes the
 * countdown and cancels the animation. The host sets goCallback and closeCallback to react to taps
 * or the timeout.
 */
package com.syvetor.drama.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ActivityUtils
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.widget.textview.RegularTextView
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import unnamed.MoneyFormatter
import unnamed.StringDecoder

class NewUserRedPocketSuccessView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleRes) {

    companion object {
        @JvmField
        val TAG: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    /**
     * With attachToRoot true, inflate returns the root passed in, so rootView is this view itself
     * and lookups through it search the same tree as the bare findViewById calls below.
     */
    private lateinit var rootView: View

    /**
     * Holds the countdown subscription; it is disposed before a new one starts and on stop, so one
     * timer at most drives the countdown text.
     */
    private var timerDisposable: Disposable? = null

    var goCallback: (() -> Unit)? = null

    /**
     * Each view lookup is deferred until first use; rootView must be assigned in initView before
     * any getter runs, or the lateinit access throws.
     */
    private val animationView: Lazy<LottieAnimationView?> = lazy {
        rootView.findViewById<LottieAnimationView>(
            R.id.lottie_animation_view
        )
    }
    private val ivGo: Lazy<RegularTextView?> = lazy {
        rootView.findViewById<RegularTextView>(
            R.id.iv_go
        )
    }
    private val ivClose: Lazy<ImageView?> = lazy {
        rootView.findViewById<ImageView>(
            R.id.iv_close
        )
    }
    private val balanceNumDesc: Lazy<TextView?> = lazy {
        rootView.findViewById<TextView>(R.id.tv_balance_num_desc)
    }
    private val balanceNumUnitRight: Lazy<TextView?> = lazy {
        rootView.findViewById<TextView>(R.id.tv_balance_num_unit_right)
    }
    private val balanceNumUnitLeft: Lazy<TextView?> = lazy {
        rootView.findViewById<TextView>(R.id.tv_balance_num_unit_left)
    }
    private val balanceNum: Lazy<TextView?> = lazy { findViewById<TextView>(R.id.tv_balance_num) }
    private val autoCloseTimeTv: Lazy<TextView?> = lazy {
        this@NewUserRedPocketSuccessView.findViewById<TextView>(R.id.auto_close_time_tv)
    }

    var closeCallback: (() -> Unit)? = null

    init {
        initView(context)
    }

    /**
     * Runs from init, so texts and listeners are in place before the view is ever attached.
     */
    private fun initView(context: Context) {
        this.rootView = LayoutInflater.from(context).inflate(
            R.layout.gz_drama_new_user_red_pocket_success_dialog_v2,
            this, true
        )


        getBalanceNumDesc()?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        getIvGo()?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        getBalanceNumUnitRight()?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        getBalanceNumUnitLeft()?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        getAutoCloseTimeTv()?.text =
            StringDecoder.decode(byteArrayOf(), byteArrayOf())

        // Swallow clicks on the background so they don't reach views below
        this.rootView.setOnClickListener { v ->
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // The callback runs before the click is reported to analytics.
        getIvGo()?.setOnClickListener {
            this.goCallback?.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        getIvClose()?.setOnClickListener {
            this.closeCallback?.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun getBalanceNumUnitLeft(): TextView? = this.balanceNumUnitLeft.value

    private fun getIvClose(): ImageView? {
        return this.ivClose.value
    }

    private fun getBalanceNum(): TextView? {
        return this.balanceNum.value
    }

    private fun getAnimationView(): LottieAnimationView? {
        return this.animationView.value
    }

    private fun getIvGo(): RegularTextView? {
        return this.ivGo.value
    }

    private fun getBalanceNumDesc(): TextView? = this.balanceNumDesc.value

    private fun getBalanceNumUnitRight(): TextView? = this.balanceNumUnitRight.value

    private fun getActivity(): Activity? {
        if (context is Activity) {
            return context as Activity
        }

        return ActivityUtils.getActivityByContext(context)
    }

    private fun getAutoCloseTimeTv(): TextView? = this.autoCloseTimeTv.value


    /**
     * Called on every attach; a repeatCount of -1 is the Lottie infinite value.
     */
    fun startAnimation() {
        getAnimationView()?.apply {
            setAnimation(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            // loop forever, restarting from the beginning
            repeatCount = -1
            repeatMode = 1
        }
        getAnimationView()?.playAnimation()
    }

    @SuppressLint("")
    private fun startCloseTimer() {
        // The config can arrive after detach; the isAttachedToWindow check keeps a timer from
        // starting after stopAnimation has already run, since nothing else would dispose it.
        DataCenter.getInstance().fetchConfig {
            if (it != null && isAttachedToWindow) {
                val longValue = it.redPacketAutoOpenSec
                // A zero or negative value starts no countdown, leaving the text as set in
                // initView.
                if (longValue > 0.0) {
                    // Disposing first keeps a re-attach from leaving two timers running.
                    this.timerDisposable?.dispose()
                    // Ticks 0, 1, 2 and so on, the first at once. With 3 seconds the text shows
                    // the formatted 3, 2, 1 and 0, and tick 3 disposes the timer and fires
                    // goCallback about three seconds after the start. Emissions are observed on
                    // the main thread, so the view updates are allowed there.
                    this.timerDisposable = Observable.interval(
                        0L,
                        1L, TimeUnit.SECONDS
                    )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { ongoingTime ->
                            getAutoCloseTimeTv()?.text =
                                MoneyFormatter.format(longValue - ongoingTime) + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            if (ongoingTime >= longValue) {
                                this.timerDisposable?.dispose()
                                this.goCallback?.invoke()
                            }
                        }
                }
            }
        }
    }

    /**
     * Also runs from onDetachedFromWindow and hide().
     */
    fun stopAnimation() {
        this.timerDisposable?.dispose()
        getAnimationView()?.cancelAnimation()
    }


    fun setAutoCloseTimeText(text: String) {
        getBalanceNum()?.text = text
    }

    /**
     * Removing the view from its parent detaches it, which calls stopAnimation a second time; with
     * no ViewGroup parent the method returns after hiding the view.
     */
    fun hide() {
        stopAnimation()
        this.visibility = GONE
        ((this.parent as? ViewGroup) ?: return).removeView(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimation()
        // Only the countdown waits for the provider to be ready; the animation has already
        // started.
        ComponentManager.getInstance().getProvider().runWhenReady {
            startCloseTimer()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }
}
