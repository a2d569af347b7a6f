/*
 * Forces a normal-weight default typeface after construction.
 */
package com.syvetor.basis.widget.textview

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A TextView in the regular (normal-weight) type face. */
class RegularTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * Runs after the superclass constructor, so it replaces any typeface set from XML attributes.
     */
    init {
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
    }
}
