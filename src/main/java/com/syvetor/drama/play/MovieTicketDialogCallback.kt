/*
 * Invoked with the permission dialog, it starts the user statistics request and hands the result
 * to MovieTicketStatisticsCallback. The dialog and all context are carried along toward the
 * red-pocket check. Nothing is shown or changed here.
 */
package com.syvetor.drama.play

import com.syvetor.drama.datacenter.DataCenter
import unnamed.Callback2
import unnamed.DramaItem
import unnamed.PermissionDialog
import unnamed.UserInfo2

class MovieTicketDialogCallback(
    private val balance: UserInfo2,
    private val lotteryKey: String,
    private val outer: DramaPlayActivity,
    private val episode: DramaItem.Episode,
    private val onSuccess: Callback2<IntArray?, IntArray?, Unit?>
) :
    Function1<PermissionDialog, Unit> {

    override fun invoke(p1: PermissionDialog) {

        DataCenter.getInstance().requestUserStatisticalData(
            MovieTicketStatisticsCallback(
                balance,
                lotteryKey,
                p1,
                outer,
                episode,
                onSuccess
            )
        )
    }
}
