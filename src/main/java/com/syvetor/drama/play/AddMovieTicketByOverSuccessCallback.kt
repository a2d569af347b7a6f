/*
 * Handles the result of adding a movie ticket when a drama ends. A true flag shows the over-drama
 * dialog: closing it broadcasts DramaEvent(1), and opening it routes to another screen and
 * finishes the activity. A false flag shows the success dialog instead, which plays a ticket
 * animation and then does the same kind of navigation.
 */
package com.syvetor.drama.play

import com.alibaba.android.arouter.launcher.ARouter
import org.greenrobot.eventbus.EventBus
import unnamed.DramaEvent
import unnamed.MainThreadRunner
import unnamed.StringDecoder
import unnamed.UserInfo2

class AddMovieTicketByOverSuccessCallback(private val activity: DramaPlayActivity, val movieTicketBalanceBean:UserInfo2) : (Boolean) -> Unit {
    override fun invoke(isSignVip: Boolean) {
       if (isSignVip) {
           activity.dramaOverDramaDialog.setCloseRunnable {
               EventBus.getDefault().post(DramaEvent(1))
           }
           activity.dramaOverDramaDialog.setOpenRunnable {
               ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                       .withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                       .navigation()
               // Finishing after navigation takes this player off the back stack.
               activity.finish()
           }
           activity.dramaOverDramaDialog.show()
       }else{
           // With an empty balance, where currMovieTicket is 0, no dialog is shown and
           // successShown is left as it was.
           if(movieTicketBalanceBean.currMovieTicket == 0){
               return
           }
           // The bean is marked before the dialog is built, so it counts as shown even if the
           // dialog is later dismissed.
           movieTicketBalanceBean.successShown = true
           activity.successMovieTicketDramaDialog{
               it.setListener(movieTicketBalanceBean)
               it.setPermissionCallback(
                   AddMovieTicketPermissionCallback(activity,movieTicketBalanceBean)
               )
               // Both arrays, which may be null, are passed unchanged to animateMovieTicket on
               // activity.flAni.
               it.setResultCallback {loc1: IntArray?,state2: IntArray? ->
                   activity.dramaBalanceView.animateMovieTicket(activity.flAni,loc1,state2,movieTicketBalanceBean)
                   // Navigation and finish run 1000 ms after the animation is started, so the
                   // activity stays open until then.
                   MainThreadRunner.postDelayed({
                       ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf())) .withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf())) .navigation()
                       activity.finish()
                   }, 1000L)
               }
               it.show()
           }
       }
    }
}
