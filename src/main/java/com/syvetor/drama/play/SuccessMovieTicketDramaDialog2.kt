/*
 * Shows a non-cancelable reward dialog that switches between an exp-only group and an
 * exp-plus-balance group, and reports the reward icons' window rectangles to a callback when it
 * closes. onCreate binds the views and click handlers. onStart reads the listener's flags to pick
 * the title, the countdown and which group shows. onShow measures the icons and, for new users,
 * starts the balance view animation. onDismiss measures again and invokes whatever callback was
 * stored in savedCallback: resultCallback from the go button, or permissionCallback from the close
 * button or the countdown.
 */
package com.syvetor.drama.play

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import unnamed.DimenResolver
import unnamed.PermissionDialog
import unnamed.StringDecoder

class SuccessMovieTicketDramaDialog2(activity: Activity) : PermissionDialog(activity) {
    /**
     * Both groups are resolved lazily on first access. onStart toggles them, and onShow and
     * onDismiss read their visibility to decide which icons to measure.
     */
    private val gExpBalance by lazy { findViewById<Group>(R.id.g_exp_balance) }
    private val gExp by lazy { findViewById<Group>(R.id.g_exp) }

    private var container: ViewGroup? = null
    private var successOverTitle: ImageView? = null
    private var titleView: ImageView? = null
    private var moveTicket: ImageView? = null
    private var moveTicket2: ImageView? = null
    private var redPocket: ImageView? = null
    private var expNum: TextView? = null
    private var expUnit: TextView? = null
    private var expUnit2: TextView? = null
    private var expNum2: TextView? = null
    private var balanceNum: TextView? = null
    private var balanceUnit: TextView? = null
    private var ticketTitle: TextView? = null
    private var balanceDesc: TextView? = null
    private var autoCloseTimeTv: TextView? = null
    private var balanceView: DramaBalanceView? = null
    private var aniContainer: ViewGroup? = null
    private var goView: TextView? = null


    /**
     * Each holds [x, y, width, height] from getViewRect, or null when the view had no size yet.
     * They are only overwritten, so a group that is not visible leaves the earlier value in place.
     */
    private var redPocketRect: IntArray? = null
    private var ticketRect: IntArray? = null
    /**
     * Set just before dismiss() so onDismiss knows which callback to run. If dismiss() happens
     * without a close path setting it, it keeps its earlier value, which is null on the first
     * show.
     */
    private var savedCallback: ((IntArray?, IntArray?) -> Unit)? = null

    private var countdownDisposable: Disposable? = null

    // Returns [x, y, width, height] of the view in its window, or null if it has no size yet
    private fun getViewRect(view: View): IntArray? {
        val location = IntArray(2)
        // 有效性检查：宽高非零
        if (view.width <= 0 || view.height <= 0) {
            return null
        }

        // The position is relative to the window, not the screen. For example, a 48x48 icon at
        // window point (100, 300) yields [100, 300, 48, 48].
        view.getLocationInWindow(location)
        return intArrayOf(
            location[0], // X 坐标
            location[1], // Y 坐标
            view.width,
            view.height
        )
    }

    @SuppressLint("CheckResult")
    private fun startCountdown() {
        // Disposing first keeps a repeated onStart from running two timers at once.
        countdownDisposable?.dispose()
        // With zero initial delay the interval emits 0, 1, 2, 3… one second apart, so the label
        // counts down 3, 2, 1, 0 and the dialog closes itself about three seconds after showing.
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { time ->
                // 更新 UI
                autoCloseTimeTv?.text = (3 - time).toString() + StringDecoder.decode(byteArrayOf(), byteArrayOf())

                // Tick 3 is the first tick whose label reads 0. Disposing here stops any further
                // ticks from calling dismissWithCallback again.
                if (time >= 3) {
                    countdownDisposable?.dispose()
                    // 时间到，也需要触发关闭和回调
                    dismissWithCallback()
                }
            }
    }

    /**
     * Used by the close button and the countdown timeout, so the rects go to permissionCallback
     * rather than resultCallback.
     */
    override fun dismissWithCallback() {
        savedCallback = permissionCallback
        dismiss()
    }

