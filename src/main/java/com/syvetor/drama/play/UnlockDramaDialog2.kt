/*
 * Shows a non-cancelable unlock dialog whose three buttons each store one of three caller-supplied
 * runnables and dismiss, after which callDismiss runs the stored one. Callers set the three
 * runnables and the two ecpm fields before showing, because onStart reads the ecpm values when the
 * dialog starts. In onStart, the data center's minimum-ecpm callback drives queryFanliText lookups
 * that fill the balance and double-reward labels.
 */
package com.syvetor.drama.play

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.TextView
import com.syvetor.drama.R
import com.syvetor.drama.base.NavBarColor000000Dialog
import com.syvetor.drama.datacenter.DataCenter
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import unnamed.DecimalUtils
import unnamed.DramaItem
import unnamed.HtmlTextHelper
import unnamed.StringDecoder

class UnlockDramaDialog2(var activity: Activity) : NavBarColor000000Dialog(activity, R.style.drama_common_animation_dialog2) {

    private val TAG: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    /**
     * Set by the button that closed the dialog. It is never reset, so it keeps the last choice
     * between showings.
     */
    private var runnable: Runnable? = null
    var openRunnable: Runnable? = null
    var doubleRunnable: Runnable? = null
    var closeRunnable: Runnable? = null
    /**
     * Runs the chosen action only after the base class has finished its own dismissal, and does
     * nothing while no button has set runnable.
     */
    override fun callDismiss() {
        super.callDismiss()
        runnable?.run()
    }

    /**
     * Lazily found views. findViewById yields null for an id missing from the layout, and every
     * use goes through a safe call, so a missing view is skipped rather than crashing.
     */
    private val tvBalanceNum: TextView? by lazy { findViewById(R.id.tv_balance_num) }
    private val tvDouble: TextView? by lazy { findViewById(R.id.tv_double) }

    private val tvTitle: TextView? by lazy { findViewById(R.id.tv_title) }
    private val tvTitleDesc: TextView? by lazy { findViewById(R.id.tv_title_desc) }

    private val tvBalanceNumUnitRight: TextView? by lazy { findViewById(R.id.tv_balance_num_unit_right) }
    private var dramaItem: DramaItem? = null
    private var episode: DramaItem.Episode? = null

    override fun getLayoutResource(): Int {
        return R.layout.gz_drama_un_lock_drama_dialog5
    }

    override fun init() {
        super.init()
        // With both flags off, back presses and outside taps do not close the dialog, which leaves
        // the three buttons as its way out.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        findViewById<View?>(R.id.iv_open)?.setOnClickListener { view ->
            runnable = openRunnable
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        findViewById<View?>(R.id.v_double_open)?.setOnClickListener { view ->
            runnable = doubleRunnable
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        findViewById<View?>(R.id.iv_close)?.setOnClickListener { view ->
            runnable = closeRunnable
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        tvTitle?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvTitleDesc?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())



        HtmlTextHelper.applyGradient(
            tvBalanceNum,
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )

        HtmlTextHelper.applyGradient(
            tvBalanceNumUnitRight,
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        tvBalanceNumUnitRight?.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    /**
     * Both default to 0.0, which selects the fallback branches in onStart unless the caller sets a
     * positive value before the dialog starts.
     */
    var kpEcpm: Double = 0.0
    var jlEcpm: Double = 0.0

    @SuppressLint("")
    override fun onStart() {
        super.onStart()
        // Without an own ecpm the balance text is derived from the value the data center reports
        DataCenter.getInstance().requestMinEcpm { minEcpm ->
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}$kpEcpm"
            // A value of zero or less, including the 0.0 default, counts as having no own ecpm.
            if (kpEcpm <= 0) {
                DataCenter.getInstance().queryFanliText(
                    DecimalUtils.divideString(minEcpm, StringDecoder.decode(byteArrayOf(), byteArrayOf())).toString()
                ) {
                    tvBalanceNum?.setText(it)
                }
            } else {
                // A positive kpEcpm goes through divide2 with 1000.0 before the lookup. For
                // example, kpEcpm 2500.0 becomes the call divide2(2500.0, 1000.0).
                DataCenter.getInstance().queryFanliText(
                    DecimalUtils.divide2(kpEcpm, 1000.0).toString()
                ) {
                    tvBalanceNum?.setText(it)
                }
            }

            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}$jlEcpm"
            // The double label follows the balance logic, except that without a positive jlEcpm it
            // shows fixed text and makes no lookup.
            if (jlEcpm <= 0) {
                tvDouble?.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            } else {
                DataCenter.getInstance()
                    .queryFanliText(DecimalUtils.divide2(jlEcpm, 1000.0).toString()) {
                        // The looked-up text is shown after a fixed prefix.
                        tvDouble?.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + "$it" + "")
                    }
            }


        }
    }


    /**
     * Stores the item and episode before show(), so they are already set when onStart runs.
     */
    fun show(dramaItem: DramaItem?, episode: DramaItem.Episode?) {
        this.dramaItem = dramaItem
        this.episode = episode
        show()
    }


}
