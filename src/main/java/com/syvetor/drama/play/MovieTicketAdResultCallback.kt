/*
 * Runs when a movie-ticket ad reports its outcome, then sets up and shows the permission dialog
 * that follows. From the user statistics, the ad result and the withdraw guide test value, it
 * decides whether this is a first-reward case. That flag goes into a BooleanRef, which is passed
 * to both dialog callbacks. After posting DramaEvent(0), tracking the popup and showing the
 * dialog, it takes one of three tracking branches, which may also play the balance animation. It
 * then tells the presenter that the dialog is shown.
 */
package com.syvetor.drama.play

import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.UserGroupTestManager
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import unnamed.AppConfigResponse
import unnamed.Callback2
import unnamed.DramaEvent
import unnamed.DramaItem
import unnamed.DramaTracker
import unnamed.DramaTracker2
import unnamed.PermissionDialog
import unnamed.StringDecoder
import unnamed.UserInfo2

class MovieTicketAdResultCallback(
    private val userStatistics: AppConfigResponse.UserStatistics,
    private val withdrawGuideTest: Int,
    private val balance: UserInfo2,
    private val lotteryKey: String,
    private val dialog: PermissionDialog,
    private val outer: DramaPlayActivity,
    private val episode: DramaItem.Episode,
    private val onSuccess: Callback2<IntArray?, IntArray?, Unit?>
) : Function1<Boolean, Unit> {

    override fun invoke(p1: Boolean) {

        // A Ref is used so both dialog callbacks and the branch below share one flag object rather
        // than separate copies of its value.
        val firstCaishen = Ref.BooleanRef()
        // The flag is set only when at most one ticket was added before, the ad result is true and
        // the guide test value is exactly 3. For example, totalAddTicketTimes of 2 leaves it
        // false. isNewUser is set here, before balance is handed to the callbacks.
        if (userStatistics.totalAddTicketTimes <= 1 && p1 == true && withdrawGuideTest == 3) {
            firstCaishen.element = true;
            balance.isNewUser = true;
        }

        // Needs three things at once: the lottery key present in DataCenter, withdraw version 5
        // and a matching session id. It is evaluated once, before the dialog is wired and shown.
        val canRefresh =
            DataCenter.getInstance().containsLotteryFlag(lotteryKey) && DataCenter.getInstance()
                .getWithdrawVersion() == 5
                    && balance.sessionId == StringDecoder.decode(byteArrayOf(), byteArrayOf())

        dialog.listener = balance;
        val attachPermission = UserGroupTestManager.getInstance().isUserIdMatched
        dialog.permissionCallback = MovieTicketPermissionCallback(
            outer,
            attachPermission,
            firstCaishen,
            episode,
            balance,
            onSuccess
        )
        dialog.resultCallback = MovieTicketResultCallback(
            firstCaishen,
            outer,
            attachPermission,
            episode,
            balance,
            onSuccess
        )
        EventBus.getDefault().post(DramaEvent(0))
        DramaTracker.trackPopupName(
            outer.dramaItem,
            outer.moduleName,
            outer.moduleOrder,
            outer.searchKeywords,
            if (attachPermission) StringDecoder.decode(byteArrayOf(), byteArrayOf())
            else StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        dialog.show()

        // The first-reward case takes priority over canRefresh. In the canRefresh branch the
        // animation also needs the session id check again. Every branch records a popup show.
        if (firstCaishen.element) {
            outer.dramaBalanceView.showBalanceAnimation(outer.flAni, null, null, balance)
            DramaTracker2.trackPopupShow(StringDecoder.decode(byteArrayOf(), byteArrayOf()), outer.dramaItem)
        } else if (canRefresh) {
            if (balance.sessionId == StringDecoder.decode(byteArrayOf(), byteArrayOf())) outer.dramaBalanceView.showBalanceAnimation(
                outer.flAni,
                null,
                null,
                balance
            )
            DramaTracker2.trackPopupShow(StringDecoder.decode(byteArrayOf(), byteArrayOf()), outer.dramaItem)
        } else {
            DramaTracker2.trackPopupShow(StringDecoder.decode(byteArrayOf(), byteArrayOf()), outer.dramaItem)
        }
        (outer.presenterOf as DramaPlayPresenter).onMovieTicketDialogShown()
    }
}
