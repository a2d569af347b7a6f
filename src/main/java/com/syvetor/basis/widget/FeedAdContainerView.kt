package com.syvetor.basis.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * The layer a web page's feed ads are placed on: each ad view sits at the page position it is given, above
 * the page or hidden.
 */
class FeedAdContainerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** Places [adView] at (x, y) px on this layer; [levitate] keeps it above the other ads. */
    fun updateAdPosition(adView: ViewGroup, x: Int, y: Int, visible: Boolean, levitate: Boolean) {
        if (adView.parent !== this) {
            (adView.parent as? ViewGroup)?.removeView(adView)
            addView(adView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
        adView.translationX = x.toFloat()
        adView.translationY = y.toFloat()
        if (levitate) adView.bringToFront()
        updateAdVisibility(adView, visible)
    }

    /** Puts [adView] on this layer, [width] px wide (the layer's width when not positive). */
    fun addAdView(width: Int, adView: ViewGroup) {
        if (adView.parent !== this) {
            (adView.parent as? ViewGroup)?.removeView(adView)
            addView(adView, LayoutParams(if (width <= 0) LayoutParams.MATCH_PARENT else width, LayoutParams.WRAP_CONTENT))
        }
    }

    fun updateAdVisibility(adView: ViewGroup, visible: Boolean) {
        adView.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
