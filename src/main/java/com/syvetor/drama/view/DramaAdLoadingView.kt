/*
 * A full-screen overlay that blocks touches, spins an image and fills a progress bar once
 * attached, and after a 2000 ms main-thread delay tries to load and show an ad. The flow asks
 * DataCenter for a test group, then the ad config, picks two ad codes and a rate for that group,
 * and hands both codes to ACompareLoadCenter in one request. The host learns the outcome only
 * through resultCallback: true after the shown ad closes, false on any early exit, load failure or
 * show failure. Detaching cancels both animators and any still-pending delayed load.
 */
package com.syvetor.drama.view

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.syvetor.drama.R
import com.syvetor.drama.a.ACompareLoadCenter
import com.syvetor.drama.datacenter.DataCenter
import unnamed.AdListener
import unnamed.DelimitedDoubleParser
import unnamed.MainThreadRunner
import unnamed.PayResult
import unnamed.StringDecoder

/**
 * JvmOverloads generates the one-, two- and three-argument constructors, so the view can be built
 * from code or inflated from XML.
 */
class DramaAdLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleRes) {

    /**
     * Because inflate is called with attachToRoot true, it returns the parent passed in, so this
     * ends up referring to the view itself.
     */
    private lateinit var rootView: View

    /**
     * The lazy lookups only run on first access, which is after init has assigned rootView.
     */
    private val lightIv by lazy {
        rootView.findViewById<ImageView>(R.id.light_iv)
    }

    private val progressBar by lazy {
        rootView.findViewById<ProgressBar>(R.id.progress_bar)
    }

    private val descTv by lazy {
        rootView.findViewById<TextView>(R.id.desc_tv)
    }

    /**
     * Both animators stay null until their start method first runs; after that they are reused
     * rather than rebuilt.
     */
    private var progressAnimator: ValueAnimator? = null
    private var rotationAnimator: ValueAnimator? = null

    private var rotationAngle: Float = 0f
    /**
     * Shared by onAdClosed and onAdShowFailed so that only the first of the two reports a result.
     */
    private var hasResult = false // 标志是否已经有结果
    /**
     * Progress runs for 4000 ms, twice the 2000 ms rotation period.
     */
    private var animDuration: Long = 4000

