/*
 * Shows a dialog with an award amount and the user's balance, along with how much the balance is
 * still short of the minimum withdrawal. The caller sets awardNumber and the two callbacks before
 * the dialog starts. init wires the buttons, and onStart fills in the numbers, fetching the
 * balance through DataCenter. Both buttons dismiss the dialog and pass the IntArray that
 * ViewBoundsHelper.getViewRect returns for iv_red_pocket, or null if that view is absent.
 */
package com.syvetor.drama.play

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import com.syvetor.drama.R
import com.syvetor.drama.base.NavBarColor000000Dialog
import com.syvetor.drama.datacenter.DataCenter
import unnamed.DecimalUtils
import unnamed.StringDecoder
import unnamed.ViewBoundsHelper

class FanliSuccessRedEnvelopeViewDialog(context: Context) :
    NavBarColor000000Dialog(context, R.style.drama_common_animation_dialog2) {
    private val ivRedPocket by lazy { findViewById<View?>(R.id.iv_red_pocket) }
    /**
     * Copied into tv_balance_num on every start; when null, that view keeps whatever text it
     * already had.
     */
    var awardNumber: String? = null
    private val tvBalanceNum by lazy { findViewById<TextView?>(R.id.tv_balance_num) }
    private val tvTotalBalanceNum by lazy { findViewById<TextView?>(R.id.tv_total_balance_num) }
    private val tvTotalBalanceDesc by lazy { findViewById<TextView?>(R.id.tv_total_balance_desc) }
    private val tvBalanceNumDesc by lazy { findViewById<TextView?>(R.id.tv_balance_num_desc) }
    private val ivGo by lazy { findViewById<TextView?>(R.id.iv_go) }
    private val tvBalanceNumUnitRight by lazy { findViewById<TextView?>(R.id.tv_balance_num_unit_right) }
    private val tvBalanceNumUnitLeft by lazy { findViewById<TextView?>(R.id.tv_balance_num_unit_left) }

    /**
     * Invoked after dismiss, with the red pocket bounds captured just before dismissing.
     */
    var closeRunnable: ((intArray: IntArray?) -> Unit)? = null
    var goRunnable: ((intArray: IntArray?) -> Unit)? = null

    override fun getLayoutResource(): Int {
        return R.layout.gz_drama_doubleit_red_envelope_double_success2_dialog
    }

    override fun init() {
        super.init()
        // Back presses and outside touches are ignored, so only the close and go buttons end the
        // dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        tvBalanceNumDesc?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        ivGo?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvBalanceNumUnitRight?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvBalanceNumUnitLeft?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        findViewById<View?>(R.id.iv_close)?.setOnClickListener {
            // Bounds are read before dismiss, while the view is still laid out on screen.
            val rect = ivRedPocket?.let { it1 -> ViewBoundsHelper.getViewRect(it1) }
            dismiss()
            closeRunnable?.invoke(rect)
        }
        findViewById<View?>(R.id.iv_go)?.setOnClickListener {
            val rect = ivRedPocket?.let { it1 -> ViewBoundsHelper.getViewRect(it1) }
            dismiss()
            goRunnable?.invoke(rect)
        }
    }

    @SuppressLint("")
    override fun onStart() {
        super.onStart()
        if (awardNumber != null) {
            tvBalanceNum?.text = awardNumber
        }
        DataCenter.instance.getBalanceInfo {
            tvTotalBalanceNum?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + it.showBalance + ""
            // Amount still missing between the current balance and the minimum withdrawal
            val  diffNumber = DecimalUtils.subtractToBig(it.withdrawMinMoney.toString(),it.showBalance).toDouble()
            // Example: minimum 0.3 and balance 0.12 give 0.18, so the shortfall text is shown; a
            // balance of 0.3 or more gives zero or less.
            if (diffNumber > 0.0) {
                tvTotalBalanceDesc?.text =
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + DecimalUtils.formatDouble(diffNumber) +
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }else{
                // Cleared explicitly, because a later start could otherwise keep an earlier
                // shortfall message.
                tvTotalBalanceDesc?.text = ""
            }
        }
    }

}
