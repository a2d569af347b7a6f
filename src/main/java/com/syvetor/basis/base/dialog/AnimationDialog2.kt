package com.syvetor.basis.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle

/**
 * A dialog with the layout [layoutId]: [setupSystemBars] colours the window's bars, [bindViews] finds its views,
 * [dismissWithCallback] closes it.
 */
abstract class AnimationDialog2(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    abstract val layoutId: Int

    open fun setupSystemBars() {}

    open fun bindViews() {}

    open fun dismissWithCallback() {
        if (isShowing) dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        setupSystemBars()
        bindViews()
    }
}
