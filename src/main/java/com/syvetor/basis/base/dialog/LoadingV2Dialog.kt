/*
 * A loading dialog built in code: a centred column with the image on top, a spinner, and the hint
 * text. The image stays empty and the hint stays blank until setImageUrl and setHint are called,
 * in either order, before or after show.
 */
package com.syvetor.basis.base.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide

/** A loading indicator with a hint text (in [hintColor]) and, if given, an image loaded from a URL. */
class LoadingV2Dialog @JvmOverloads constructor(context: Context, hintColor: Int = Color.WHITE) : Dialog(context) {

    private val imageView = ImageView(context)
    private val hintView = TextView(context).apply {
        setTextColor(hintColor)
        gravity = Gravity.CENTER
    }

    init {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(imageView)
            addView(ProgressBar(context))
            addView(hintView)
        })
    }

    /**
     * Can be called while the dialog is showing; the text changes in place.
     */
    fun setHint(hint: String?) {
        hintView.text = hint
    }

    fun setImageUrl(url: String?) {
        // Glide ties the request to the dialog's context. A later call replaces the earlier
        // request for this view, so the last URL given wins.
        Glide.with(context).load(url).into(imageView)
    }
}
