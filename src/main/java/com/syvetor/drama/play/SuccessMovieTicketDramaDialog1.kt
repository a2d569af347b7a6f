/*
 * Shows a non-cancelable reward-result dialog whose title, icons and visible reward block are
 * chosen from the listener's info, the award balance and the operate mode that OperateModeUtil
 * delivers through a callback. bindViews looks up the views, sets their fixed labels and picks
 * icon drawables and margins per mode. onStart sets the title, then waits for DataCenter's balance
 * info before choosing which view groups to show and filling in the numbers. The go and close
 * handlers choose which inherited callback resultCallback2 points at and then dismiss.
 * dismissWithCallback measures the visible icons' window rectangles, hands them to that callback
 * (in an order that depends on the mode), and only then runs the base dismissal.
 */
package com.syvetor.drama.play

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.OperateModeUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import unnamed.DecimalUtils
import unnamed.DimenResolver
import unnamed.PermissionDialog
import unnamed.StringDecoder

/**
 * Reward dialog built on PermissionDialog; it reads the inherited listener, resultCallback and
 * permissionCallback, and overrides layoutId, bindViews, dismissWithCallback and onStart.
 */
class SuccessMovieTicketDramaDialog1(activity: Activity) : PermissionDialog(activity) {
    /**
     * Layout resource the base dialog uses; every view id looked up below must exist in it, or the
     * lookups yield null and the safe calls silently skip that view.
     */
    override val layoutId: Int
        get() = R.layout.gz_drama_success_movie_ticket_drama_dialog

    /**
     * All view references stay null until bindViews runs, so each use goes through a safe call.
     */
    private var container: ViewGroup? = null
    private var successOverTitle: ImageView? = null
    private var titleImage: ImageView? = null
    private var moveTicketIcon: ImageView? = null
    private var moveTicketIcon2: ImageView? = null

    private var redPocketIcon: ImageView? = null
    private var ticketNum: TextView? = null
    private var ticketNum2: TextView? = null
    private var ticketTitle2: TextView? = null
    private var ticketDesc2: TextView? = null
    private var expUnit: TextView? = null
    private var expUnit2: TextView? = null
    private var expNum2: TextView? = null
    private var balanceNum: TextView? = null
    private var balanceUnit: TextView? = null
    private var balanceDesc: TextView? = null
    private var ticketDesc: TextView? = null
    private var ticketTitle: TextView? = null
    private var goButton: TextView? = null
    private var expNum: TextView? = null

    /**
     * Four ints, x, y, width and height in window coordinates, from measureViewRect; null if never
     * measured or if the view had zero size when measured.
     */
    private var ticketRect: IntArray? = null
    /**
     * Same four-int layout as ticketRect, taken from redPocketIcon only while one of the balance
     * groups is visible.
     */
    private var redPocketRect: IntArray? = null

