/*
 * Shows a level-up dialog with the user's current level and, once withdraw info has been given, a
 * withdraw amount and the level target of its first condition. Call refreshWithdrawInfo before the
 * dialog starts, because onStart reads it, resets gotoWithdrawPage and fills the views from
 * asynchronous level fetches. A click on close or confirm picks which callback runs, and
 * callDismiss passes it gotoWithdrawPage.
 */
package com.syvetor.drama.play

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.TextView
import com.syvetor.basis.base.dialog.AnimationDialog
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter
import unnamed.AppConfigResponse.WithdrawInfo
import unnamed.HtmlTextHelper
import unnamed.StringDecoder

class UpLevelDramaDialog(var activity: Activity) : AnimationDialog(activity,R.style.drama_common_animation_dialog2) {
    private var tvLevel: TextView? = null
    internal var tvTargetLevel: TextView? = null
    private var tvTargetQian: TextView? = null
    private var tvTargetQianUnit: TextView? = null

    internal var tvDesc: TextView? = null
    internal var tvISee: TextView? = null
    private var ivClose: View? = null
    /**
     * Holds the callback chosen by the last click; it stays null until a click, so callDismiss
     * invokes nothing before then.
     */
    private var runnable: Function1<Boolean, Unit>? = null
    var iSeeRunnable: Function1<Boolean, Unit>? = null
    var closeRunnable: Function1<Boolean, Unit>? = null
    // set once the current level reaches the first withdraw condition
    internal var gotoWithdrawPage = false

    override fun callDismiss() {
        // The callback gets the flag set in onStart, so it can decide whether to open the withdraw
        // page.
        runnable?.let {
            it.invoke(gotoWithdrawPage)
        }
        super.callDismiss()
    }

    override fun getLayoutResource(): Int {
        return R.layout.up_level_drama_dialog
    }

    override fun init() {
        // Back presses and outside touches won't close the dialog, so the two click handlers below
        // are the ways shown here to close it.
        setCancelable(false)
        tvLevel = findViewById(R.id.tv_level)
        HtmlTextHelper.applyGradient(tvLevel, StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        tvTargetLevel = findViewById(R.id.tv_target_level)
        tvTargetQian = findViewById(R.id.tv_target_qian)
        tvDesc = findViewById(R.id.tv_desc)
        tvISee = findViewById(R.id.tv_i_see)
        tvISee?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvTargetQianUnit = findViewById(R.id.tv_target_qian_unit)
        tvTargetQianUnit?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        ivClose = findViewById(R.id.iv_close)
        ivClose?.setOnClickListener {

            // Set before dismiss() so that callDismiss sees the callback this click chose.
            runnable = closeRunnable
            dismiss()

        }
        tvISee?.setOnClickListener {
            runnable = iSeeRunnable
            dismiss()

        }
    }
    private var withdrawInfo: WithdrawInfo? = null
    fun refreshWithdrawInfo(withdrawInfo: WithdrawInfo) {
        this.withdrawInfo = withdrawInfo
    }

    @SuppressLint("")
    override fun onStart() {
        super.onStart()
        // Reset on every start so a reshown dialog doesn't keep a true value from an earlier
        // showing.
        gotoWithdrawPage = false
        DataCenter.getInstance().fetchLevel { _, level->
            tvLevel?.text = level.toString()
        }
        withdrawInfo?.let { t->
            tvTargetQian?.text = "" + t.amount
            // A second fetch compares the fetched level with the first condition's target.
            DataCenter.getInstance().fetchLevel { _, t2 ->
                t.withdrawConditions?.let {
                    if (!it.isEmpty()) {
                        val conditions = it?.get(0) ?: return@let
                        tvTargetLevel?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + conditions.targetNum
                        // With a target of 10, level 12 counts as reached, while level 7 takes the
                        // else branch, where the description shows 3 levels still needed.
                        if (t2 >= conditions.targetNum) {
                            tvDesc?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + "" + t?.amount + ""
                            tvISee?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            gotoWithdrawPage = true
                        } else {
                            tvISee?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            gotoWithdrawPage = false
                            tvDesc?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (conditions.targetNum - t2) + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + t?.amount + ""
                        }
                    }
                }

            }
        }
    }
}
