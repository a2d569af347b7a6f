package com.syvetor.basis.base.activity

import android.os.Bundle
import android.view.ViewGroup
import androidx.core.content.ContextCompat

/**
 * An activity over a transparent window: [initBeforeContentView], then the layout [layoutResID] on the
 * [backgroundColor], then [initView].
 */
abstract class BaseTransparentActivity : BaseActivity() {

    /** The root of the page's content. */
    val baseContentMain: ViewGroup get() = findViewById(android.R.id.content)

    abstract fun layoutResID(): Int

    abstract fun initView()

    open fun initBeforeContentView() {}

    /** Colour resource behind the layout. */
    open fun backgroundColor(): Int = android.R.color.transparent

    /** Colour resource of the window. */
    open fun activityBackgroundColor(): Int = android.R.color.transparent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBeforeContentView()
        window.setBackgroundDrawableResource(activityBackgroundColor())
        setContentView(layoutResID())
        (findViewById<ViewGroup>(android.R.id.content)).setBackgroundColor(ContextCompat.getColor(this, backgroundColor()))
        initView()
    }
}
