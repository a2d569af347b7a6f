package com.syvetor.drama.view

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils

/**
 * A toast-like note over the top Activity: after [show]'s delay it lays its text in the middle of the
 * Activity's content and takes it away again when the given time is over (the page under it may have
 * changed meanwhile, e.g. to the player).
 */
class DramaToastDialogView(context: Context) : FrameLayout(context) {

    private val handler = Handler(Looper.getMainLooper())

    private val textView = TextView(context).apply {
        setTextColor(Color.WHITE)
        textSize = 14f
        gravity = Gravity.CENTER
        setBackgroundColor(Color.parseColor("#CC000000"))
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
    }

    init {
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun show(text: String, delayMillis: Long, durationMillis: Long) {
        textView.text = text
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            val content = ActivityUtils.getTopActivity()?.findViewById<ViewGroup>(android.R.id.content)
                ?: return@postDelayed
            dismiss()
            content.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            bringToFront()
            handler.postDelayed({ dismiss() }, durationMillis)
        }, delayMillis)
    }

    fun dismiss() {
        (parent as? ViewGroup)?.removeView(this)
    }
}
