/*
 * Hosts a child page built through ARouter inside this fragment's container, and gives other code
 * a process-wide gate for waiting until that page has loaded. onViewCreated resets the gate,
 * builds the child and adds it, and onBackPressed passes back presses to the child. The companion
 * queues callbacks in runWhenFragmentLoaded until notifyFragmentLoaded runs them and opens the
 * gate. Both methods lock on the companion, so a callback cannot be queued after the list has been
 * drained and then never run.
 */
package com.syvetor.drama.mine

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
import com.syvetor.web.view.QuanWebView
import unnamed.StringDecoder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

class DramaMineFragment : LayoutBaseFragment() {

    private var mineFragment: LayoutBaseFragment? = null

    override fun layoutResID(): Int {
        return R.layout.gz_drama_mine_fragment
    }

    override fun onBackPressed(): Boolean {
        return mineFragment?.onBackPressed() ?: false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The gate is reset on each view creation, so callbacks registered from now on wait for
        // the new child to load instead of running at once.
        isFragmentLoadFinish.set(false)

        val fragment =
            ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .withString(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    DramaRouterPath.historyRoute
                )
                .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)
                .navigation()
                ?: throw NullPointerException(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

        mineFragment = fragment as LayoutBaseFragment
        mineFragment?.let {
            addFragment(it)
        }
    }

    private fun addFragment(fragment: Fragment) {
        // This is registered before the transaction so it catches the child starting. Passing
        // false means only direct children of childFragmentManager are reported, not fragments
        // nested inside them.
        childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentStarted(
                fm: FragmentManager,
                f: Fragment
            ) {
                super.onFragmentStarted(fm, f)
                if (fragment != f) {
                    return
                }
                f.let {
                    if (it is CommonWebViewFragment) {
                        it.mQuanWebView.setWebViewCallback(object : QuanWebView.WebViewCallback {
                            override fun callHandler(
                                method: String,
                                protocol: String,
                                callBackId: String,
                                param: String
                            ) {
                            }
                        })
                    }
                }
            }
        }, false)
        childFragmentManager
            .beginTransaction()
            .replace(R.id.container, fragment)
            .setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
            .commitAllowingStateLoss()
    }

    companion object {

        private val fragmentLoadFinishCallbacks = CopyOnWriteArrayList<() -> Unit>()

        val isFragmentLoadFinish = AtomicBoolean(false)

        fun notifyFragmentLoaded() {
            // Callbacks run while the lock is held, so a runWhenFragmentLoaded call on another
            // thread waits until the list is cleared and the gate is set, then runs its own
            // callback directly.
            synchronized(this) {
                if (fragmentLoadFinishCallbacks.isNotEmpty()) {
                    for (callback in fragmentLoadFinishCallbacks) {
                        callback.invoke()
                    }
                }
                fragmentLoadFinishCallbacks.clear()
                isFragmentLoadFinish.set(true)
            }
        }

        fun runWhenFragmentLoaded(callback: () -> Unit) {
            synchronized(this) {
                // Once the gate is open, the callback runs at once on the calling thread; until
                // then it is held for the next notifyFragmentLoaded.
                if (isFragmentLoadFinish.get()) {
                    callback.invoke()
                } else {
                    fragmentLoadFinishCallbacks.add(callback)
                }
            }
        }
    }

}