    override fun onShow() {
        super.onShow()
        // Only the icons of the visible group are measured. In the exp-only case, ticketRect comes
        // from moveTicket2 and redPocketRect keeps its previous value. If layout has not finished,
        // getViewRect yields null.
        val isGExpBalanceVisible = gExpBalance?.visibility == View.VISIBLE
        if (isGExpBalanceVisible) {
            moveTicket?.let {
                ticketRect = getViewRect(it)
            }
            redPocket?.let {
                redPocketRect = getViewRect(it)
            }
        }
        val isGExpVisible = gExp?.visibility == View.VISIBLE
        if (isGExpVisible) {
            moveTicket2?.let {
                ticketRect = getViewRect(it)
            }
        }

        // Only new users get the animation, and only when the listener is set and aniContainer
        // exists. The listener object itself is passed along with both rects.
        listener?.takeIf { it.isNewUser }?.let {
            aniContainer?.let { c ->
                balanceView?.playAnimation(c, ticketRect, redPocketRect, it)
            }
        }
    }

    override val layoutId: Int get() {
        return R.layout.gz_drama_success_movie_ticket_drama_dialog2
    }

    override fun onCreate() {
        super.onCreate()
        // With back presses and outside taps disabled, closing is left to the go button, the close
        // button and the countdown, each of which sets savedCallback before dismiss().
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        container = findViewById(R.id.container)
        successOverTitle = findViewById(R.id.iv_success_over_title)
        titleView = findViewById(R.id.iv_title)
        moveTicket = findViewById(R.id.iv_move_tickect)
        moveTicket2 = findViewById(R.id.iv_move_tickect2)
        redPocket = findViewById(R.id.iv_red_pocket)
        expNum = findViewById(R.id.tv_exp_num)
        expUnit = findViewById(R.id.tv_exp_unit)
        expUnit?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        expUnit2 = findViewById(R.id.tv_exp_unit2)
        expUnit2?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        expNum2 = findViewById(R.id.tv_exp_num2)
        balanceNum = findViewById(R.id.tv_balance_num)
        balanceUnit = findViewById(R.id.tv_balance_unit)
        balanceUnit?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        ticketTitle = findViewById(R.id.tv_tickect_title)
        balanceDesc = findViewById(R.id.tv_balance_desc)
        autoCloseTimeTv = findViewById(R.id.auto_close_time_tv)
        autoCloseTimeTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        balanceView = findViewById(R.id.drama_balance_view)
        balanceView?.setBalanceEnabled(false)
        aniContainer = findViewById(R.id.fl_ani)
        goView = findViewById(R.id.iv_go)
        goView?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        // The go button routes the rects to resultCallback. The balance view is hidden before
        // closing.
        goView?.setOnClickListener {
            savedCallback = resultCallback
            balanceView?.visibility = View.INVISIBLE
            dismiss()
        }
        // The close button hides the balance view the same way, then goes through
        // dismissWithCallback so permissionCallback receives the rects.
        findViewById<View>(R.id.iv_close)?.setOnClickListener {
            balanceView?.visibility = View.INVISIBLE
            dismissWithCallback()
        }

        redPocket?.setImageResource(R.drawable.hh_drama_detail_exp)
        moveTicket2?.setImageResource(R.drawable.hh_drama_detail_exp)
        moveTicket?.setImageResource(R.drawable.hh_drama_detail_red_pocket)
    }

    override fun onDismiss() {
        // The timer is stopped first so a late tick cannot trigger another dismiss during
        // teardown.
        countdownDisposable?.dispose()

        // Icons are re-measured at close time because the visibility set in onStart's asynchronous
        // callback may have changed after onShow measured them.
        val isGExpBalanceVisible = gExpBalance?.visibility == View.VISIBLE
        if (isGExpBalanceVisible) {
            moveTicket?.let {
                ticketRect = getViewRect(it)
            }
            redPocket?.let {
                redPocketRect = getViewRect(it)
            }
        }
        val isGExpVisible = gExp?.visibility == View.VISIBLE
        if (isGExpVisible) {
            moveTicket2?.let {
                ticketRect = getViewRect(it)
            }
        }
        // The red-pocket rect is the first argument and the ticket rect the second, and either may
        // be null.
        savedCallback?.invoke(redPocketRect, ticketRect)

        super.onDismiss()
    }

