/*
 * Shows a non-cancelable result dialog, fills it with data from the data center, and hands off to
 * a dismiss callback. initView finds the views and wires the buttons. onStart sets the title,
 * button text and balance line from the listener's state. onShow records where the red-pocket
 * image sits and may start the balance animation. The close button and the countdown select
 * permissionCallback, while the go button selects resultCallback; onDismiss then calls the
 * selected callback with the stored bounds arrays.
 */
package com.syvetor.drama.play

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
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

class SuccessMovieTicketDramaDialog3(activity: Activity) : PermissionDialog(activity) {
    private var autoCloseTimeView: TextView? = null
    private var countdownDisposable: Disposable? = null
    private var containerView: ViewGroup? = null
    private var titleImage: ImageView? = null
    private var successOverTitleImage: ImageView? = null
    private var goButton: TextView? = null
    private var redPocketImage: ImageView? = null
    private var expUnitView: TextView? = null
    private var expNumView: TextView? = null
    private var balanceDescView: TextView? = null
    private var balanceView: DramaBalanceView? = null
    private var aniContainer: ViewGroup? = null
    /**
     * Set by closeDialog or onGoClick just before dismiss(), and read once in onDismiss; when it
     * is still null, onDismiss invokes nothing.
     */
    private var dismissCallback: Callback2<IntArray?, IntArray?, Unit>? = null
    private var targetBounds: IntArray? = null
    private var sourceBounds: IntArray? = null

    @SuppressLint("")
    private fun startCountdown() {
        // Disposing any earlier subscription first keeps two tickers from running and closing the
        // dialog twice.
        countdownDisposable?.dispose()
        // Emits 0, 1, 2, … with the first tick at once, on an io thread. observeOn moves each tick
        // to the main thread so onCountdownTick can touch views.
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onCountdownTick(it) }
    }

    private fun closeDialog() {
        dismissCallback = permissionCallback
        dismiss()
    }

    /**
     * Returns window-relative x, y, width and height. It returns null while the view has no size,
     * for example before layout. A view at (40, 300) sized 120×90 gives [40, 300, 120, 90].
     */
    private fun computeViewBounds(view: View): IntArray? {
        val positions = IntArray(2)
        if (view.width > 0 && view.height > 0) {
            view.getLocationInWindow(positions)
            return intArrayOf(positions[0], positions[1], view.width, view.height)
        }
        return null
    }

    private fun onCountdownTick(l: Long) {
        // The shown number is 3 − l, so ticks 0, 1, 2 and 3 display 3, 2, 1 and 0.
        autoCloseTimeView?.text = "${2 - l + 1}" + StringDecoder.decode(byteArrayOf(),
            byteArrayOf())
        // At tick 3, about three seconds in, the ticker stops and the dialog closes through the
        // permission path.
        if (l >= 3) {
            countdownDisposable?.dispose()
            closeDialog()
        }
    }

    @SensorsDataInstrumented
    private fun onCloseClick(view: View) {
        balanceView?.visibility = View.INVISIBLE
        closeDialog()

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onGoClick(view: View) {
        // Choosing resultCallback here, instead of permissionCallback, is what tells onDismiss
        // that the go button closed the dialog.
        dismissCallback = resultCallback
        balanceView?.visibility = View.INVISIBLE
        dismiss()

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun onShow() {
        super.onShow()
        // 获取红包视图在窗口中的位置
        redPocketImage?.let {
            // Taken here because the view is laid out by show time; earlier the result would be
            // null.
            sourceBounds = computeViewBounds(it)
        }
        val info = listener
        // The animation runs only for a logged-in listener, and the null check is what permits the
        // !! below.
        if (info != null && info.isLoggedIn && null != aniContainer) {
            balanceView?.playAnimation(aniContainer!!, null, sourceBounds, info)
        }
    }

    override val layoutId: Int get() = R.layout.gz_drama_success_movie_ticket_drama_dialog3

    override fun initView() {
        super.initView()
        // With back-press and outside touches disabled, only the two buttons or the countdown can
        // end the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        containerView = findViewById(R.id.container)
        successOverTitleImage = findViewById(R.id.iv_success_over_title)
        titleImage = findViewById(R.id.iv_title)
        redPocketImage = findViewById(R.id.iv_move_tickect2)
        expUnitView = findViewById(R.id.tv_exp_unit2)
        expUnitView?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        expNumView = findViewById(R.id.tv_exp_num2)
        balanceDescView = findViewById(R.id.tv_balance_desc)
        autoCloseTimeView = findViewById(R.id.auto_close_time_tv)
        autoCloseTimeView?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        balanceView = findViewById(R.id.drama_balance_view)
        balanceView?.showBalance(false)
        aniContainer = findViewById(R.id.fl_ani)
        goButton = findViewById(R.id.iv_go)
        goButton?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        goButton?.setOnClickListener(this::onGoClick)
        val cancelButton = findViewById<View>(R.id.iv_close)
        cancelButton?.setOnClickListener(this::onCloseClick)
        redPocketImage?.setImageResource(R.drawable.hh_drama_detail_red_pocket)
    }

    override fun onDismiss() {
        // Stops the countdown so a late tick cannot call dismiss again. The bounds are then
        // measured again, so the callback gets the image's final position.
        countdownDisposable?.dispose()
        redPocketImage?.let {
            sourceBounds = computeViewBounds(it)
        }
        dismissCallback?.invoke(targetBounds, sourceBounds)
        super.onDismiss()
    }

    @SuppressLint("")
    override fun onStart() {
        super.onStart()
        val info = listener
        if (info != null) {
            // The rate is fetched first, and the balance is fetched inside its callback. The shown
            // figure is effectTime × rate truncated toward zero: 120 × 0.5 gives 60, and 12.9
            // becomes 12.
            DataCenter.getInstance().queryExchangeRate { juliangExchangeResult: Double -> DataCenter.getInstance().getBalanceInfo { balance ->
                balanceDescView?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                        (balance.effectTime * juliangExchangeResult).toInt() + ""
            } }
            // An over state uses the 175×40 title with the overlay image shown. Otherwise the
            // title is 205×40, the overlay is hidden, and the button text depends on login.
            if (info.isOver) {
                titleImage?.let {
                    it.layoutParams.width = DimenResolver.getDimen(R.dimen.gz_dp_175)
                    it.layoutParams.height = DimenResolver.getDimen(R.dimen.gz_dp_40)
                    it.setImageResource(R.drawable.drama_over_movie_ticket_drama_dialog_title)
                    it.requestLayout()
                }
                goButton?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                successOverTitleImage?.visibility = View.VISIBLE
            } else {
                titleImage?.let {
                    it.layoutParams.width = DimenResolver.getDimen(R.dimen.gz_dp_205)
                    it.layoutParams.height = DimenResolver.getDimen(R.dimen.gz_dp_40)
                    it.setImageResource(R.drawable.drama_success_movie_ticket_drama_dialog_title2)
                    it.requestLayout()
                }
                if (info.isLoggedIn) {
                    goButton?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                } else {
                    goButton?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                }
                successOverTitleImage?.visibility = View.INVISIBLE
            }
            // The red pocket and the amount views become visible only once balance info returns,
            // and the amount shows "+" followed by the listener's nickname.
            DataCenter.getInstance().getBalanceInfo {
                redPocketImage?.visibility = View.VISIBLE
                expNumView?.visibility = View.VISIBLE
                expUnitView?.visibility = View.VISIBLE
                expNumView?.text = "+" + info.nickname
                expUnitView?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
        }
    }
}
