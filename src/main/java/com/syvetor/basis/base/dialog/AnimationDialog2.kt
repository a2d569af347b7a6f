package com.syvetor.basis.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle

/**
 * A dialog with the layout [layoutId]: [setupSystemBars] colours the window's bars, [bindViews] finds its views,
 * [dismissWithCallback] closes it.
 * Hooks for the dialogs built on it: [onCreate]/[initView]/[onInitViews] once the layout is set,
 * [onShow]/[onSizeChanged] once shown and laid out, [onDismiss]/[onDismissed] as it closes (its views still in
 * their window, where the dialogs measure them).
 */
abstract class AnimationDialog2(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    abstract val layoutId: Int

    open fun setupSystemBars() {}

    open fun bindViews() {}

    open fun onCreate() {}

    open fun initView() {}

    open fun onInitViews() {}

    open fun onShow() {}

    open fun onSizeChanged() {}

    open fun onDismiss() {}

    open fun onDismissed() {}

    open fun dismissWithCallback() {
        if (isShowing) dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        setupSystemBars()
        bindViews()
        onCreate()
        initView()
        onInitViews()
    }

    override fun show() {
        super.show()
        window?.decorView?.post {
            if (isShowing) {
                onShow()
                onSizeChanged()
            }
        }
    }

    override fun dismiss() {
        if (isShowing) {
            onDismiss()
            onDismissed()
        }
        super.dismiss()
    }
}
