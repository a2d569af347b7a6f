package com.syvetor.drama.innerbuy

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.syvetor.basis.base.fragment.LayoutBaseFragment
import unnamed.BasePresenter

/**
 * Base of the inner-buy pages (A and B): fills the @Autowired fields from the arguments, makes the presenter,
 * lets it follow the page's lifecycle, and tells its host through [mInnerBuyCallback] when the page closes.
 */
abstract class AbDramaInnerBuyFragment<P : BasePresenter> : LayoutBaseFragment() {

    /** The host's callback: the page's own [DramaInnerBuyFragment.InnerBuyCallback]. */
    interface InnerBuyCallback : DramaInnerBuyFragment.InnerBuyCallback

    @JvmField
    var mInnerBuyCallback: DramaInnerBuyFragment.InnerBuyCallback? = null

    lateinit var presenter: P

    protected val TAG: String = javaClass.simpleName

    abstract fun newBasePresenter(): P

    fun setMInnerBuyCallback(callback: DramaInnerBuyFragment.InnerBuyCallback?) {
        mInnerBuyCallback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        presenter = newBasePresenter()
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
