/*
 * Inflates a loading layout that holds a Lottie animation and a description text into this
 * FrameLayout, and sets the description from StringDecoder when the view is created. The animation
 * starts only when a caller invokes playAnimation.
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
import kotlin.jvm.JvmOverloads
import unnamed.StringDecoder

class NewUserRedPocketLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet ? = null, defStyleRes: Int = 0):FrameLayout(context, attrs, defStyleRes) {

    companion object{
        @JvmField
        val tag = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }


    /**
     * Assigned in init before either lazy view is first read, so the lookups search the inflated
     * layout.
     */
    private lateinit var rootView:View

    var listener: ((isRectRedPocket:Boolean) -> Unit)? = null
    /**
     * If the layout lacks the id, this stays null and the ?. calls do nothing.
     */
    private val lottieAnimationView: LottieAnimationView? by lazy {
        rootView.findViewById(R.id.lottie_animation_view)
    }

    private val tvDesc: TextView? by lazy {
        rootView.findViewById(R.id.tv_desc)
    }

    init {
        // With attachToRoot true, inflate returns this FrameLayout itself, so rootView and its
        // click listener belong to this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.gz_drama_new_user_red_pocket_loading, this, true)
        tvDesc?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())


        // Consumes clicks so they don't reach the views underneath
        rootView.setOnClickListener {
        }
    }

    private fun getActivity(): Activity?{
        // When the context is not an Activity, for example a wrapper, the code falls back to
        // ActivityUtils, and the result may still be null.
        val localActivity = if (getContext() is Activity) getContext() as Activity else null
        return localActivity ?: ActivityUtils.getActivityByContext(context)
    }

    fun playAnimation(){
        lottieAnimationView?.playAnimation()
    }
}
