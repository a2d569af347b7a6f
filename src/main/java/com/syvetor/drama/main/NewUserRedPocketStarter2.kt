/*
 * Runs the same flow as NewUserRedPocketStarter, but with the second loading view and the "2"
 * variants of the loaded, failed and timeout callbacks. The work happens after login and only when
 * isAllow is true.
 */
package com.syvetor.drama.main

import android.app.Activity
import com.syvetor.basis.componentprovider.ComponentManager
import unnamed.StringDecoder

/**
 * NewUserRedPocketStarter2.kt
 * 显示新用户红包加载视图2 → 加载广告 → 启动超时计时
 */
class NewUserRedPocketStarter2(private val presenter: DramaMainPresenter, private val activity: Activity) : (Boolean, Int) -> Unit {
    override fun invoke(isAllow: Boolean, tagType: Int) {
        // tagType is ignored, and a false isAllow does nothing.
        if (isAllow) {
            ComponentManager.getInstance().main.doAfterLogin {
                presenter.newUserView?.showNewUserRedPocketLoadingView2()
                // Stamped before the ad request and timer start, the same as in the first starter.
                presenter.startTime = System.currentTimeMillis()
                presenter.loadAndShowNewUserInnerScreenAd(activity, StringDecoder.decode(byteArrayOf(), byteArrayOf()), NewUserAdLoaded2(presenter), NewUserAdFailed2(presenter))
                presenter.startNewUserInnerScreenAdTimerOf(NewUserAdTimeout2(presenter))
            }
        }
    }
}
