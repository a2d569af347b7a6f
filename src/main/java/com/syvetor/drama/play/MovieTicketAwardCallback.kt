/*
 * Runs once the red-packet check reports whether the red packet is open, and gets the movie-ticket
 * award dialog ready before showing it. invoke writes the final isBound and isNewUser values onto
 * the shared UserInfo2 bean. It then fills three Ref.BooleanRef flags from the withdrawGuideTest
 * variant and hands the same flag objects to the dialog's permission and result callbacks and to
 * MovieTicketBalanceCallback. Flags and bean fields are set first, then the callbacks are
 * registered, then the dialog is shown, and only then is the operate mode requested.
 */
package com.syvetor.drama.play

import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.util.UserUtil
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import unnamed.DramaEvent
import unnamed.DramaTracker
import unnamed.PermissionDialog
import unnamed.StringDecoder
import unnamed.UserInfo2

class MovieTicketAwardCallback(private val movieTicketBalanceBean: UserInfo2,
                               private val withdrawGuideTest: Int,
                               private val successMovieTicketDramaDialog: PermissionDialog,
                               private val activity: DramaPlayActivity) : (Boolean) -> Unit {
    override fun invoke(isOpenRedpocket: Boolean) {
        // Default binding comes from group type 2; variants 2 and 4 below override it to false.
        movieTicketBalanceBean.isBound = UserUtil.getGroupType() == 2
        // Each flag is a shared mutable holder that starts false, so every callback built below
        // reads the same objects.
        val isWithdrawGuideTest4 = Ref.BooleanRef()
        val isWithdrawGuideTest2 = Ref.BooleanRef()
        val isWithdrawGuideTest123 = Ref.BooleanRef()

        // Variants 1 to 3 count only when the red packet is open, but variant 4 counts either way.
        // With withdrawGuideTest 2 and isOpenRedpocket true, flag123 and flag2 become true,
        // isBound false and isNewUser true. With isOpenRedpocket false, no flag is set and isBound
        // keeps the group-type value.
        if (isOpenRedpocket) {
            when (withdrawGuideTest) {
                1,
                2,
                3 -> {
                    isWithdrawGuideTest123.element = true
                }
            }

            if (withdrawGuideTest == 2) {
                isWithdrawGuideTest2.element = true
                movieTicketBalanceBean.isBound = false
                movieTicketBalanceBean.isNewUser = true
            }
        }

        if (withdrawGuideTest == 4) {
            isWithdrawGuideTest4.element = true
            movieTicketBalanceBean.isBound = false
            movieTicketBalanceBean.isNewUser = true
        }

        // The listener gets the bean only after its fields reach their final values.
        successMovieTicketDramaDialog.setListener(movieTicketBalanceBean)

        val successMovieTicketDramaDialogRunnable = MovieTicketDialogRunnable(activity, movieTicketBalanceBean)



        // Both callbacks get the same flags and the same animation runnable, so their branches
        // agree on the variant.
        successMovieTicketDramaDialog.setPermissionCallback(
            ReceiveAward1SuccessPermissionCallback(activity, isWithdrawGuideTest2, isWithdrawGuideTest4, isWithdrawGuideTest123, successMovieTicketDramaDialogRunnable)
        )
        successMovieTicketDramaDialog.setResultCallback(
            ReceiveAward1SuccessResultCallback(activity, isWithdrawGuideTest2, isWithdrawGuideTest4, isWithdrawGuideTest123, successMovieTicketDramaDialogRunnable)
        )

        EventBus.getDefault().post(DramaEvent(0))
        DramaTracker.trackPopupName(activity.dramaItem, activity.moduleName, activity.moduleOrder, activity.searchKeywords, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        successMovieTicketDramaDialog.show()

        // The flags are already final here, so the balance callback sees the same variant as the
        // dialog callbacks.
        OperateModeUtil.getInstance().getOperateMode(MovieTicketBalanceCallback(activity,movieTicketBalanceBean, isWithdrawGuideTest2, isWithdrawGuideTest4, isWithdrawGuideTest123))
    }

}
