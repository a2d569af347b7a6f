package com.syvetor.drama.guide

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import unnamed.GuideCallback
import unnamed.MainFragmentHandler

/**
 * The first-run guide: a dimmed overlay over the main page; a tap on it ends the guide (result true).
 */
class GuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var listener: GuideCallback<Boolean>? = null
    private var dramaHolder: MainFragmentHandler? = null

    init {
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
    }

    private fun finish(result: Boolean) {
        visibility = View.GONE
        listener?.onResult(result)
    }
}
