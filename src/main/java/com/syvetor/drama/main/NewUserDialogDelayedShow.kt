/*
 * Shows the short-time new-user red pocket dialog at once, then calls the presenter's
 * triggerNewUserDialog 200 ms later through MainThreadRunner.
 */
package com.syvetor.drama.main

import unnamed.MainThreadRunner

internal class NewUserDialogDelayedShow(private val presenter: DramaMainPresenter) : Function0<Unit> {
    override fun invoke() {
        presenter.newUserView?.showNewUserRedPocketDialog(shortTime = true)
        MainThreadRunner.postDelayed({
            presenter.triggerNewUserDialog()
        }, 200)
    }
}
