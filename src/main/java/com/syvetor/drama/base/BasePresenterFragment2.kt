package com.syvetor.drama.base

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.syvetor.basis.base.fragment.LayoutBaseFragment
import unnamed.BasePresenter

/**
 * Base of the play fragments with a presenter: fills the @Autowired fields from the arguments, makes the presenter,
 * lets it follow the fragment's lifecycle and loads the data once, the first time the fragment is resumed.
 */
abstract class BasePresenterFragment2<P : BasePresenter> : LayoutBaseFragment() {

    lateinit var presenter: P

    private var dataFetched = false

    abstract fun newBasePresenter(): P

    abstract fun lazyFetchData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        presenter = newBasePresenter()
    }

    override fun onResume() {
        super.onResume()
        if (!dataFetched) {
            dataFetched = true
            lazyFetchData()
        }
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
