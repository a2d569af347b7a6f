package com.syvetor.basis.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** A fragment whose view is the layout [layoutResID] names; it may take the back key first. */
abstract class LayoutBaseFragment : BaseFragment() {

    abstract fun layoutResID(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutResID(), container, false)

    /** true when the fragment handled the back key. */
    open fun onBackPressed(): Boolean = false
}
