/*
 * Handles the boolean result of a red pocket prompt by sending the presenter down one of two ad
 * paths. Both branches first dismiss the red pocket loading view. True loads and shows an ad at
 * once under the user group's report name. False shows the red pocket dialog again and asks for a
 * delayed ad load instead. Each branch then asks ACompareLoadCenter to load two single ad slots
 * for the same activity.
 */
package com.syvetor.drama.main

import android.app.Activity
import com.syvetor.drama.a.ACompareLoadCenter
import unnamed.StringDecoder
import unnamed.UserGroupStrings

/**
 * NewUserRedPocketResultHandler.kt
 * 广告结果处理器
 * confirm=true：隐藏加载视图，加载并展示广告，再预加载两个广告位
 * confirm=false：隐藏加载视图，显示红包弹窗，加载广告，再预加载两个广告位
 */
class NewUserRedPocketResultHandler(private val presenter: DramaMainPresenter, private val activity: Activity) : (Boolean) -> Unit {
    override fun invoke(confirm: Boolean) {
        // The view calls are null-safe on newUserView, so with no view attached only the ad calls
        // run.
        if (confirm) {
            presenter.newUserView?.dismissNewUserRedPocketLoadingView()
            presenter.loadAndShowAd(activity, UserGroupStrings.instance.reportName)
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            // The two loadSingle calls each get their own decoded key and the same activity.
            ACompareLoadCenter.instance.loadSingle(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity)
            ACompareLoadCenter.instance.loadSingle(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity)
        } else {
            presenter.newUserView?.dismissNewUserRedPocketLoadingView()
            presenter.newUserView?.showNewUserRedPocketDialog(true)
            // Unlike the true branch, the ad here goes through the delayed loader after the dialog
            // is back on screen.
            presenter.loadAndShowAdDelayed(activity, UserGroupStrings.instance.reportName, true)
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            ACompareLoadCenter.instance.loadSingle(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity)
            ACompareLoadCenter.instance.loadSingle(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity)
        }
    }
}
