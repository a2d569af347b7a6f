/*
 * Callback for the red pocket check. On success it shows the loading view, stamps
 * presenter.startTimeMillis and loads the new-user inner-screen ad with separate loaded and failed
 * callbacks. It then starts a timer that receives NewUserRedPocketSuccessAction.
 */
package com.syvetor.drama.main

import android.app.Activity
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.main.IMainService
import unnamed.StringDecryptor

internal class NewUserRedPocketLoadAction(private val presenter: DramaMainPresenter, private val activity: Activity) :
    Function2<Boolean, Int, Unit> {
    override fun invoke(success: Boolean, index: Int) {
        // A failed check does nothing, and index is never read.
        if (!success) return
        val mainService: IMainService = ComponentManager.instance.mainService
        mainService.runAction {
            presenter.newUserView?.showNewUserRedPocketLoadingView()
            // Recorded just before the load request, so any timing the presenter derives from
            // startTimeMillis covers the whole load.
            presenter.startTimeMillis = System.currentTimeMillis()
            presenter.loadAndShowNewUserInnerScreenAd(
                activity,
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
                NewUserInnerAdLoadedAction(presenter, activity),
                NewUserInnerAdFailedAction(presenter)
            )
            // The timer receives NewUserRedPocketSuccessAction, which dismisses the loading view
            // shown above and then shows the dialog.
            presenter.startNewUserInnerScreenAdTimerOf(NewUserRedPocketSuccessAction(presenter, activity))
        }
    }
}
