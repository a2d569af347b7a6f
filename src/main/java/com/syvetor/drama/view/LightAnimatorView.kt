/*
 * Hosts an inflated layout and drives two looping effects on it: a diagonal sliding light image
 * and a Lottie animation whose asset depends on UserUtil.groupType. startLightAnimation creates
 * both animations on first call and reuses them afterwards. stopLightAnimation only halts them, so
 * a later start replays the same objects.
 */
package com.syvetor.drama.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.syvetor.drama.R
import com.syvetor.drama.util.UserUtil

import unnamed.StringDecoder

class LightAnimatorView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) :
        FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Resolved on first use, after init has set contentView. inflate with a root returns this
     * FrameLayout itself, so the lookup searches the inflated children.
     */
    private val lightView: ImageView? by lazy { contentView?.findViewById<ImageView>(R.id.light_iv) }
    private var contentView: View? = null
    private var slideAnimation: Animation? = null
    private var lottieView: LottieAnimationView? = null

    init {
        contentView =
                LayoutInflater.from(context).inflate(R.layout.gz_drama_light_animator_view, this)
    }

    /**
     * 停止动画
     */
    fun stopLightAnimation() {
        // Both calls are no-ops when start has never run, because the fields are still null.
        lightView?.let { it.clearAnimation() }
        lottieView?.let { it.cancelAnimation() }

    }

    /**
     * 开始动画
     */
    fun startLightAnimation() {
        if (slideAnimation == null){
            // Offsets of -1 to 1 of the view's own width and height move the image from one full
            // size up-left to one full size down-right, a diagonal pass over its resting spot
            // every 3 s.
            slideAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                -1.0f,
                Animation.RELATIVE_TO_SELF,
                1.0f,
                Animation.RELATIVE_TO_SELF,
                -1.0f,
                Animation.RELATIVE_TO_SELF,
                1.0f
            ).apply {
                duration = 3000L
                repeatCount = Animation.INFINITE
                repeatMode = Animation.RESTART
            }
        }
        lightView?.let { it.startAnimation(slideAnimation) }
        // Looked up and configured only once. A later change to groupType does not swap the asset.
        if (lottieView == null){
            lottieView = contentView?.findViewById(R.id.lottie_animation_view)
            lottieView?.apply {
                // A group type of 1 selects the first asset, and any other value selects the
                // second.
                if (UserUtil.groupType == 1) {
                    setAnimation(StringDecoder.decode(ByteArray(0), ByteArray(0)))
                } else {
                    setAnimation(StringDecoder.decode(ByteArray(0), ByteArray(0)))
                }
                repeatCount = LottieDrawable.INFINITE
                repeatMode = LottieDrawable.RESTART
            }
        }
        lottieView?.let { it.playAnimation() }
    }

}
