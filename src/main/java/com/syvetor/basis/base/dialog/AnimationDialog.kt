/*
 * A dialog that animates its content view, android.R.id.content, on the way in and on the way out.
 * onCreate sets the layout before init, so init can find its views. show plays the in animation.
 * callDismiss plays the out animation and closes the dialog only when it ends. The dismissing flag
 * keeps a second callDismiss from starting the out animation again while one is running.
 */
package com.syvetor.basis.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet

/**
 * A dialog with the layout [getLayoutResource], set up by [init]; its content plays [getInAnimation] when it
 * shows and [getOutAnimation] before [callDismiss] closes it.
 */
abstract class AnimationDialog @JvmOverloads constructor(context: Context, themeResId: Int = 0) :
    Dialog(context, themeResId) {

    /**
     * Set when an out animation starts and cleared by dismissNoAnimation or by a new show.
     */
    private var dismissing = false

    abstract fun getLayoutResource(): Int

    abstract fun init()

    open fun getInAnimation(): AnimationSet? = null

    open fun getOutAnimation(): AnimationSet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResource())
        init()
    }

    override fun show() {
        super.show()
        dismissing = false
        getInAnimation()?.let { contentView()?.startAnimation(it) }
    }

    /** Closes the dialog after its out animation. */
    open fun callDismiss() {
        val out = getOutAnimation()
        val view = contentView()
        // With no out animation or no content view the dialog closes at once, even while another
        // out animation is still running.
        if (out == null || view == null) {
            dismissNoAnimation()
            return
        }
        if (dismissing) return
        dismissing = true
        // The listener set here replaces any listener already on the AnimationSet that
        // getOutAnimation returned.
        out.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                dismissNoAnimation()
            }
        })
        view.startAnimation(out)
    }

    /**
     * Clears the flag first so a later callDismiss can animate again. It calls super.dismiss only
     * while showing, so a second call does nothing.
     */
    fun dismissNoAnimation() {
        dismissing = false
        if (isShowing) super.dismiss()
    }

    private fun contentView(): View? = findViewById<View>(android.R.id.content)
}
