/*
 * Passes the dialog, together with the bean and the activity, to the new-user red-packet check
 * inside a ReceiveAward1SuccessPermissionHandler, which carries them on.
 */
package com.syvetor.drama.play

import com.syvetor.drama.util.UserUtil
import unnamed.PermissionDialog
import unnamed.UserInfo2

class ReceiveAward1SuccessEntry(private val movieTicketBalanceBean: UserInfo2, private val activity: DramaPlayActivity) : (PermissionDialog) -> Unit {
    override fun invoke(successMovieTicketDramaDialog: PermissionDialog) {
        UserUtil.checkNewUserRedPocket(ReceiveAward1SuccessPermissionHandler(movieTicketBalanceBean, successMovieTicketDramaDialog, activity))
    }

}
