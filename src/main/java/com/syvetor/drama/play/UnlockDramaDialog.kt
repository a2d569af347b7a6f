/*
 * Shows a dialog offering to unlock a drama episode, with an optional auto-open countdown.
 * show(dramaItem, episode, i) stores the item, the episode and the layout style, shows the dialog,
 * and then asks the ad config whether to start the countdown. Each exit path stores one of the
 * caller's callbacks in runnable before dismissing. callDismiss stops the timer and runs that
 * stored callback, so each dismissal runs at most one exit action. The countdown can be paused and
 * resumed, and when it runs out it routes the dismissal to openTimeOutRunnable.
 */
package com.syvetor.drama.play

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Html
import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.syvetor.drama.R
import com.syvetor.drama.base.NavBarColor000000Dialog
import com.syvetor.drama.datacenter.DataCenter
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import unnamed.DramaItem
import unnamed.StringDecoder.decode

class UnlockDramaDialog(activity: Activity) :
    NavBarColor000000Dialog(activity, R.style.drama_common_animation_dialog2) {

    /**
     * Chooses both the layout and the texts set in init: 2, 3 and 4 each have their own layout,
     * and any other value uses the default one.
     */
    private var style = 1

    private var dramaItem: DramaItem? = null
    private var episode: DramaItem.Episode? = null

    var activity: Activity

    var addBalance: String? = null

    var openRunnable: Runnable? = null
    var closeRunnable: Runnable? = null
    var gotoMemberRunnable: Runnable? = null
    var backPressedRunnable: Runnable? = null

    var openTimeOutRunnable: Runnable? = null

    /**
     * Exit action that is run in callDismiss. It is set just before dismiss() and stays assigned
     * afterwards; when null, nothing runs.
     */
    private var runnable: Runnable? = null

    /**
     * Read once in init, so it must be set before the dialog is first built.
     */
    var enableBackPressedCancel = false

    val TAG = decode(byteArrayOf(), byteArrayOf())

    private val tvTitle: TextView? by lazy {
        findViewById(R.id.tv_title)
    }

    private val tvSubTitle: TextView? by lazy {
        findViewById(R.id.tv_sub_title)
    }

    private val tvUnlockitle: TextView? by lazy {
        findViewById(R.id.tv_unlock_title)
    }

    private val tvTitleContent: TextView? by lazy {
        findViewById(R.id.tv_title_content)
    }

    private val ivLottieAnimationView: LottieAnimationView? by lazy {
        findViewById(R.id.iv_lottie_animation_view)
    }

    private val timberTv: TextView? by lazy {
        findViewById(R.id.timber_tv)
    }

    private val canGetMoneyTv: TextView? by lazy {
        findViewById(R.id.tv_can_get_money)
    }

    private val tvUnlockTitle1: TextView? by lazy {
        findViewById(R.id.tv_unlock_title1)
    }

    private val tvUnlockTitle2: TextView? by lazy {
        findViewById(R.id.tv_unlock_title2)
    }

    private var isEnableStartOpenTimber: Boolean = false

    /**
     * Number of countdown ticks already counted, reset to 0 each time the countdown starts.
     */
    private var countDownSecond: Double = 0.0

    /**
     * Countdown length taken from the ad config's redPacketAutoOpenSec; zero or less hides the
     * timer.
     */
    private var countDownTotalSecond: Double = 0.0

    private var openTimberDisposable: Disposable? = null

    private var pauseOpenCountDown = false

    init {
        this.activity = activity
    }

    private fun startOpenTimber() {
        openTimberDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (!pauseOpenCountDown) {
                        // Example with a total of 5: the label starts at 5, ticks show 4, 3, 2 and
                        // 1, and the fifth tick shows 0 and fires the timeout about 5 s after
                        // start. A fractional total such as 5.5 is truncated by toInt.
                        val showSeconds = (countDownTotalSecond - 1 - countDownSecond).toInt()
                        timberTv?.apply {
                            text = showSeconds.toString() + decode(byteArrayOf(), byteArrayOf())
                        }
                        // While paused, ticks still arrive but change nothing, so the label
                        // freezes and the deadline moves back by the paused time.
                        if (showSeconds <= 0) {
                            openTimberDisposable?.dispose()
                            runnable = openTimeOutRunnable
                            dismiss()
                        } else {
                            countDownSecond++
                        }
                    }
                }
    }

    /**
     * Disposing here stops any further tick from firing after the dialog has closed, whatever path
     * closed it.
     */
    override fun callDismiss() {
        super.callDismiss()
        openTimberDisposable?.dispose()
        runnable?.run()
    }

    /**
     * The config arrives through a callback. If the result is null, the previous total is kept,
     * which is 0 on first use, so the timer stays hidden.
     */
    fun checkStartOpenTimber() {
        if (isEnableStartOpenTimber) {
            DataCenter.loadInstance().getAdConfig { result ->
                result?.also {
                    countDownTotalSecond = it.redPacketAutoOpenSec
                }

                if (countDownTotalSecond > 0) {
                    countDownSecond = 0.0
                    timberTv?.apply {
                        visibility = View.VISIBLE
                        text = countDownTotalSecond.toInt().toString() + decode(byteArrayOf(), byteArrayOf())
                        // Started inside apply, so the countdown only runs when the layout has a
                        // timber_tv view.
                        startOpenTimber()
                    }
                } else {
                    timberTv?.apply {
                        visibility = View.GONE
                    }
                }
            }

        } else {
            timberTv?.apply {
                visibility = View.GONE
            }
        }
    }

    fun enableStartOpenTimber(enable: Boolean) {
        isEnableStartOpenTimber = enable
    }


    override fun getLayoutResource(): Int {

        return when (style) {
            2 -> {
                R.layout.gz_drama_un_lock_drama_dialog2
            }

            3 -> {
                R.layout.gz_drama_un_lock_drama_dialog3
            }
            4 -> {
                R.layout.gz_drama_un_lock_drama_dialog4
            }
            else -> {
                R.layout.gz_drama_un_lock_drama_dialog
            }
        }
    }

    /**
     * Sets up cancel behaviour, the style-specific texts and the three buttons each time the base
     * dialog calls init.
     */
    override fun init() {
        super.init()
        if (enableBackPressedCancel) {
            setCancelable(true)
        } else {
            setCancelable(false)
        }
        setCanceledOnTouchOutside(false)

        when (style) {
            2 -> {
                tvUnlockTitle1?.setText(decode(byteArrayOf(), byteArrayOf()))
                tvUnlockTitle2?.setText(decode(byteArrayOf(), byteArrayOf()))
                tvSubTitle?.setText(decode(byteArrayOf(), byteArrayOf()))
            }

            3 -> {
                tvUnlockTitle1?.setText(decode(byteArrayOf(), byteArrayOf()))
                tvUnlockTitle2?.setText(decode(byteArrayOf(), byteArrayOf()))
            }
            4 -> {
                tvTitle?.setText(decode(byteArrayOf(), byteArrayOf()))
                tvSubTitle?.setText(decode(byteArrayOf(), byteArrayOf()))
            }
            else -> {
                tvUnlockTitle1?.setText(decode(byteArrayOf(), byteArrayOf()))
                tvUnlockTitle2?.setText(decode(byteArrayOf(), byteArrayOf()))
                tvSubTitle?.setText(decode(byteArrayOf(), byteArrayOf()))
            }
        }

        findViewById<View>(R.id.iv_open)?.apply {
            setOnClickListener { v: View ->
                run {
                    runnable = openRunnable
                    dismiss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }

        findViewById<View>(R.id.iv_close)?.apply {
            setOnClickListener { v: View ->
                run {
                    runnable = closeRunnable
                    dismiss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }

        // Clears the pending action and calls gotoMemberRunnable right away without dismissing, so
        // the dialog stays open.
        findViewById<View>(R.id.iv_member)?.apply {
            setOnClickListener { v: View ->
                run {
                    runnable = null
                    gotoMemberRunnable?.run()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }

        // Fills the unlock title with the global ad award ticket value once it is delivered.
        DataCenter.loadInstance().getGlobalAdAwardTicket {
            tvUnlockitle?.setText("$it")
        }
    }

    /**
     * Stores the back action first, so that a dismissal caused by the back press runs
     * backPressedRunnable. Whether back closes the dialog at all depends on
     * enableBackPressedCancel.
     */
    override fun onBackPressed() {
        runnable = backPressedRunnable
        super.onBackPressed()
    }

    @SuppressLint("")
    override fun onStart() {
        super.onStart()
        // Codes longer than 8 characters are cut to their first 7 plus a suffix; for example, a
        // 9-character code keeps 7 characters, while an 8-character code is kept whole.
        var dramaCode = dramaItem?.dramaCode
        if (dramaCode != null && dramaCode.length > 8) {
            dramaCode = dramaCode.substring(0, 7) + decode(byteArrayOf(), byteArrayOf())
        }

        // When addBalance is null this block is skipped and the view keeps its layout visibility.
        // An empty string gets fixed text; otherwise the amount is wrapped and rendered as HTML.
        addBalance?.apply {
            val textMoney = if (this == "") {
                decode(byteArrayOf(), byteArrayOf())
            } else {
                decode(byteArrayOf(), byteArrayOf()) + this + decode(byteArrayOf(), byteArrayOf())
            }
            canGetMoneyTv?.setText(Html.fromHtml(textMoney))
            canGetMoneyTv?.visibility = View.VISIBLE
        }

        // String concatenation turns a null code or a null label into the text "null".
        tvTitleContent?.setText(dramaCode + " " + episode?.episodeLabel)
    }

    /**
     * Only stops ticks from counting; the interval keeps running until it is disposed.
     */
    fun pauseOpenTimber(){
        pauseOpenCountDown = true
    }

    fun resumeOpenTimber(){
        pauseOpenCountDown = false
    }

    /**
     * The fields are assigned before show() so that getLayoutResource, init and onStart see the
     * new style and episode. The countdown check runs after the views exist.
     */
    fun show(dramaItem: DramaItem?, episode: DramaItem.Episode?, i: Int) {
        this.dramaItem = dramaItem
        this.episode = episode
        this.style = i
        show()

        checkStartOpenTimber()
    }
}
