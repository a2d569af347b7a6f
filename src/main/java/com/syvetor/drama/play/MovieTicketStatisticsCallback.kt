/*
 * Receives the user statistics fetched in the movie-ticket flow and passes them into the new-user
 * red-pocket check. They travel together with the dialog, lottery key, balance, episode and
 * success callback, all wrapped in MovieTicketRedPocketCallback. This class adds no logic of its
 * own, so the statistics and context reach the next step unchanged.
 */
package com.syvetor.drama.play

import com.syvetor.drama.util.UserUtil
import unnamed.AppConfigResponse
import unnamed.Callback2
import unnamed.DramaItem
import unnamed.PermissionDialog
import unnamed.UserInfo2

class MovieTicketStatisticsCallback(
    private val balance: UserInfo2,
    private val lotteryKey: String,
    private val dialog: PermissionDialog,
    private val outer: DramaPlayActivity,
    private val episode: DramaItem.Episode,
    private val onSuccess: Callback2<IntArray?, IntArray?, Unit?>
) :
    Function1<AppConfigResponse.UserStatistics, Unit> {

    override fun invoke(p1: AppConfigResponse.UserStatistics) {
        UserUtil.checkNewUserRedPocket(
            MovieTicketRedPocketCallback(
                p1,
                balance,
                lotteryKey,
                dialog,
                outer,
                episode,
                onSuccess
            )
        )

    }
}
