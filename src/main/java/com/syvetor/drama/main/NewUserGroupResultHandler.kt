/*
 * Dispatches on an integer user group code to choose which callback UserUtil.checkNewUserRedPocket
 * receives. Codes 1001 to 1005 each map to their own action class, and 1001, 1004 and 1005 are
 * also given the activity. Any other code falls back to the presenter's checkNewUserTip without
 * calling UserUtil at all.
 */
package com.syvetor.drama.main

import android.app.Activity
import com.syvetor.drama.util.UserUtil
import unnamed.StringDecryptor

internal class NewUserGroupResultHandler(
    private val presenter: DramaMainPresenter,
    private val activity: Activity
) : Function1<Int, Unit> {
    override fun invoke(userGroup: Int) {
        when (userGroup) {
            1001 -> {
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                UserUtil.instance.checkNewUserRedPocket(NewUserGroupAction1(presenter, activity))
            }
            1002 -> {
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                UserUtil.instance.checkNewUserRedPocket(NewUserGroupAction2(presenter))
            }
            1003 -> {
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                UserUtil.instance.checkNewUserRedPocket(NewUserGroupAction3(presenter))
            }
            1004 -> {
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                UserUtil.instance.checkNewUserRedPocket(NewUserGroupAction4(presenter, activity))
            }
            1005 -> {
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                // Code 1005 uses NewUserRedPocketLoadAction, which acts only when the check
                // reports success and then loads an inner-screen ad.
                UserUtil.instance.checkNewUserRedPocket(NewUserRedPocketLoadAction(presenter, activity))
            }
            else -> {
                // No red pocket check is made on this path, so an unrecognised group gets the
                // new-user tip instead of any red pocket callback.
                presenter.checkNewUserTip()
            }
        }
    }
}
