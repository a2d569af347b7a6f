/*
 * Shows a dialog that reports a red pocket award and the user's balance, then hands control back
 * through three optional callbacks. Layout views are found lazily, fixed labels are filled in
 * init, and onStart writes awardNumber and asks DataCenter for balance info to fill the total and
 * remainder lines. The close and go buttons both read the red pocket view's rect before
 * dismissing, so the rect is taken while the dialog is still showing. Callers set awardNumber and
 * the callbacks before the dialog starts.
 */
package com.syvetor.drama.play

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView

import com.syvetor.drama.R
import com.syvetor.drama.base.NavBarColor000000Dialog
import com.syvetor.drama.datacenter.DataCenter

import unnamed.MoneyUtils
import unnamed.ViewPositionUtils
import unnamed.StringDecoder

class NewUserRedPocketSuccessDialogV2 (context: Context) : NavBarColor000000Dialog(context, R.style.drama_common_animation_dialog2) {

    private val ivRedPocket by lazy { findViewById<View>(R.id.iv_red_pocket) }
    private val tvBalanceNum by lazy { findViewById<TextView>(R.id.tv_balance_num) }
    private val tvTotalBalanceNum by lazy { findViewById<TextView>(R.id.tv_total_balance_num) }
    private val tvTotalBalanceDesc by lazy { findViewById<TextView>(R.id.tv_total_balance_desc) }
    private val tvBalanceNumDesc by lazy { findViewById<TextView>(R.id.tv_balance_num_desc) }
    private val ivGo by lazy { findViewById<TextView>(R.id.iv_go) }
    private val tvBalanceNumUnitRight by lazy { findViewById<TextView>(R.id.tv_balance_num_unit_right) }
    private val tvBalanceNumUnitLeft by lazy { findViewById<TextView>(R.id.tv_balance_num_unit_left) }


    override fun getLayoutResource(): Int {
        return R.layout.gz_drama_new_user_red_pocket_success_dialog_v2
    }

    override fun init() {
        super.init()
        // The back key can cancel the dialog, but a touch outside cannot, so a tap only leaves
        // through the close or go buttons.
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        tvBalanceNumDesc?.text = StringDecoder.getString(byteArrayOf(), byteArrayOf())
        ivGo?.text = StringDecoder.getString(byteArrayOf(), byteArrayOf())
        tvBalanceNumUnitRight?.text = StringDecoder.getString(byteArrayOf(), byteArrayOf())
        tvBalanceNumUnitLeft?.text = StringDecoder.getString(byteArrayOf(), byteArrayOf())

        findViewById<View>(R.id.iv_close)?.apply {
            setOnClickListener {
                // position of the red pocket view, handed to the callback
                val targetRect = ivRedPocket?.let {
                    ViewPositionUtils.getDialogWindowViewRect(it)
                }
                // Dismiss runs after the rect is read and before the callback; the rect is null
                // when iv_red_pocket is absent from the layout.
                dismiss()
                closeRunnable?.invoke(targetRect)
            }
        }

        findViewById<View>(R.id.iv_go)?.apply {
            setOnClickListener {
                val targetRect = ivRedPocket?.let {
                    ViewPositionUtils.getDialogWindowViewRect(it)
                }
                dismiss()
                goRunnable?.invoke(targetRect)
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        StringDecoder.getString(byteArrayOf(), byteArrayOf())
        StringDecoder.getString(byteArrayOf(), byteArrayOf())

        // Unlike close and go, this path passes no rect.
        backPressedRunnable?.invoke()

    }



    var awardNumber:String? = null
    @SuppressLint("")
    override fun onStart() {
        super.onStart()
        // When awardNumber is null, tvBalanceNum keeps its layout text; a value set after onStart
        // shows only on the next start.
        awardNumber?.let {
            tvBalanceNum?.text =it
        }

        // Runs on every onStart, so the balance lines refresh each time the dialog is shown.
        DataCenter.get().getBalanceInfo {
            tvTotalBalanceNum?.text = StringDecoder.getString(byteArrayOf(), byteArrayOf()) + "${it.totalBalance}"
            // The remainder is balance minus totalBalance, parsed as a Double: balance 12.5 and
            // totalBalance 10 give 2.5, which is formatted between two decoded texts, while zero
            // or less clears the description.
            val remainMoney = MoneyUtils.subtract("${it.balance}", "${it.totalBalance}").toDouble()
            if(remainMoney > 0){
                tvTotalBalanceDesc?.text = StringDecoder.getString(byteArrayOf(), byteArrayOf()) +
                        "${MoneyUtils.formatAmount(remainMoney)}" + StringDecoder.getString(byteArrayOf(), byteArrayOf())
            } else {
                tvTotalBalanceDesc?.text = ""
            }
        }

    }


    var backPressedRunnable:(() -> Unit)? = null
    /**
     * The IntArray is the red pocket view's rect from ViewPositionUtils, or null when that view
     * was not found.
     */
    var closeRunnable: ((targetRect: IntArray?) -> Unit)? = null
    var goRunnable: ((targetRect: IntArray?) -> Unit)? = null

}
