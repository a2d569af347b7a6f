/*
 * Shows a non-cancelable reward dialog with earned experience and, when a balance was awarded, a
 * balance amount. When it closes, it hands the window positions of its reward images to a
 * callback. onInitViews binds the views. onStart reads the inherited listener to pick the title,
 * the optional three-second auto-close and which of two layouts is visible, filling texts from
 * DataCenter callbacks. onSizeChanged and onDismissed both measure the reward images in the
 * visible group: the first feeds DramaBalanceView's animation, the second passes them to
 * resultCallback3, whose target depends on whether go, close or the countdown ended the dialog.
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import unnamed.Callback2
import unnamed.DimenResolver
import unnamed.PermissionDialog
import unnamed.StringDecoder

/**
 * 观影券成功弹窗，展示获得的经验和余额
 */
class SuccessMovieTicketDramaDialog5(activity: Activity) : PermissionDialog(activity) {

    /**
     * Lazy, so the lookup runs on first use, after the layout exists; gExpBalance and gExp below
     * only expose these delegates.
     */
    private val gExpBalanceGroup by lazy { findViewById<Group>(R.id.g_exp_balance) }
    private val gExpGroup by lazy { findViewById<Group>(R.id.g_exp) }
    private var moveTicketImage: ImageView? = null
    private var moveTicket2Image: ImageView? = null
    /**
     * Window rectangle [x, y, width, height] of the ticket image in the visible layout, or null
     * when that image had no size; rewritten on each size change and again at dismissal.
     */
    private var moveTicketRect: IntArray? = null

    private var redPocketImage: ImageView? = null
    /**
     * Only written while the balance group is visible, so in the exp-only layout it keeps any
     * earlier value, initially null.
     */
    private var redPocketRect: IntArray? = null

    //通过该接口在dismiss时返回控件位置信息
    private var resultCallback3: Callback2<IntArray?, IntArray?, Unit>? = null
    private var ticketTitleText: TextView? = null
    private var balanceDescText: TextView? = null
    private var containerView: ViewGroup? = null
    /**
     * Kept so a restarted countdown, or dismissal, can stop the running timer.
     */
    private var countdownDisposable: Disposable? = null
    private var autoCloseTimeText: TextView? = null
    private var successOverTitle: ImageView? = null
    private var titleImage: ImageView? = null
    private var balanceNumText: TextView? = null
    private var balanceUnitText: TextView? = null
    private var aniContainer: ViewGroup? = null
    private var expNumText: TextView? = null
    private var expUnitText: TextView? = null
    private var balanceView: DramaBalanceView? = null
    private var expNum2Text: TextView? = null
    private var expUnit2Text: TextView? = null
    private var goText: TextView? = null
    private val gExpBalance: Group? get() = gExpBalanceGroup

    private val gExp: Group? get() = gExpGroup

