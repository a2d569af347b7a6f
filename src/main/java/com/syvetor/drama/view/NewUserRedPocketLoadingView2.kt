/*
 * Full-screen loading overlay that inflates its layout into itself and swallows taps so views
 * beneath it get none. It also fills the description text once during init. The Lottie animation
 * starts only when a caller invokes playAnimation. The child views are found lazily through
 * rootView, so they must not be read before init assigns it.
 */
package com.syvetor.drama.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ActivityUtils
import com.syvetor.drama.R
import unnamed.StringDecoder

class NewUserRedPocketLoadingView2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleRes) {
    companion object {
        @JvmField
        val Label = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
    }

    var callback: ((Boolean) -> Unit)? = null

    private lateinit var rootView: View

    private val lottieView by lazy {
        return@lazy rootView.findViewById<LottieAnimationView>(R.id.lottie_animation_view)
    }
    private val descView by lazy {
        return@lazy rootView.findViewById<TextView>(R.id.tv_desc)
    }

    private val activity: Activity?
        get() {
            var resultActivity: Activity? = null
            if (context is Activity) {
                resultActivity = context as Activity
            }
            return resultActivity ?: ActivityUtils.getActivityByContext(context)
        }

    init {
        // Because attachToRoot is true, inflate returns this FrameLayout itself, so rootView is
        // this view and the lazy lookups search the inflated children through it.
        rootView = LayoutInflater.from(context).inflate(R.layout.gz_drama_new_user_red_pocket_loading2, this, true)
        // Consume clicks so they don't reach the views underneath
        rootView.setOnClickListener { }

        // Reading descView here runs its lazy lookup for the first time, which works only because
        // rootView was assigned on the line above.
        descView?.text = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
    }

    /**
     * The view never starts the animation on its own, so it stays still until this is called.
     */
    fun playAnimation() {
        lottieView?.playAnimation()
    }
}