    @SuppressLint("SetTextI18n")
    override fun onStart() {
        super.onStart()
        // Nothing below runs when there is no listener, so the dialog then keeps its onCreate
        // defaults.
        listener?.let { info ->
            if (info.isBound) {
                autoCloseTimeTv?.apply {
                    visibility = View.VISIBLE
                    startCountdown()
                }
            } else {
                autoCloseTimeTv?.visibility = View.GONE
            }

            // There are two nested asynchronous lookups, the rate first and then the balance info.
            // The description ends with effectTime times the rate truncated toward zero, so 2.5 ×
            // 3 = 7.5 shows 7.
            DataCenter.getInstance().getBalanceRate { secondLookUpAnimationMax -> DataCenter.getInstance().getBalanceInfo { balance ->
                balanceDesc?.text =
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (balance.effectTime * secondLookUpAnimationMax).toInt() + ""
            } }

            // The new-user branch and the final else apply the same 205dp title image and hide
            // successOverTitle. Only the isOver branch uses the 175dp title and shows
            // successOverTitle.
            if (info.isNewUser) {
                titleView?.apply {
                    layoutParams.width = DimenResolver.getDimen(R.dimen.gz_dp_205)
                    layoutParams.height = DimenResolver.getDimen(R.dimen.gz_dp_40)
                    setImageResource(R.drawable.drama_success_movie_ticket_drama_dialog_title2)
                    requestLayout()
                }

                goView?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                successOverTitle?.visibility = View.INVISIBLE
            } else if (info.isOver) {
                titleView?.apply {
                    layoutParams.width = DimenResolver.getDimen(R.dimen.gz_dp_175)
                    layoutParams.height = DimenResolver.getDimen(R.dimen.gz_dp_40)
                    setImageResource(R.drawable.drama_over_movie_ticket_drama_dialog_title)
                    requestLayout()
                }
                goView?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                successOverTitle?.visibility = View.VISIBLE
            } else {
                titleView?.apply {
                    layoutParams.width = DimenResolver.getDimen(R.dimen.gz_dp_205)
                    layoutParams.height = DimenResolver.getDimen(R.dimen.gz_dp_40)
                    setImageResource(R.drawable.drama_success_movie_ticket_drama_dialog_title2)
                    requestLayout()
                }

                goView?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                successOverTitle?.visibility = View.INVISIBLE
            }

            // Group switching happens inside this callback, so which icons onShow can measure
            // depends on whether the callback has already run. An awardBalance of 0.0 or below
            // selects the exp-only group; any positive amount selects exp plus balance.
            DataCenter.getInstance().getBalanceInfo {
                if (info.awardBalance <= 0.0) {
                    moveTicket?.visibility = View.INVISIBLE
                    redPocket?.visibility = View.INVISIBLE
                    balanceNum?.visibility = View.INVISIBLE
                    balanceUnit?.visibility = View.INVISIBLE
                    ticketTitle?.visibility = View.INVISIBLE
                    gExpBalance?.visibility = View.INVISIBLE
                    expUnit?.visibility = View.INVISIBLE
                    expNum?.visibility = View.INVISIBLE

                    gExp?.visibility = View.VISIBLE
                    moveTicket2?.visibility = View.VISIBLE
                    expNum2?.visibility = View.VISIBLE
                    expUnit2?.visibility = View.VISIBLE
                } else {
                    ticketTitle?.visibility = View.INVISIBLE
                    moveTicket2?.visibility = View.INVISIBLE
                    gExp?.visibility = View.INVISIBLE
                    expNum2?.visibility = View.INVISIBLE
                    expUnit2?.visibility = View.INVISIBLE

                    gExpBalance?.visibility = View.VISIBLE
                    moveTicket?.visibility = View.VISIBLE
                    redPocket?.visibility = View.VISIBLE
                    balanceNum?.visibility = View.VISIBLE
                    balanceUnit?.visibility = View.VISIBLE
                    expUnit?.visibility = View.VISIBLE
                    expNum?.visibility = View.VISIBLE
                }
                // Both exp labels are filled whichever group is visible, so each group shows the
                // same award.
                expNum2?.text = "+${info.awardExp}"
                expNum?.text = "+${info.awardExp}"
                expUnit?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                balanceNum?.text = "+${info.nickname}"
                balanceUnit?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
        }
    }
}
