/*
 * Handles the Boolean answer to whether a new-user ad should be requested. Both branches first
 * dismiss the red pocket loading view. Both also end with the same two
 * ACompareLoadCenter.loadSingle calls against the activity, so they differ only in the middle
 * step.
 */
package com.syvetor.drama.main

import android.app.Activity
import com.syvetor.drama.a.ACompareLoadCenter
import unnamed.StringDecryptor
import unnamed.UserGroupStrings

internal class NewUserDialogResultHandler(
    private val presenter: DramaMainPresenter,
    private val activity: Activity
) : Function1<Boolean, Unit> {
    override fun invoke(shouldRequestAd: Boolean) {
        // When true, the red pocket ad itself is shown through showNewUserRedPocketAd, tagged with
        // the current user group's report name.
        if (shouldRequestAd) {
            presenter.newUserView?.dismissNewUserRedPocketLoadingView()
            presenter.showNewUserRedPocketAd(activity, UserGroupStrings.instance.reportName)
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            ACompareLoadCenter.instance.loadSingle(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), activity)
            ACompareLoadCenter.instance.loadSingle(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), activity)
        } else {
            // When false, the ad is skipped and control goes straight to the dialog and a result
            // report with isSuccess true. These are the same steps that
            // NewUserRedPocketSuccessAction and NewUserDialogFailureAction run, minus their
            // page-leave tracking.
            presenter.newUserView?.dismissNewUserRedPocketLoadingView()
            presenter.newUserView?.showNewUserRedPocketDialog(true)
            presenter.showNewUserRedPocketAdResult(activity, UserGroupStrings.instance.reportName, isSuccess = true)
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            ACompareLoadCenter.instance.loadSingle(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), activity)
            ACompareLoadCenter.instance.loadSingle(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), activity)
        }
    }
}