    @SensorsDataInstrumented
    private fun onCloseClick(view: View) {
        // The balance view is hidden first, then the dialog closes through dismissWithResult, so
        // permissionCallback receives the rectangles.
        balanceView?.visibility = View.INVISIBLE
        dismissWithResult()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onGoClick(view: View) {
        // The go button routes the rectangles to resultCallback instead of permissionCallback;
        // this must precede dismiss() because onDismissed reads resultCallback3.
        resultCallback3 = resultCallback
        balanceView?.visibility = View.INVISIBLE
        dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
    @SuppressLint("")
    private fun startCountdown() {
        // Disposing any earlier timer keeps two countdowns from running and dismissing twice.
        countdownDisposable?.dispose()
        //倒计时
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { l ->
                autoCloseTimeText?.text =
                    "${3 - l}" + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                // Ticks arrive at 0, 1, 2 and 3 seconds and show 3, 2, 1 and 0 before the suffix;
                // at tick 3 the timer stops itself and closes the dialog.
                if (l >= 3) {
                    countdownDisposable?.dispose()
                    dismissWithResult()
                }
            }
    }

    /**
     * Measures in window coordinates, e.g. a 120x80 view at (40, 300) gives [40, 300, 120, 80]; a
     * view with zero width or height yields null, so callers may store null.
     */
    private fun getViewRect(view: View): IntArray? {
        val location = intArrayOf(0, 0)
        if (view.width > 0 && view.height > 0) {
            view.getLocationInWindow(location)
            return intArrayOf(location[0], location[1], view.width, view.height)
        }
        return null
    }

    private fun dismissWithResult() {
        // The close button and the countdown end route the rectangles to permissionCallback; it is
        // set before dismiss() since onDismissed reads it.
        resultCallback3 = permissionCallback
        dismiss()
    }

    override fun onSizeChanged() {
        super.onSizeChanged()
        // Group visibilities, set in onStart, decide which images get measured.
        val gExpBalance = gExpBalance
        val gExp = gExp
        if (gExpBalance != null && gExpBalance.visibility == View.VISIBLE) {
            moveTicketImage?.run {
                moveTicketRect = getViewRect(this)
            }
            redPocketImage?.run {
                redPocketRect = getViewRect(this)
            }
        }
        // If both groups were visible, this second measurement replaces moveTicketRect with the
        // second ticket image's rectangle.
        if (gExp != null && gExp.visibility == View.VISIBLE) {
            moveTicket2Image?.run {
                moveTicketRect = getViewRect(this)
            }
        }
        listener?.run {
            // The animation only plays when the listener's sessionId matches the decoded value;
            // either rectangle passed to it may be null.
            if (sessionId == StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
                aniContainer?.let {
                    balanceView?.playAnimation(it,moveTicketRect,
                        redPocketRect,this)
                }
            }
        }
    }

    override val layoutId: Int get() {
        return R.layout.gz_drama_success_movie_ticket_drama_dialog5
    }

    override fun onInitViews() {
        super.onInitViews()
        // Back presses and outside touches do not close the dialog, so the close button, the go
        // button or the countdown end it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        //初始化view
        containerView = findViewById(R.id.container)
        successOverTitle = findViewById(R.id.iv_success_over_title)
        titleImage = findViewById(R.id.iv_title)
        moveTicketImage = findViewById(R.id.iv_move_tickect)
       moveTicket2Image = findViewById(R.id.iv_move_tickect2)
        redPocketImage = findViewById(R.id.iv_red_pocket)
        expNumText = findViewById(R.id.tv_exp_num)
        expUnitText = findViewById(R.id.tv_exp_unit)
        expUnitText?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        expUnit2Text = findViewById(R.id.tv_exp_unit2)
        expUnit2Text?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        expNum2Text = findViewById(R.id.tv_exp_num2)
        balanceNumText = findViewById(R.id.tv_balance_num)
        balanceUnitText = findViewById(R.id.tv_balance_unit)
        balanceUnitText?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        ticketTitleText = findViewById(R.id.tv_tickect_title)
        balanceDescText = findViewById(R.id.tv_balance_desc)
        autoCloseTimeText = findViewById(R.id.auto_close_time_tv)
        autoCloseTimeText?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        balanceView = findViewById(R.id.drama_balance_view)
        balanceView?.setup(false)
        aniContainer = findViewById(R.id.fl_ani)
        goText = findViewById(R.id.iv_go)
        goText?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        goText?.setOnClickListener { v -> onGoClick(v) }
        findViewById<View?>(R.id.iv_close)?.setOnClickListener { v -> onCloseClick(v) }
        moveTicket2Image?.setImageResource(R.drawable.hh_drama_detail_exp)
        redPocketImage?.setImageResource(R.drawable.hh_drama_detail_exp)
        moveTicketImage?.setImageResource(R.drawable.hh_drama_detail_red_pocket)
    }

    override fun onDismissed() {
        // The timer stops first so it cannot call dismissWithResult while the dialog is already
        // closing.
        countdownDisposable?.dispose()
        val gExpBalance = gExpBalance
        val gExp = gExp
        // Measured again at dismissal, since layout may have changed since the last size change;
        // the click handlers hide only balanceView, not these images.
        if (gExpBalance != null && gExpBalance.visibility == View.VISIBLE) {
            moveTicketImage?.run {
                moveTicketRect = getViewRect(this)
            }
            redPocketImage?.run {
                redPocketRect = getViewRect(this)
            }
        }
        if (gExp != null && gExp.visibility == View.VISIBLE) {
            moveTicket2Image?.run {
                moveTicketRect = getViewRect(this)
            }
        }
        // Arguments go red pocket first, ticket second; if none of the go, close or countdown
        // paths ran, resultCallback3 keeps any earlier value, possibly null, and then nothing is
        // invoked.
        resultCallback3?.invoke(redPocketRect, moveTicketRect)
        super.onDismissed()
    }

    @SuppressLint("")
    override fun onStart() {
        super.onStart()
        listener?.let {

            // The countdown runs only for a bound listener; otherwise the timer text is removed
            // from layout.
            if (it.isBound) {
                autoCloseTimeText?.let { view ->
                    view.visibility = View.VISIBLE
                    startCountdown()
                }
            } else {
                autoCloseTimeText?.visibility = View.GONE
            }
            // Nested lookups: the balance request is made only after the exp rate arrives, and the
            // description ends with effectTime times expRate as an Int, e.g. 10 and 1.5 give 15.
            DataCenter.getInstance().getExpRate { expRate -> DataCenter.getInstance().getBalanceInfo { balance ->
                balanceDescText?.text =
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (balance.effectTime * expRate).toInt() + ""
            } }

            //区分已结束和成功的标题
            if (it.isOver) {
                titleImage?.run {
                    // The ended state uses a 175x40 dp title image; requestLayout applies the
                    // changed layoutParams.
                    layoutParams.width = DimenResolver.getPixelSize(R.dimen.gz_dp_175)
                    layoutParams.height = DimenResolver.getPixelSize(R.dimen.gz_dp_40)
                    setImageResource(R.drawable.drama_over_movie_ticket_drama_dialog_title)
                    requestLayout()
                }
                goText?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                successOverTitle?.visibility = View.VISIBLE
            } else {
                titleImage?.run {
                    // The success state uses a wider 205x40 dp title.
                    layoutParams.width = DimenResolver.getPixelSize(R.dimen.gz_dp_205)
                    layoutParams.height = DimenResolver.getPixelSize(R.dimen.gz_dp_40)
                    setImageResource(R.drawable.drama_success_movie_ticket_drama_dialog_title2)
                    requestLayout()
                }
                goText?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                successOverTitle?.visibility = View.INVISIBLE
            }

            // Without a positive awardBalance, only the exp group and the second ticket image
            // show; otherwise the combined exp-and-balance group shows. onSizeChanged and
            // onDismissed rely on these visibilities to choose which rectangles to capture.
            DataCenter.getInstance().getBalanceInfo { balanceInfo ->
                if (it.awardBalance <= 0) {
                    moveTicketImage?.visibility = View.INVISIBLE
                    redPocketImage?.visibility = View.INVISIBLE

                    balanceNumText?.visibility = View.INVISIBLE
                    balanceUnitText?.visibility = View.INVISIBLE
                    ticketTitleText?.visibility = View.INVISIBLE

                    gExpBalance?.visibility = View.INVISIBLE
                    expUnitText?.visibility = View.INVISIBLE
                    expNumText?.visibility = View.INVISIBLE
                    gExp?.run {
                        visibility = View.VISIBLE
                    }
                    moveTicket2Image?.run {
                        visibility = View.VISIBLE
                    }
                    expNum2Text?.visibility = View.VISIBLE
                    expUnit2Text?.visibility = View.VISIBLE

                } else {
                    ticketTitleText?.visibility = View.INVISIBLE
                    moveTicket2Image?.visibility = View.INVISIBLE
                    gExp?.visibility = View.INVISIBLE
                    expNum2Text?.visibility = View.INVISIBLE
                    expUnit2Text?.visibility = View.INVISIBLE

                    gExpBalance?.visibility = View.VISIBLE
                    moveTicketImage?.visibility = View.VISIBLE
                    redPocketImage?.visibility = View.VISIBLE
                    balanceNumText?.visibility = View.VISIBLE
                    balanceUnitText?.visibility = View.VISIBLE
                    expUnitText?.visibility = View.VISIBLE
                    expNumText?.visibility = View.VISIBLE
                }
                // Both exp texts get the same value whichever layout is visible, e.g. awardExp 20
                // gives "+20".
                expNum2Text?.text = "+${it.awardExp}"
                expNumText?.text = "+${it.awardExp}"
                expUnitText?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                balanceNumText?.text = "+${it.nickname}"
                balanceUnitText?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }

        }

    }
}
