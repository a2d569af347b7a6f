/*
 * Shows a dialog with the amount just credited from a progress red packet and the user's total
 * balance, with a close button and a go button. Callers set the two callbacks, goTvText and
 * progressRedpackBean before showing, because onStart reads them each time the dialog starts. init
 * fills the fixed labels and wires both buttons. Each button reads the red-pocket image's screen
 * rect, dismisses, then passes that rect to its callback, so the caller can animate from where the
 * envelope sat. The total balance and the amount still needed to withdraw come later, from
 * DataCenter's balance callback.
 */
package com.syvetor.drama.play

import android.content.Context
import android.view.View
import android.widget.TextView

import com.syvetor.drama.R
import com.syvetor.drama.base.NavBarColor000000Dialog
import com.syvetor.drama.datacenter.DataCenter
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import unnamed.ProgressRedpackBean
import unnamed.StringDecoder
import unnamed.ViewBoundsHelper
import unnamed.formatDouble
import unnamed.subtractToBig

class DoubleItSuccessRedEnvelopeViewDialog constructor(context: Context) :
    NavBarColor000000Dialog(context, R.style.drama_common_animation_dialog2) {
    /**
     * Gets the red-pocket image's rect, or null when that view is absent; it runs after dismiss.
     */
    var goRunnable: ((rect: IntArray?) -> Unit)? = null
    var closeRunnable: ((rect: IntArray?) -> Unit)? = null
    var goTvText: String = ""
    var progressRedpackBean: ProgressRedpackBean? = null

    private val ivRedPocket: View? by lazy {
        findViewById(R.id.iv_red_pocket)
    }
    private val tvBalanceNum: TextView? by lazy {
        findViewById(R.id.tv_balance_num)
    }
    private val tvTotalBalanceNum: TextView? by lazy {
        findViewById(R.id.tv_total_balance_num)
    }
    private val tvTotalBalanceDesc: TextView? by lazy {
        findViewById(R.id.tv_total_balance_desc)
    }
    private val tvBalanceNumUnitLeft: TextView? by lazy {
        findViewById(R.id.tv_balance_num_unit_left)
    }
    private val tvBalanceNumUnitRight: TextView? by lazy {
        findViewById(R.id.tv_balance_num_unit_right)
    }
    private val tvBalanceNumDesc: TextView? by lazy {
        findViewById(R.id.tv_balance_num_desc)
    }
    private val ivGo: TextView? by lazy {
        findViewById(R.id.iv_go)
    }


    override fun getLayoutResource(): Int {
        return R.layout.gz_drama_doubleit_red_envelope_double_success_dialog
    }

    override fun init() {
        super.init()
        // With both flags off, back presses and outside taps cannot close the dialog, so it only
        // closes through the two buttons, and each of them fires its callback.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        tvBalanceNumUnitLeft?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvBalanceNumUnitRight?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvBalanceNumDesc?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        ivGo?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        findViewById<View>(R.id.iv_close)?.setOnClickListener {
            // The rect is read before dismiss(), while the dialog is still on screen.
            val rect = ivRedPocket?.let { it1 -> ViewBoundsHelper.getViewRect(it1) }
            dismiss()
            closeRunnable?.invoke(rect)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<View>(R.id.iv_go)?.setOnClickListener {
            val rect = ivRedPocket?.let { it1 -> ViewBoundsHelper.getViewRect(it1) }
            dismiss()
            goRunnable?.invoke(rect)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun onStart() {
        super.onStart()
        // An empty goTvText keeps the label that init set.
        if (!goTvText.isNullOrEmpty())
            findViewById<TextView>(R.id.iv_go)?.text = goTvText
        progressRedpackBean?.let {
            tvBalanceNum?.text = it.amount.formatDouble().toString()
        }

        DataCenter.getInstance().getBalanceInfo{
            tvTotalBalanceNum?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + it.showBalance + ""
            // residueMoney comes from the withdraw minimum and the shown balance. A positive value
            // is shown between two decoded text parts. Otherwise the description is blanked, so no
            // text from an earlier start stays.
            val residueMoney = it.withdrawMinMoney.toString().subtractToBig(it.showBalance).toDouble()
            if (residueMoney > 0) {
                tvTotalBalanceDesc?.text =
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + residueMoney.formatDouble() + StringDecoder.decode(byteArrayOf(), byteArrayOf())
            } else {
                tvTotalBalanceDesc?.text = ""
            }
        }
    }
}
