/*
 * Handles a result reported as a success flag plus an integer code by choosing one of three
 * reactions on DramaMainPresenter. A success with code 1 clears the old-user red pocket flag and
 * refreshes the red pocket state. A success with code 5 or 6 hands the new-user inner-screen ad
 * flow to the main service's runTask. Every other result calls showNewUserTip(false).
 */
package com.syvetor.drama.main

import android.app.Activity
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.main.IMainService
import com.syvetor.drama.util.UserUtil
import unnamed.StringDecoder

internal class MainFlowResultCallback(
    private val presenter: DramaMainPresenter,
    private val activity: Activity
) : (
    Boolean,
    Int
) -> Unit {

    override operator fun invoke(isSuccess: Boolean, code: Int) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + code
        when {
            // A failure with code 1 does not match here and falls to the else branch, as does a
            // success with code 2.
            isSuccess && code == 1 -> {
                UserUtil.setOldUserRedPocketFlag(false)
                presenter.refreshRedPocketState()
            }

            isSuccess && (code == 5 || code == 6) -> {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val mainService: IMainService = ComponentManager.getInstance().getMainService()
                // The view, ad and timer calls all run inside the Runnable given to runTask, not
                // directly in this callback.
                mainService.runTask(Runnable {
                    presenter.newUserView?.showNewUserRedPocketLoadingView()
                    // The time is stamped just before the ad load and timer start, so it marks the
                    // start of this flow.
                    presenter.startTimeMillis = System.currentTimeMillis()
                    presenter.loadAndShowNewUserInnerScreenAd(
                        activity,
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        NewUserAdLoadedCallback(presenter, activity),
                        NewUserAdFailedCallback(presenter)
                    )
                    presenter.startNewUserInnerScreenAdTimerOf(NewUserTimerCallback(presenter, activity))
                })
            }

            else -> {
                presenter.newUserView?.showNewUserTip(false)
            }
        }
    }

}