    // 结果回调，携带是否拿到奖励信息（true 表示拿到奖励）
    var resultCallback: ((Boolean) -> Unit)? = null

    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.gz_drama_ad_loading, this, true)

        // An empty listener still consumes clicks, so views under the overlay never receive them.
        rootView.setOnClickListener {
            // 拦截点击，避免传递到下层视图
        }

        descTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    /**
     * 加载并展示新用户广告
     */
    private fun loadAndShowNewUserAd(activity: Activity?) {

        // Without an activity nothing can be loaded, so the host gets false at once.
        if (activity == null) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            resultCallback?.invoke(false)
            return
        }

        DataCenter.instance.getWithdrawGuideTest { withdrawGuideTest ->
            when (withdrawGuideTest) {
                // Only these group values continue to the ad config; any other value reports false
                // and returns from the lambda only.
                5,
                6,
                1001,
                1002,
                1003,
                1004,
                1005 -> {

                }
                else -> {
                    resultCallback?.invoke(false)
                    return@getWithdrawGuideTest
                }
            }

            DataCenter.instance.fetchAdConfig { adConfig ->
                val (supAdCode, interAdCode, rate) = when (withdrawGuideTest) {
                    5,
                    6,
                    1005 -> {
                        Triple(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            DelimitedDoubleParser.parseDoubleAt(adConfig?.rewardVideoEcpmDiscount, 0)
                        )
                    }
                    1001 -> {
                        Triple(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            DelimitedDoubleParser.parseDoubleAt(adConfig?.rewardVideoEcpmDiscount, 0)
                        )
                    }
                    1002 -> {
                        Triple(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            DelimitedDoubleParser.parseDoubleAt(adConfig?.rewardVideoEcpmDiscount, 0)
                        )
                    }
                    1003 -> {
                        Triple(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            DelimitedDoubleParser.parseDoubleAt(adConfig?.rewardVideoEcpmDiscount, 0)
                        )
                    }
                    else -> {
                        Triple("", "", 1.0)
                    }
                }

                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + rate

                // Both codes must be non-empty; otherwise the else branch reports false without
                // any load.
                if (supAdCode.isNotEmpty() && interAdCode.isNotEmpty()) {
                    val request = ACompareLoadCenter.LoadRequest()
                    request.apply {
                        // LinkedHashMap keeps insertion order, so the first code is always entered
                        // with value 1.0 and the second with the parsed rate.
                        rates = LinkedHashMap<String, ACompareLoadCenter.LoadRequest.Rate>().apply {
                            put(supAdCode, ACompareLoadCenter.LoadRequest.Rate().apply {
                                this.value = 1.0
                            })
                            put(interAdCode, ACompareLoadCenter.LoadRequest.Rate().apply {
                                this.value = rate
                            })
                        }
                        this.activity = activity
                        callback = object : AdListener() {
                            // Once loaded, the same request is displayed and then unregistered
                            // from the load center.
                            override fun onAdLoaded() {
                                super.onAdLoaded()
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                ACompareLoadCenter.instance.display(request)
                                ACompareLoadCenter.instance.unregister(request)
                            }

                            // Closing the shown ad stops the animations and reports true, unless a
                            // result was already delivered.
                            override fun onAdClosed() {
                                super.onAdClosed()
                                cancelAnimators()
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                if (!hasResult) {
                                    hasResult = true
                                    resultCallback?.invoke(true) // 拿到奖励
                                }
                            }

                            // This path reports false without checking or setting hasResult.
                            override fun onAdFailed(error: String?) {
                                super.onAdFailed(error)
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + error
                                resultCallback?.invoke(false)
                            }

                            override fun onAdShowFailed(result: PayResult?) {
                                super.onAdShowFailed(result)
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                StringBuilder().append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(result?.message).toString()
                                // Whichever of close or show failure fires first sets the flag;
                                // the other then reports nothing.
                                if (!hasResult) {
                                    hasResult = true
                                    resultCallback?.invoke(false) // 错误或错过，未拿到奖励
                                }
                            }
                        }
                    }
                    // Loading starts here; the result arrives later through the listener above.
                    ACompareLoadCenter.instance.load(request)
                } else {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    resultCallback?.invoke(false)
                }
            }
        }
    }

    private fun startRotation() {
        if (rotationAnimator == null) {
            // Maps 0..1 linearly to 0..360 degrees every 2000 ms, repeating forever; a value of
            // 0.25 gives 90 degrees.
            rotationAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                interpolator = LinearInterpolator()
                addUpdateListener { animator ->
                    val value = animator.animatedValue as Float
                    rotationAngle = value * 360
                    // The rotation is written only when it differs from the current one.
                    if (lightIv?.rotation != rotationAngle) {
                        lightIv?.rotation = rotationAngle
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + lightIv?.rotation + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + rotationAngle
                    }
                }
                duration = 2000
                repeatCount = ValueAnimator.INFINITE
            }
        }
        // Calling start on an existing animator restarts it from the beginning.
        rotationAnimator?.start()
    }

    private fun startProgressAnimation() {
        if (progressAnimator == null) {
            // Runs once from 0 to 100 over animDuration with no repeat; with 4000 ms, progress is
            // 25 at 1000 ms.
            progressAnimator = ValueAnimator.ofInt(0, 100).apply {
                interpolator = LinearInterpolator()
                addUpdateListener { animator ->
                    progressBar?.let {
                        val progress = animator.animatedValue as Int
                        // Only changed values are pushed to the ProgressBar.
                        if (progress != it.progress) {
                            it.progress = progress
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + progressBar?.progress + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + progress
                        }
                    }
                }
                duration = animDuration
            }
        }
        progressAnimator?.start()
    }

    private fun cancelAnimators() {
        // Cancel leaves both animators in place, so a later attach restarts the same instances.
        progressAnimator?.cancel()
        rotationAnimator?.cancel()
    }

    private fun startAnimations() {
        // Rotation starts before progress; both begin at attach, before the ad load is posted.
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        startRotation()
        startProgressAnimation()
    }

    private val activity: Activity?
        get() {
            // Uses the context directly when it is an Activity, else falls back to an
            // ActivityUtils lookup; a null result is handled in loadAndShowNewUserAd.
            val act = if(context is Activity){
                context as Activity
            }else{
                null
            }

            return act?: ActivityUtils.getActivityByContext(context)
        }

    /**
     * Kept as one instance so removeCallbacks can cancel exactly the Runnable that was posted.
     */
    private val loadAdRunnable = Runnable { loadAndShowNewUserAd(activity) }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 显示时启动动画
        startAnimations()

        // The ad flow starts 2000 ms after attach while the animations are already running.
        MainThreadRunner.postDelayed(loadAdRunnable, 2000)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnimators()
        // Only a not-yet-run load is removed; a request already handed to the load center keeps
        // its listener.
        MainThreadRunner.removeCallbacks(loadAdRunnable)
    }

    companion object {
        /**
         * JvmField exposes TAG as a plain static field to Java callers.
         */
        @JvmField
        val TAG: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}
