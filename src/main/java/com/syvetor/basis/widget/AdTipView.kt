package com.syvetor.basis.widget

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

/** A short tip shown over the activity for an ad position (e.g. why an ad is not shown). */
class AdTipView(private val activity: Activity) : TextView(activity) {

    private var positionId: String? = null

    init {
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.parseColor("#99000000"))
        gravity = Gravity.CENTER
    }

    /** The tip of [positionId]; [onClick] (may be null) runs when it is tapped. */
    fun bind(positionId: String?, text: CharSequence?, onClick: Runnable?) {
        this.positionId = positionId
        this.text = text
        setOnClickListener { onClick?.run(); dismiss() }
    }

    fun show(positionId: String?) {
        if (positionId != this.positionId || parent != null) return
        val root = activity.window.decorView as? ViewGroup ?: return
        root.addView(this, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
        ))
        postDelayed({ dismiss() }, 3000L)
    }

    fun dismiss() {
        (parent as? ViewGroup)?.removeView(this)
    }
}