    /**
     * Null until the go or close button is clicked, so if dismissWithCallback runs before any
     * click, no rectangles are reported.
     */
    private var resultCallback2: ((IntArray?, IntArray?) -> Unit)? = null
    override fun bindViews() {
        super.bindViews()
        // With both cancel paths turned off, the back key and outside touches cannot close the
        // dialog; only the go and close buttons can.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        container = findViewById(R.id.container)
        successOverTitle = findViewById(R.id.iv_success_over_title)
        titleImage = findViewById(R.id.iv_title)
        moveTicketIcon = findViewById(R.id.iv_move_tickect)
        moveTicketIcon2 = findViewById(R.id.iv_move_tickect2)
        redPocketIcon = findViewById(R.id.iv_red_pocket)
        ticketNum = findViewById(R.id.tv_tickect_num)
        ticketNum2 = findViewById(R.id.tv_tickect_num2)
        ticketTitle2 = findViewById(R.id.tv_tickect_title2)
        // Fixed labels are set once here from decoded byte pairs; expUnit and balanceUnit are
        // written again in onStart for modes four and five, and goButton always is.
        ticketTitle2?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        ticketDesc2 = findViewById(R.id.tv_tickect_desc2)
        ticketDesc2?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        expNum = findViewById(R.id.tv_exp_num)
        expUnit = findViewById(R.id.tv_exp_unit)
        expUnit?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        expUnit2 = findViewById(R.id.tv_exp_unit2)
        expUnit2?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        expNum2 = findViewById(R.id.tv_exp_num2)
        balanceNum = findViewById(R.id.tv_balance_num)
        balanceUnit = findViewById(R.id.tv_balance_unit)
        balanceUnit?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        balanceDesc = findViewById(R.id.tv_balance_desc)
        ticketDesc = findViewById(R.id.tv_tickect_desc)
        ticketDesc?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        ticketTitle = findViewById(R.id.tv_tickect_title)
        ticketTitle?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        goButton = findViewById(R.id.iv_go)
        goButton?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // Both buttons route through private handlers so the Sensors Data click tracking runs
        // after the callback choice and the dismiss call.
        goButton?.setOnClickListener {
            onGoClicked(it)
        }
        findViewById<View>(R.id.iv_close)?.setOnClickListener {
            onCloseClicked(it)
        }
        // Modes four and five give moveTicketIcon2 and redPocketIcon the exp drawable and
        // moveTicketIcon the red pocket drawable, with the gz_dp_100 top margin; any other mode
        // uses the movie ticket drawable on both ticket icons, the red pocket drawable on
        // redPocketIcon and the gz_dp_88 margin.
        OperateModeUtil.getInstance().getOperateMode { operateMode ->
            if (operateMode == OperateModeUtil.MODE_FOURTH || operateMode == OperateModeUtil.MODE_FIFTH) {
                moveTicketIcon2?.setImageResource(R.drawable.hh_drama_detail_exp)
                redPocketIcon?.setImageResource(R.drawable.hh_drama_detail_exp)
                moveTicketIcon?.setImageResource(R.drawable.hh_drama_detail_red_pocket)
                (moveTicketIcon?.layoutParams as ConstraintLayout.LayoutParams?)?.topMargin =
                    DimenResolver.resolve(R.dimen.gz_dp_100)
                (redPocketIcon?.layoutParams as ConstraintLayout.LayoutParams?)?.topMargin =
                    DimenResolver.resolve(R.dimen.gz_dp_100)
            } else {
                moveTicketIcon2?.setImageResource(R.drawable.hh_drama_detail_move_tickect)
                moveTicketIcon?.setImageResource(R.drawable.hh_drama_detail_move_tickect)
                redPocketIcon?.setImageResource(R.drawable.hh_drama_detail_red_pocket)
                (moveTicketIcon?.layoutParams as ConstraintLayout.LayoutParams?)?.topMargin =
                    DimenResolver.resolve(R.dimen.gz_dp_88)
                (redPocketIcon?.layoutParams as ConstraintLayout.LayoutParams?)?.topMargin =
                    DimenResolver.resolve(R.dimen.gz_dp_88)
            }
        }
    }

    /**
     * Each group is found on first access and cached by lazy; a null result is cached as well, so
     * the first access must come after the layout exists.
     */
    private val tickectBalanceLazy = lazy {
        findViewById<Group>(R.id.g_tickect_balance)
    }
    private val tickectBalanceGroup: Group?
        get() = tickectBalanceLazy.value

    private val tickectLazy = lazy {
        findViewById<Group>(R.id.g_tickect)
    }
    private val tickectGroup: Group?
        get() = tickectLazy.value

    private val expLazy = lazy {
        findViewById<Group>(R.id.g_exp)
    }
    private val expGroup: Group?
        get() = expLazy.value

    private val expBalanceLazy = lazy {
        findViewById<Group>(R.id.g_exp_balance)
    }
    private val expBalanceGroup: Group?
        get() = expBalanceLazy.value

    /**
     * Collects icon rectangles from whichever blocks onStart made visible, then reports them
     * through resultCallback2.
     */
    override fun dismissWithCallback() {
        // Balance-block case: moveTicketIcon feeds ticketRect and redPocketIcon feeds
        // redPocketRect.
        if (tickectBalanceGroup?.visibility == View.VISIBLE || expBalanceGroup?.visibility == View.VISIBLE) {
            moveTicketIcon?.let {
                ticketRect = measureViewRect(it)
            }
            redPocketIcon?.let {
                redPocketRect = measureViewRect(it)
            }
        }
        // Exp-block case: ticketRect is replaced by moveTicketIcon2's rectangle. When
        // expBalanceGroup is visible both conditions hold, so ticketRect ends up taken from
        // moveTicketIcon2.
        if (expBalanceGroup?.visibility == View.VISIBLE || expGroup?.visibility == View.VISIBLE) {
            moveTicketIcon2?.let {
                ticketRect = measureViewRect(it)
            }
        }
        // In modes four and five redPocketRect is passed first and ticketRect second; otherwise
        // the order is reversed. The base dismissal runs inside this callback, so it happens only
        // after the mode is known and the result callback has run.
        OperateModeUtil.getInstance().getOperateMode { operateMode ->
            if (operateMode == OperateModeUtil.MODE_FOURTH || operateMode == OperateModeUtil.MODE_FIFTH) {
                resultCallback2?.invoke(redPocketRect, ticketRect)
            } else {
                resultCallback2?.invoke(ticketRect, redPocketRect)
            }
            super.dismissWithCallback()
        }
    }

