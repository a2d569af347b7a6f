/*
 * Handles the withdraw info that arrives after a movie ticket is granted, along with the screen
 * positions of the ticket and the red pocket used for the balance animation. With null info and a
 * matching session id, it shows loading and has the presenter schedule a delayed unlock ad. With
 * null info otherwise, it animates the balance and requests the next ticket. With non-null info,
 * it loads the info and handlers into the level-up dialog. It then either shows CPOnSPage or
 * animates the balance and reposts the dialog runnable.
 */
package com.syvetor.drama.play

import com.syvetor.drama.a.style.CPOnSPage
import org.greenrobot.eventbus.EventBus
import unnamed.AppConfigResponse
import unnamed.DramaEvent
import unnamed.DramaItem
import unnamed.MainThreadRunner
import unnamed.StringDecoder
import unnamed.UserGroupStrings
import unnamed.UserInfo2

class MovieTicketWithdrawCallback(
    private val balance: UserInfo2,
    private val outer: DramaPlayActivity,
    private val moveTicketLocation: IntArray?,
    private val redPocketLocation: IntArray?,
    private val episode: DramaItem.Episode
) : Function1<AppConfigResponse.WithdrawInfo?, Unit> {

    override fun invoke(p1: AppConfigResponse.WithdrawInfo?) {

        if (p1 == null) {
            if (balance.sessionId == StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
                // Loading is shown first, then the presenter schedules the unlock ad with
                // MovieTicketRetryCallback, which carries the same episode and balance.
                outer.showLoading(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
                (outer.presenterOf as DramaPlayPresenter).showUnlockAdDelayed(
                    outer,
                    MovieTicketRetryCallback(
                        outer,
                        episode,
                        balance
                    )
                )
            } else {
                // This path passes the real ticket and red-pocket locations, unlike the ad-result
                // path, which passes null for both.
                outer.dramaBalanceView.showBalanceAnimation(
                    outer.flAni,
                    moveTicketLocation,
                    redPocketLocation,
                    balance,
                )
                EventBus.getDefault().post(DramaEvent(1))
                (outer.presenterOf as DramaPlayPresenter).requestUserMovieTicket(episode, balance)
            }
        } else {
            // Both handlers and the new info are set before the dialog runnable is posted below.
            // As a result, the dialog already has them when that runnable fires 800 ms later.
            outer.upLevelDramaDialog.setCloseRunnable(
                MovieTicketCloseCallback(
                    outer,
                    episode,
                    balance
                )
            )
            outer.upLevelDramaDialog.setISeeRunnable(
                MovieTicketISeeCallback(
                    outer,
                    episode,
                    balance
                )
            )
            outer.upLevelDramaDialog.refreshWithdrawInfo(p1)

            // Cancels any pending dialog runnable before branching, so an earlier post cannot fire
            // on either path.
            MainThreadRunner.remove(outer.upLevelDramaDialogRunnable)
            if (balance.sessionId == StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
                CPOnSPage.show(
                    outer,
                    UserGroupStrings.instance,
                    MovieTicketCompleteRunnable(outer)
                )
            } else {
                outer.dramaBalanceView.showBalanceAnimation(
                    outer.flAni,
                    moveTicketLocation,
                    redPocketLocation,
                    balance
                )
                MainThreadRunner.remove(outer.upLevelDramaDialogRunnable)
                // Removing the runnable again and then reposting it leaves exactly one pending
                // run, 800 ms after the animation starts.
                MainThreadRunner.postDelayed(outer.upLevelDramaDialogRunnable, 800L)
            }
        }
    }
}
