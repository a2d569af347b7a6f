/*
 * Shows the new-user red pocket dialog, then has the presenter trigger its new-user dialog 200 ms
 * later on the main thread.
 */
package com.syvetor.drama.main

import unnamed.MainThreadRunner

/**
 * NewUserRedPocketDelayedDialog.kt
 * 显示新用户红包弹窗，并在 200ms 后通知 presenter
 */
class NewUserRedPocketDelayedDialog(private val presenter: DramaMainPresenter) : () -> Unit {
    override fun invoke() {
        // If newUserView is null the dialog is skipped, but the delayed trigger below is still
        // posted.
        presenter.newUserView?.showNewUserRedPocketDialog(true)
        // 200ms 后回调 presenter
        MainThreadRunner.postDelayed({ presenter.triggerNewUserDialog() }, 200L)
    }
}
