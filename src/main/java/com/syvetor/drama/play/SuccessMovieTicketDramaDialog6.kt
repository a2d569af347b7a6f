/*
 * Shows a reward dialog for a movie ticket and drives its views from the reward info supplied by
 * BaseDialog. initView binds views and click handlers. onStart picks the title, button text and
 * over-state from isOver and showBalance, then fills in the reward and the remaining balance once
 * the account fetch answers. onShown measures the ticket icon and plays the balance animation
 * toward it. The close and go buttons each choose a dismiss callback, which onDialogDismiss calls
 * with freshly measured icon bounds.
 */
package com.syvetor.drama.play

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import unnamed.BaseDialog
import unnamed.MoneyFormatter
import unnamed.ResUtil
import unnamed.StringDecoder

/**
 * @description : 成功观影券弹框6
 */
class SuccessMovieTicketDramaDialog6(activity: Activity) : BaseDialog(activity) {

    private var titleImage: ImageView? = null
    private var goText: TextView? = null

    private var balanceView: DramaBalanceView? = null
    private var balanceDescText: TextView? = null
    private var autoCloseText: TextView? = null
    /**
     * Holds the one-second interval subscription; it is disposed before a new one starts and again
     * in onDialogDismiss.
     */
    private var countdownDisposable: Disposable? = null

    private var ticketImage: ImageView? = null
    private var expUnitText: TextView? = null
    private var expNumText: TextView? = null
    private var successOverTitle: ImageView? = null

    private var rootContainer: ViewGroup? = null
    private var aniContainer: ViewGroup? = null

    /**
     * Passed as the first argument to onDismissCallback.
     */
    private var sourceBounds: IntArray? = null

    // 存观影券图标的bounds
    private var ticketBounds: IntArray? = null
    /**
     * Set just before dismiss(): the close listener from dismissWithResult, or the confirm
     * listener from onGoClick. It stays null, and nothing is invoked, if dismissal happens without
     * either path.
     */
    private var onDismissCallback: ((sourceBounds: IntArray?, targetBounds: IntArray?) -> Unit)? =
        null

    override fun initView() {
        super.initView()
        // Back presses and outside taps are turned off, so the dialog cannot close without a
        // handler first choosing the dismiss callback.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        rootContainer = findViewById(R.id.container)

        successOverTitle = findViewById(R.id.iv_success_over_title)
        titleImage = findViewById(R.id.iv_title)
        ticketImage = findViewById(R.id.iv_move_tickect2)
        expUnitText = findViewById(R.id.tv_exp_unit2)
        // The decoded texts set here are initial values; onStart sets goText and expUnitText again
        // once reward info is read.
        expUnitText?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        expNumText = findViewById(R.id.tv_exp_num2)
        balanceDescText = findViewById(R.id.tv_balance_desc)
        autoCloseText = findViewById(R.id.auto_close_time_tv)
        autoCloseText?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        balanceView = findViewById(R.id.drama_balance_view)
        balanceView?.showBalance(false)
        aniContainer = findViewById(R.id.fl_ani)

        goText = findViewById(R.id.iv_go)
        goText?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        goText?.setOnClickListener { onGoClick(it) }

        findViewById<View>(R.id.iv_close)?.setOnClickListener { onCloseClick(it) }
        ticketImage?.setImageResource(R.drawable.hh_drama_detail_red_pocket)

    }

