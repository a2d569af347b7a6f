/*
 * Hosts one of several balance widgets inside a FrameLayout and forwards each BalanceCallback call
 * to it. The choice is made asynchronously: operate mode MODE_FIFTH gets DramaBalanceView2, and
 * any other mode asks DataCenter's version check, which picks DramaBalanceView1 or leaves no
 * delegate. Until a choice arrives, delegate is null and the forwarded calls do nothing. While
 * attached to a window, the view listens on the default EventBus for BalanceRefreshEvent and
 * refreshes on the main thread.
 */
package com.syvetor.drama.play

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.OperateModeUtil

import kotlin.jvm.JvmOverloads

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BalanceCallback
import unnamed.BalanceRefreshEvent
import unnamed.UserInfo
import unnamed.UserInfo2

class DramaBalanceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), BalanceCallback {

    /**
     * The chosen widget, also added as a child; while it is null, every forwarded call is dropped.
     */
    private var delegate: BalanceCallback? = null

    init {
        OperateModeUtil.getInstance().getOperateMode { operateMode ->
            if (operateMode == OperateModeUtil.MODE_FIFTH) {
                DramaBalanceView2(context).also {
                    delegate = it
                    addView(it)
                }
            } else {
                DataCenter.getInstance()
                    .checkLotteryAndLevelWithdrawVersion(object : CheckLotteryAndLevelCallback {
                        override fun showNewBalance() {
                            DramaBalanceView1(context).also {
                                delegate = it
                                addView(it)
                            }
                        }

                        override fun showOldBalance() {
                            dramaBalanceView0(context)
                        }
                    })
            }
        }
    }

    // The old look has no view of its own in this version: the balance stays hidden
    private fun dramaBalanceView0(context: Context) {
        delegate = null
    }

    override fun hide() {
        delegate?.hide()
    }

    override fun setLoggedIn(isLoggedIn: Boolean) {
        delegate?.setLoggedIn(isLoggedIn)
    }

    override fun show(
        rootView: ViewGroup,
        bottomControlBarPosition: IntArray?,
        balanceViewPosition: IntArray?,
        userInfo: UserInfo
    ) {
        // The view is made visible before forwarding, so the frame shows even when it hosts no
        // widget yet.
        visibility = VISIBLE
        delegate?.show(
            rootView,
            bottomControlBarPosition,
            balanceViewPosition,
            userInfo
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is paired with onDetachedFromWindow, so the bus holds this view only while
        // it is in a window.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }


    override fun refresh() {
        delegate?.refresh()
    }

    // Points the user at the withdraw entry of the balance
    fun showWithdrawGuide() {
        delegate?.showWithdrawHint()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshBalanceEvent(event: BalanceRefreshEvent) {
        refresh()
    }

    override fun setRouteEnabled(routeEnabled: Boolean) {
        delegate?.setRouteEnabled(routeEnabled)
    }

    // The success dialogs' names: whether a click on the balance leads on to the withdraw page
    fun setBalanceEnabled(enabled: Boolean) = setRouteEnabled(enabled)

    fun setup(enabled: Boolean) = setRouteEnabled(enabled)

    fun showBalance(enabled: Boolean) = setRouteEnabled(enabled)

    // Plays the award's fly-in onto the balance; each look answers the call it has
    fun playAnimation(rootAni: ViewGroup, ticketRect: IntArray?, redPocketRect: IntArray?, bean: UserInfo2) {
        // Both calls go to the same delegate in turn; onBalanceChange takes redPocketRect before
        // ticketRect, the reverse of the first call's order.
        delegate?.showSuccessMovieTicketAni(rootAni, ticketRect, redPocketRect, bean)
        delegate?.onBalanceChange(rootAni, redPocketRect, ticketRect, bean)
    }
}
