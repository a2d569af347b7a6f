/*
 * Sets up the new-user red pocket success dialog for a drama and shows it once the main service is
 * ready. The two-argument callback casts its inputs to a drama item and a string, then attaches
 * close and confirm listeners, refreshes user info and shows the dialog, posting a balance refresh
 * event afterwards.
 */
package com.syvetor.drama.main

import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.main.IMainService
import com.syvetor.drama.util.UserUtil
import kotlin.jvm.internal.Lambda
import org.greenrobot.eventbus.EventBus
import unnamed.BalanceRefreshEvent
import unnamed.Callback2
import unnamed.DramaItem
import unnamed.DramaTracker2
import unnamed.EmptyResult
import unnamed.MainThreadRunner
import unnamed.StringDecoder

class StrongNetEarnRedPocketCallback(
    private val fragment: DramaMainFragment,
    private val isCanWithdraw: Boolean
) :
    Lambda<Any>(2), Callback2<Any?, Any?, Any> {
    override fun invoke(o: Any?, o1: Any?): Any {
        // A wrongly typed argument throws ClassCastException here; otherwise the result is always
        // EmptyResult.
        invoke(o as DramaItem, o1 as String)
        return EmptyResult
    }

    fun invoke(drama: DramaItem, str: String) {
        fragment.newUserRedPocketSuccessDialog
            .setOnCloseListener(`DramaMainFragment$showStrongNetEarnNewUserRedPocketSuccessDialog$5$1$1`(drama))
        // Only the confirm listener gets the constructor's withdraw flag and the string.
        fragment.newUserRedPocketSuccessDialog
            .setOnConfirmListener(
                `DramaMainFragment$showStrongNetEarnNewUserRedPocketSuccessDialog$5$1$2`(
                    isCanWithdraw, drama,
                    fragment, str
                )
            )
        val service: IMainService = ComponentManager.getInstance().getMainService()
        service.runWhenReady {
            UserUtil.refreshUserInfo { success ->
                if (success) {
                    // Tracking runs only when the user-info refresh reports success.
                    DramaTracker2.track(StringDecoder.decode(byteArrayOf(), byteArrayOf()), drama)
                }
            }
            // The show call sits outside the refresh callback, so the dialog appears whether or
            // not the refresh succeeds.
            fragment.newUserRedPocketSuccessDialog.show()
            // Post the refresh event shortly after the dialog is shown
            MainThreadRunner.postDelayed({ EventBus.getDefault().post(BalanceRefreshEvent()) }, 300L)
        }
    }
}
