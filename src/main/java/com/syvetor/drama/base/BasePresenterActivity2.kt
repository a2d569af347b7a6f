package com.syvetor.drama.base

import android.os.Bundle
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.syvetor.basis.base.activity.BaseActivity
import unnamed.BasePresenter
import unnamed.TitleBarOptions

/**
 * Base of the pages with a presenter: fills the @Autowired fields from the intent, sets the layout,
 * makes the presenter and lets it follow the page's lifecycle.
 */
abstract class BasePresenterActivity2<P : BasePresenter> : BaseActivity() {

    lateinit var presenter: P

    abstract fun newBasePresenter(): P

    abstract fun layoutResID(): Int

    abstract fun initView()

    open fun initBeforeContentView() {}

    open fun titleBarOptions(): TitleBarOptions? = null

    // Colour resource of the status bar; 0 leaves it as the theme sets it
    open fun statusBarColor(): Int = 0

    fun presenterOf(): P = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        initBeforeContentView()
        if (statusBarColor() != 0) {
            BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, statusBarColor()))
        }
        setContentView(layoutResID())
        presenter = newBasePresenter()
        initView()
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
    }

    override fun onPause() {
        super.onPause()
        presenter.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.destroy()
    }
}
