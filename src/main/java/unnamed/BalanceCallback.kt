package unnamed

import android.view.ViewGroup

/**
 * The balance view of the play page: [com.syvetor.drama.play.DramaBalanceView] and the two looks it hands its calls to
 * (DramaBalanceView1, DramaBalanceView2). Each look answers the calls it has; the others do nothing.
 */
interface BalanceCallback {
    fun refresh() {}

    fun hide() {}

    fun setLoggedIn(isLoggedIn: Boolean) {}

    fun show(rootView: ViewGroup, bottomControlBarPosition: IntArray?, balanceViewPosition: IntArray?, userInfo: UserInfo) {}

    fun onReset() {}

    fun setActive(active: Boolean) {}

    fun showSuccessMovieTicketAni(rootAni: ViewGroup, ivMoveTickectLocation: IntArray?, ivRedPocketLocation: IntArray?, movieTicketBalanceBean: UserInfo2) {}

    fun showWithdrawHint() {}

    fun setRouteEnabled(routeEnabled: Boolean) {}

    fun onBalanceChange(animRoot: ViewGroup, balanceRed: IntArray?, expYellow: IntArray?, userInfo: UserInfo2) {}
}
