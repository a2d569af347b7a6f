/*
 * Hosts a routed web page fragment in a container and lets other code wait until that page reports
 * it has loaded. A companion flag and callback list form a latch shared by all instances:
 * whenFragmentLoaded runs a callback at once or queues it, and notifyFragmentLoaded drains the
 * queue and sets the flag, both under one lock. onViewCreated resets the flag, gets the page
 * address from DramaRouterPath.fuLiPage, builds the child with ARouter and adds it, attaching a
 * QuanWebCallback when the child starts.
 */
package com.syvetor.drama.fuli

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.syvetor.basis.base.fragment.LayoutBaseFragment
import com.syvetor.drama.R
import com.syvetor.drama.constant.DramaRouterPath
import com.syvetor.web.CommonWebViewFragment
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.isFragmentInvalid
import unnamed.StringDecoder

class DramaFuliFragment : LayoutBaseFragment() {


    companion object {
        private val fragmentLoadFinishCallbacks = CopyOnWriteArrayList<() -> Unit>()
        private val isFragmentLoadFinish = AtomicBoolean(false)

        fun getLoadFinishFlag(): AtomicBoolean {
            return isFragmentLoadFinish
        }

        /**
         * Shares the lock with notifyFragmentLoaded, so a callback cannot be queued after the list
         * is drained and then be left waiting.
         */
        fun whenFragmentLoaded(callback: () -> Unit) {
            synchronized(this) {
                if (getLoadFinishFlag().get()) {
                    callback()
                } else {
                    fragmentLoadFinishCallbacks.add(callback)
                }
            }
        }

        /**
         * Callbacks run on the caller's thread while the lock is held, and the flag is set only
         * after they finish.
         */
        fun notifyFragmentLoaded() {
            synchronized(this) {
                if (!fragmentLoadFinishCallbacks.isEmpty()) {
                    fragmentLoadFinishCallbacks.forEach { it() }
                }
                fragmentLoadFinishCallbacks.clear()
                getLoadFinishFlag().set(true)
            }
        }
    }

    private var fuliFragment: LayoutBaseFragment? = null

    override fun layoutResID(): Int {
        return R.layout.gz_drama_fuli_fragment
    }

    /**
     * Back handling goes to the child page; false before the child exists lets the host handle it.
     */
    override fun onBackPressed(): Boolean {
        return fuliFragment?.onBackPressed() ?: false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flag outlives earlier instances, so it is reset here and later waiters queue until
        // this page notifies again.
        isFragmentLoadFinish.set(false)
        DramaRouterPath.fuLiPage {
            fuliFragment =
                ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    .withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), it)
                    .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)
                    .navigation() as LayoutBaseFragment?
            val f = fuliFragment
            if (f != null) {
                addFragment(this@DramaFuliFragment, f)
            }
        }
    }


    /**
     * @param fragment 需要显示的 fragment
     */
    private fun addFragment(
        parentFragment: Fragment,
        fragment: LayoutBaseFragment
    ) {
        // Fragment 不存在变返回
        if (isFragmentInvalid(parentFragment, parentFragment.parentFragment)) {
            return
        }

        // Passing false limits reports to direct children; the check below narrows them to the
        // routed page, and the callback is set on every start.
        parentFragment.childFragmentManager.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
                    super.onFragmentStarted(fm, f)
                    if (fragment == f) {
                        if (f is CommonWebViewFragment) {
                            f.mQuanWebView.setCallback(QuanWebCallback())
                        }
                    }
                }
            },
            false
        )
        // replace clears whatever R.id.container holds; commitAllowingStateLoss lets the commit
        // run even after state is saved.
        parentFragment.childFragmentManager
            .beginTransaction()
            .replace(R.id.container, fragment)
            .setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
            .commitAllowingStateLoss()
    }
}
