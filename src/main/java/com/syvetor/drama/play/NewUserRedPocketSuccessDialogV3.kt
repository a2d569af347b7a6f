/*
 * Shows the success dialog for a new-user red pocket, displays an award amount, and sends the user
 * to the withdraw route. init finds the success view and wires its close and go callbacks. Each
 * callback tracks an event, opens withdraw, stops the view's animation, dismisses, then posts
 * PlayStatusEvent(1) after 300 ms. A back press stops, dismisses, tracks and posts the same event
 * at once. Set receiveAwardBean before onStart so the amount text is filled.
 */
package com.syvetor.drama.play

import android.annotation.SuppressLint
import android.app.Activity
import com.syvetor.drama.R
import com.syvetor.drama.base.NavBarColor000000Dialog
import com.syvetor.drama.constant.DramaRouterPath
import com.syvetor.drama.view.NewUserRedPocketSuccessView
import org.greenrobot.eventbus.EventBus
import unnamed.Analytics
import unnamed.DelayedRunner
import unnamed.PlayStatusEvent
import unnamed.ReceiveAwardBean
import unnamed.StringDecoder

class NewUserRedPocketSuccessDialogV3 (
    var activity: Activity) : NavBarColor000000Dialog(activity, R.style.drama_common_animation_dialog2) {

    /**
     * Null until init runs findViewById, so onBackPressed uses a safe call.
     */
    private var weakNetEarnNewUserRedPocketSuccessView: NewUserRedPocketSuccessView? = null
    /**
     * Read only in onStart; if it is still null there, the amount text is not set.
     */
    var receiveAwardBean: ReceiveAwardBean? = null


    private fun dismissWeakNetEarnNewUserRedPocketSuccessView() {
        dismiss()
    }

    override fun getLayoutResource(): Int = R.layout.gz_drama_new_user_red_pocket_success_dialog_v3

    override fun init() {
        super.init()
        setCancelable(true)
        // Touching outside does not close the dialog, but the back key still does because it is
        // cancelable.
        setCanceledOnTouchOutside(false)
        val view: NewUserRedPocketSuccessView? = findViewById(R.id.success_View)
        weakNetEarnNewUserRedPocketSuccessView = view
        if (view != null) {
            // This callback and goCallback do the same steps in the same order.
            view.closeCallback = {
                Analytics.trackEvent(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()), null
                )
                DramaRouterPath.jumpToWithDraw(
                    activity
                )
                view.stopAnimation()
                dismissWeakNetEarnNewUserRedPocketSuccessView()
                DelayedRunner.runDelayed({
                    // Runs 300 ms after dismiss, so subscribers get status 1 only after the
                    // withdraw route has been opened and the dialog closed.
                    EventBus.getDefault().post(PlayStatusEvent(1))
                }, 300)
            }
            view.goCallback = {
                Analytics.trackEvent(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()), null
                )
                DramaRouterPath.jumpToWithDraw(
                    activity
                )
                view.stopAnimation()
                dismissWeakNetEarnNewUserRedPocketSuccessView()
                DelayedRunner.runDelayed({
                    EventBus.getDefault().post(PlayStatusEvent(1))
                }, 300)

            }
        }

    }


    override fun onBackPressed() {
        super.onBackPressed()
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        weakNetEarnNewUserRedPocketSuccessView?.stopAnimation()
        dismissWeakNetEarnNewUserRedPocketSuccessView()
        Analytics.trackEvent(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()), null
        )
        // Unlike the view callbacks, this post happens at once with no delay.
        EventBus.getDefault().post(PlayStatusEvent(1))

    }

    @SuppressLint("")
    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so the amount is converted with toString and passed to
        // setAutoCloseTimeText; for example, 5 becomes "5".
        receiveAwardBean?.let {
            weakNetEarnNewUserRedPocketSuccessView?.setAutoCloseTimeText(it.awardAmount.toString())
        }
    }


    override fun show() {
        // The view is tracked after super.show, so it is recorded only once the dialog is showing.
        super.show()
        Analytics.trackView(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            null
        )
    }


}
