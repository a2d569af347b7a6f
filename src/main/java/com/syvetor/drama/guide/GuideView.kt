package com.syvetor.drama.guide

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import unnamed.GuideCallback
import unnamed.MainFragmentHandler

/**
 * The first-run guide: a dimmed overlay over the main page that frames the home holder it is given; a tap on it ends
 * the guide (result true).
 */
class GuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var listener: GuideCallback<Boolean>? = null
    private var dramaHolder: MainFragmentHandler? = null
    private val holderFrame = View(context).apply {
        background = GradientDrawable().apply { setStroke(4, Color.WHITE) }
        visibility = View.GONE
    }

    init {
        addView(holderFrame)
        setBackgroundColor(Color.parseColor("#99000000"))
        visibility = View.GONE
        isClickable = true
        setOnClickListener { finish(true) }
    }

    fun setDramaHolder(holder: MainFragmentHandler?) {
        dramaHolder = holder
    }

    fun setOnResultListener(listener: GuideCallback<Boolean>?) {
        this.listener = listener
    }

    fun show() {
        visibility = View.VISIBLE
        alpha = 0f
        animate().alpha(1f).start()
        frameHolder()
    }

    // The frame goes over the holder's view, its offset wider on each side
    private fun frameHolder() {
        val holder = dramaHolder ?: return
        val at = IntArray(2).also { holder.view.getLocationInWindow(it) }
        val own = IntArray(2).also { getLocationInWindow(it) }
        holderFrame.layoutParams = LayoutParams(holder.view.width + 2 * holder.offset, holder.view.height + 2 * holder.offset).apply {
            leftMargin = at[0] - own[0] - holder.offset
            topMargin = at[1] - own[1] - holder.offset
        }
        holderFrame.visibility = View.VISIBLE
    }

    private fun finish(result: Boolean) {
        visibility = View.GONE
        listener?.onResult(result)
    }
}
