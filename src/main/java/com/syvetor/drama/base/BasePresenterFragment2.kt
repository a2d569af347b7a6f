package com.syvetor.drama.base

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import unnamed.BasePresenter

/**
 * Base of the play fragments with a presenter ([BasePresenterFragment]): fills the @Autowired fields from the
 * arguments first, and loads the data once, the first time the fragment is resumed.
 */
abstract class BasePresenterFragment2<P : BasePresenter> : BasePresenterFragment<P>() {

    private var dataFetched = false

    abstract fun lazyFetchData()

    override fun onCreate(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        if (!dataFetched) {
            dataFetched = true
            lazyFetchData()
        }
        super.onResume()
    }
}
