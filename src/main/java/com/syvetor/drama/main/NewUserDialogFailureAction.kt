/*
 * Runs as a no-argument callback on the presenter. It tracks a page leave, replaces the red pocket
 * loading view with the dialog, and reports the ad result under the current user group's report
 * name. It then calls ACompareLoadCenter.loadSingle twice with the activity. Each newUserView step
 * is skipped when that view is null.
 */
package com.syvetor.drama.main

import android.app.Activity
import com.syvetor.drama.a.ACompareLoadCenter
import unnamed.DramaTracker2
import unnamed.StringDecryptor
import unnamed.UserGroupStrings

internal class NewUserDialogFailureAction(private val presenter: DramaMainPresenter, private val activity: Activity) :
    Function0<Unit> {
    override fun invoke() {
        DramaTracker2.trackPageLeave()
        presenter.newUserView?.dismissNewUserRedPocketLoadingView()
        presenter.newUserView?.showNewUserRedPocketDialog(true)
        // isSuccess is passed as true here, as in NewUserRedPocketSuccessAction, so both callbacks
        // report the same result.
        presenter.showNewUserRedPocketAdResult(activity, UserGroupStrings.instance.reportName, isSuccess = true)
        StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        ACompareLoadCenter.instance.loadSingle(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), activity)
        ACompareLoadCenter.instance.loadSingle(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), activity)
    }
}
