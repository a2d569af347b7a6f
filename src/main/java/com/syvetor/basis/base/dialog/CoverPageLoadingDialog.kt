/*
 * A loading dialog that builds its whole view in code when constructed: a transparent window and a
 * centred vertical column with a spinner above the white description text. The constructor's flags
 * decide whether back and touches outside the dialog can cancel it.
 */
package com.syvetor.basis.base.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** A loading indicator that covers the page, with a description line. */
class CoverPageLoadingDialog(
    context: Context,
    desc: String?,
    cancelable: Boolean,
    cancelOnTouchOutside: Boolean
) : Dialog(context) {

    private val descView = TextView(context).apply {
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
        text = desc
    }

    init {
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelOnTouchOutside)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(ProgressBar(context))
            addView(descView)
        })
    }

    /** Shows the dialog with the given description. */
    fun showDesc(desc: String?) {
        // The text is replaced before show, so a dialog that is shown again with a new description
        // never briefly shows the old one.
        descView.text = desc
        show()
    }
}