    /**
     * Returns x, y, width and height, or null for a view not yet laid out. For example, a view at
     * window position (40, 300) sized 120 by 90 gives [40, 300, 120, 90], while width 0 gives
     * null.
     */
    private fun measureViewRect(view: View): IntArray? {
        val location = IntArray(2)
        var result: IntArray? = null
        // A zero width or height means no layout pass has happened yet, and such a view has no
        // meaningful position to report.
        if (view.width > 0 && view.height > 0) {
            view.getLocationInWindow(location)
            result = intArrayOf(location[0], location[1], view.width, view.height)
        }
        return result
    }

    /**
     * Chooses the title and go label when the dialog starts, then fills the reward blocks once
     * balance info arrives.
     */
    @SuppressLint("")
    override fun onStart() {
        super.onStart()
        // Without listener info nothing below runs, so the title, go label and reward blocks keep
        // whatever bindViews left.
        val info = listener ?: return
        // Finished state: a fixed gz_dp_175 by gz_dp_40 title, the over title image, its own go
        // label and a visible successOverTitle.
        if (info.isOver) {
            titleImage?.apply {
                layoutParams.width = DimenResolver.resolve(R.dimen.gz_dp_175)
                layoutParams.height = DimenResolver.resolve(R.dimen.gz_dp_40)
                // The layout params are changed in place, so requestLayout is needed for the new
                // size to take effect.
                requestLayout()
            }
            titleImage?.setImageResource(R.drawable.drama_over_movie_ticket_drama_dialog_title)
            goButton?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            successOverTitle?.visibility = View.VISIBLE
        } else {
            // Not finished: the height is always gz_dp_40, while the width and image depend on the
            // mode, gz_dp_205 with title2 for modes four and five and gz_dp_142 otherwise.
            OperateModeUtil.getInstance().getOperateMode { operateMode ->
                titleImage?.apply {
                    layoutParams.height = DimenResolver.resolve(R.dimen.gz_dp_40)

                    if (operateMode == OperateModeUtil.MODE_FOURTH || operateMode == OperateModeUtil.MODE_FIFTH) {
                        layoutParams.width = DimenResolver.resolve(R.dimen.gz_dp_205)
                        titleImage?.setImageResource(R.drawable.drama_success_movie_ticket_drama_dialog_title2)
                    } else {
                        layoutParams.width = DimenResolver.resolve(R.dimen.gz_dp_142)
                        titleImage?.setImageResource(R.drawable.drama_success_movie_ticket_drama_dialog_title)
                    }
                    requestLayout()
                }
            }
            goButton?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            // INVISIBLE rather than GONE keeps successOverTitle's space, so constraints tied to it
            // do not shift between the two states.
            successOverTitle?.visibility = View.INVISIBLE
        }

        //余额
        DataCenter.instance.getBalanceInfo { balanceInfo ->
            OperateModeUtil.getInstance().getOperateMode { operateMode ->
                if (operateMode == OperateModeUtil.MODE_FOURTH || operateMode == OperateModeUtil.MODE_FIFTH) {
                    // Modes four and five with an award balance of 0.0 or less: every balance and
                    // ticket view is hidden, and only the exp block (expGroup, moveTicketIcon2,
                    // expNum2, expUnit2) is shown.
                    if (info.awardBalance <= 0.0) {
                        tickectBalanceGroup?.visibility = View.INVISIBLE
                        moveTicketIcon?.visibility = View.INVISIBLE
                        redPocketIcon?.visibility = View.INVISIBLE
                        balanceNum?.visibility = View.INVISIBLE
                        balanceUnit?.visibility = View.INVISIBLE
                        ticketTitle?.visibility = View.INVISIBLE
                        ticketNum?.visibility = View.INVISIBLE
                        balanceDesc?.visibility = View.INVISIBLE
                        ticketDesc?.visibility = View.INVISIBLE

                        expBalanceGroup?.visibility = View.INVISIBLE
                        expUnit?.visibility = View.INVISIBLE
                        expNum?.visibility = View.INVISIBLE

                        tickectGroup?.visibility = View.INVISIBLE
                        ticketNum2?.visibility = View.INVISIBLE
                        ticketTitle2?.visibility = View.INVISIBLE
                        ticketDesc2?.visibility = View.INVISIBLE

                        expGroup?.visibility = View.VISIBLE
                        moveTicketIcon2?.visibility = View.VISIBLE
                        expNum2?.visibility = View.VISIBLE
                        expUnit2?.visibility = View.VISIBLE

                    } else {
                        // A positive award balance in modes four and five shows expBalanceGroup
                        // with both icons, the balance number and unit and the exp number and
                        // unit, while the ticket titles, numbers and descriptions stay hidden.
                        tickectBalanceGroup?.visibility = View.INVISIBLE
                        ticketTitle?.visibility = View.INVISIBLE
                        ticketNum?.visibility = View.INVISIBLE
                        balanceDesc?.visibility = View.INVISIBLE
                        ticketDesc?.visibility = View.INVISIBLE

                        tickectGroup?.visibility = View.INVISIBLE
                        moveTicketIcon2?.visibility = View.INVISIBLE
                        ticketNum2?.visibility = View.INVISIBLE
                        ticketTitle2?.visibility = View.INVISIBLE
                        ticketDesc2?.visibility = View.INVISIBLE

                        expGroup?.visibility = View.INVISIBLE
                        expNum2?.visibility = View.INVISIBLE
                        expUnit2?.visibility = View.INVISIBLE

                        expBalanceGroup?.visibility = View.VISIBLE
                        moveTicketIcon?.visibility = View.VISIBLE
                        redPocketIcon?.visibility = View.VISIBLE
                        balanceNum?.visibility = View.VISIBLE
                        balanceUnit?.visibility = View.VISIBLE

                        expUnit?.visibility = View.VISIBLE
                        expNum?.visibility = View.VISIBLE
                    }

                    // Both exp fields get the same text with a plus sign, for example an awardExp
                    // of 50 shows "+50", whichever block is visible.
                    expNum2?.text = "+${info.awardExp}"

                    expNum?.text = "+${info.awardExp}"

                    expUnit?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())

                    balanceNum?.text = "+${info.nickname}"

                    balanceUnit?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())

                }else{
                    // showMoveTickec is fixed in each branch, so each conditional collapses to a
                    // constant. With an award balance of 0.0 or less, the balance block is hidden
                    // and the tickectGroup block is shown; with a positive balance it is the other
                    // way round.
                    var showMoveTickec: Boolean
                    // The boundary is inclusive, so exactly 0.0 counts as no balance. An award
                    // balance of 0.5 takes the else branch.
                    if (info.awardBalance <= 0.0) {
                        showMoveTickec = false
                        tickectBalanceGroup?.visibility = if (!showMoveTickec) View.INVISIBLE else View.VISIBLE
                        moveTicketIcon?.visibility = if (!showMoveTickec) View.INVISIBLE else View.VISIBLE
                        redPocketIcon?.visibility = if (!showMoveTickec) View.INVISIBLE else View.VISIBLE
                        balanceNum?.visibility = if (!showMoveTickec) View.INVISIBLE else View.VISIBLE
                        balanceUnit?.visibility = if (!showMoveTickec) View.INVISIBLE else View.VISIBLE

                        ticketTitle?.visibility = if (!showMoveTickec) View.INVISIBLE else View.VISIBLE
                        ticketNum?.visibility = if (!showMoveTickec) View.INVISIBLE else View.VISIBLE
                        balanceDesc?.visibility = if (!showMoveTickec) View.INVISIBLE else View.VISIBLE
                        ticketDesc?.visibility = if (!showMoveTickec) View.INVISIBLE else View.VISIBLE

                        // Both exp blocks are hidden in either branch of the non-four/five modes.
                        expBalanceGroup?.visibility = View.INVISIBLE
                        expUnit?.visibility = View.INVISIBLE
                        expNum?.visibility = View.INVISIBLE

                        expGroup?.visibility = View.INVISIBLE
                        expNum2?.visibility = View.INVISIBLE
                        expUnit2?.visibility = View.INVISIBLE

                        tickectGroup?.visibility = if (showMoveTickec) View.INVISIBLE else View.VISIBLE
                        moveTicketIcon2?.visibility = if (showMoveTickec) View.INVISIBLE else View.VISIBLE
                        ticketNum2?.visibility = if (showMoveTickec) View.INVISIBLE else View.VISIBLE
                        ticketTitle2?.visibility = if (showMoveTickec) View.INVISIBLE else View.VISIBLE
                        ticketDesc2?.visibility = if (showMoveTickec) View.INVISIBLE else View.VISIBLE
                    } else {
                        showMoveTickec = true
                        tickectGroup?.visibility = if (showMoveTickec) View.INVISIBLE else View.VISIBLE
                        moveTicketIcon2?.visibility = if (showMoveTickec) View.INVISIBLE else View.VISIBLE
                        ticketNum2?.visibility = if (showMoveTickec) View.INVISIBLE else View.VISIBLE
                        ticketTitle2?.visibility = if (showMoveTickec) View.INVISIBLE else View.VISIBLE
                        ticketDesc2?.visibility = if (showMoveTickec) View.INVISIBLE else View.VISIBLE

                        expGroup?.visibility = View.INVISIBLE
                        expNum2?.visibility = View.INVISIBLE
                        expUnit2?.visibility = View.INVISIBLE

                        expBalanceGroup?.visibility = View.INVISIBLE
                        expUnit?.visibility = View.INVISIBLE
                        expNum?.visibility = View.INVISIBLE

                        tickectBalanceGroup?.visibility = if (!showMoveTickec) View.INVISIBLE else View.VISIBLE
                        moveTicketIcon?.visibility = if (!showMoveTickec) View.INVISIBLE else View.VISIBLE
                        redPocketIcon?.visibility = if (!showMoveTickec) View.INVISIBLE else View.VISIBLE
                        balanceNum?.visibility = if (!showMoveTickec) View.INVISIBLE else View.VISIBLE
                        balanceUnit?.visibility = if (!showMoveTickec) View.INVISIBLE else View.VISIBLE

                        ticketTitle?.visibility = if (!showMoveTickec) View.INVISIBLE else View.VISIBLE
                        ticketNum?.visibility = if (!showMoveTickec) View.INVISIBLE else View.VISIBLE
                        balanceDesc?.visibility = if (!showMoveTickec) View.INVISIBLE else View.VISIBLE
                        ticketDesc?.visibility = if (!showMoveTickec) View.INVISIBLE else View.VISIBLE
                    }

                    // Both ticket count fields get the same unsigned number whichever block is
                    // visible, so switching blocks needs no further text update.
                    ticketNum?.text = "${info.awardMovieTicket}"

                    ticketNum2?.text = "${info.awardMovieTicket}"

                    balanceNum?.text = "+${info.nickname}"

                    balanceUnit?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())

                    // amount still missing until the minimum withdrawal is reached
                    val showBalance = DecimalUtils.subtractDoubles(balanceInfo.withdrawMinMoney.toDouble(), info.balance)
                    // Only a positive difference produces a description, made of a decoded prefix,
                    // the number and a decoded suffix. For example, a result of 2.5 appends 2.5,
                    // while 0.0 or less clears the text.
                    if (showBalance > 0.0) {
                        balanceDesc?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + showBalance +
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    } else {
                        balanceDesc?.text = ""
                    }
                }

            }
        }


    }

    /**
     * Go path: the inherited resultCallback becomes the target for the rectangles reported in
     * dismissWithCallback.
     */
    @SensorsDataInstrumented
    private fun onGoClicked(it: View) {
        // This must be set before dismiss, because dismissWithCallback reads resultCallback2 when
        // it reports.
        resultCallback2 = resultCallback
        dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

    /**
     * Close path: the same rectangles go to the inherited permissionCallback instead of
     * resultCallback.
     */
    @SensorsDataInstrumented
    private fun onCloseClicked(it: View) {
        resultCallback2 = permissionCallback
        dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

}