    override fun onShown() {
        super.onShown()
        // Measured here and not in initView because computeBounds needs a laid-out view; if the
        // icon still has zero size, ticketBounds stays null and null is handed to playAnimation.
        ticketImage?.let {
            ticketBounds = computeBounds(it)
        }
        val arg = getRewardInfo()
        arg?.run {
            // The two checks are independent: each one that holds makes its own playAnimation call
            // on aniContainer.
            if (arg.showBalance) {
                aniContainer?.let {
                    balanceView?.playAnimation(it, null, ticketBounds, arg)
                }
            }
            if (type == StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
                aniContainer?.let {
                    balanceView?.playAnimation(it, null, ticketBounds, arg)
                }
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.gz_drama_success_movie_ticket_drama_dialog6
    }

    override fun onStart() {
        super.onStart()
        val arg = getRewardInfo()
        arg?.run {
            // isOver selects the 175x40 dp over title and shows successOverTitle; otherwise the
            // 205x40 dp success title is used, and showBalance picks the button text.
            if (isOver) {
                titleImage?.apply {
                    // Width and height are written into the existing layoutParams, so
                    // requestLayout is needed before the new size takes effect.
                    layoutParams.width = ResUtil.getDimenPx(R.dimen.gz_dp_175)
                    layoutParams.height = ResUtil.getDimenPx(R.dimen.gz_dp_40)
                    setImageResource(R.drawable.drama_over_movie_ticket_drama_dialog_title)
                    requestLayout()
                }
                goText?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                successOverTitle?.visibility = View.VISIBLE
            } else {
                titleImage?.apply {
                    layoutParams.width = ResUtil.getDimenPx(R.dimen.gz_dp_205)
                    layoutParams.height = ResUtil.getDimenPx(R.dimen.gz_dp_40)
                    setImageResource(R.drawable.drama_success_movie_ticket_drama_dialog_title2)
                    requestLayout()
                }
                if (showBalance) {
                    goText?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                } else {
                    goText?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                }
                successOverTitle?.visibility = View.INVISIBLE
            }

            // The reward views become visible only inside this callback, so they appear together
            // with the fetched account data.
            DataCenter.getInstance().fetchAccount {
                ticketImage?.visibility = View.VISIBLE
                expNumText?.visibility = View.VISIBLE
                expUnitText?.visibility = View.VISIBLE
                // For example, a reward of 50 shows as "+50".
                expNumText?.text = "+" + reward
                expUnitText?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val balance =
                    MoneyFormatter.calcAmount(it.amount, rewardMoney)
                // A balance of zero or less clears the line and uses INVISIBLE, which keeps its
                // space so the layout does not shift.
                if (balance > 0) {
                    balanceDescText?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + MoneyFormatter.format(balance) + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    balanceDescText?.visibility = View.VISIBLE
                } else {
                    balanceDescText?.text = ""
                    balanceDescText?.visibility = View.INVISIBLE
                }
            }
        }
    }

    // 返回 [x, y, width, height]，view 尚未测量时返回 null
    private fun computeBounds(view: View): IntArray? {
        // Zero width or height means the view is not measured yet. An icon at window position
        // (120, 640) sized 90x60 gives [120, 640, 90, 60].
        if (view.width > 0 && view.height > 0) {
            val location = IntArray(2)
            view.getLocationInWindow(location)
            val rect =
                intArrayOf(location[0], location[1], view.width, view.height)
            return rect
        }
        return null;
    }

    private fun startCountdown() {
        countdownDisposable?.dispose()
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // interval emits 0 at once and then one value per second, so the label counts 3,
                // 2, 1, 0 and the dialog closes on tick 3, about three seconds in.
                autoCloseText?.text = "${3 - it}" + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                if (it >= 3) {
                    countdownDisposable?.dispose()
                    dismissWithResult()
                }
            }
    }

    /**
     * Auto-close and the close button both go through here, so both report through
     * getCloseListener.
     */
    private fun dismissWithResult() {
        onDismissCallback = getCloseListener()
        dismiss()
    }


    override fun onDialogDismiss() {
        countdownDisposable?.dispose()
        // The icon is measured again so the callback gets its final position; if it has no size
        // now, ticketBounds becomes null.
        ticketImage?.let {
            ticketBounds = computeBounds(it)
        }
        // The callback runs before super.onDialogDismiss, while the views are still held by this
        // dialog.
        onDismissCallback?.invoke(sourceBounds, ticketBounds)
        super.onDialogDismiss()
    }

    private fun onCloseClick(view: View) {
        balanceView?.visibility = View.INVISIBLE
        dismissWithResult()
    }

    private fun onGoClick(view: View) {
        // Unlike the close path, this sets the confirm listener itself and then follows the same
        // steps: hide the balance view, then dismiss.
        onDismissCallback = getConfirmListener()
        balanceView?.visibility = View.INVISIBLE
        dismiss()
    }

}
