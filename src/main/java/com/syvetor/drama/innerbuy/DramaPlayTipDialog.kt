/*
 * Shows a dialog that the back key and outside taps cannot close, with two clickable link ranges
 * in its body and two buttons that each queue a caller-supplied action. Callers set cancelRunnable
 * and agreeRunnable before showing it. init fills the views and wires the buttons. A tap requests
 * dismissal and stores the matching action in runnable. callDismiss runs the base dismissal and
 * then whatever runnable holds.
 */
package com.syvetor.drama.innerbuy

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.syvetor.basis.base.dialog.AnimationDialog
import com.syvetor.drama.R
import com.syvetor.drama.constant.DramaRouterPath
import com.syvetor.drama.util.DramaStringUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import unnamed.StringDecoder

class DramaPlayTipDialog(context: Context) : AnimationDialog(context) {

    /**
     * Run after dismissal when the cancel button was tapped; if it is null, nothing runs.
     */
    var cancelRunnable: Runnable? = null
    /**
     * Run after dismissal when the agree button was tapped.
     */
    var agreeRunnable: Runnable? = null
    // Chosen by the clicked button, run once the dialog has been dismissed
    private var runnable: Runnable? = null

    /**
     * Marks two ranges of the body text, each with a click span, a no-underline span and a color
     * span. Each range's start and end are lengths of separate strings, so setSpan throws
     * IndexOutOfBoundsException if an end comes before its start or past the text length.
     */
    private fun getVipAndSubscribeProtocolSpanB(): SpannableString {
        val vipAndSubscribeProtocol = SpannableString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val privacyStart = StringDecoder.decode(byteArrayOf(), byteArrayOf()).length
        val privacyEnd = StringDecoder.decode(byteArrayOf(), byteArrayOf()).length

        vipAndSubscribeProtocol.setSpan(
            PrivacyAgreementSpan(),
            privacyStart,
            privacyEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The inclusive start flag differs from the neighbouring spans, but a SpannableString's
        // text cannot be edited, so it changes nothing here.
        vipAndSubscribeProtocol.setSpan(
            DramaStringUtil.NoUnderlineSpan(),
            privacyStart,
            privacyEnd,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        vipAndSubscribeProtocol.setSpan(
            ForegroundColorSpan(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))),
            privacyStart,
            privacyEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val serviceStart = StringDecoder.decode(byteArrayOf(), byteArrayOf()).length
        val serviceEnd = StringDecoder.decode(byteArrayOf(), byteArrayOf()).length
        vipAndSubscribeProtocol.setSpan(
            ServiceAgreementSpan(),
            serviceStart,
            serviceEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        vipAndSubscribeProtocol.setSpan(
            DramaStringUtil.NoUnderlineSpan(),
            serviceStart,
            serviceEnd,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        vipAndSubscribeProtocol.setSpan(
            ForegroundColorSpan(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))),
            serviceStart,
            serviceEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return vipAndSubscribeProtocol
    }

    /**
     * Tapping the first range calls DramaRouterPath.jumpToDramaDetail and then reports the click
     * to the Sensors tracker.
     */
    class PrivacyAgreementSpan : ClickableSpan() {
        @SensorsDataInstrumented
        override fun onClick(widget: View) {
            DramaRouterPath.jumpToDramaDetail()
            SensorsDataAutoTrackHelper.trackViewOnClick(widget)
        }
    }

    class ServiceAgreementSpan : ClickableSpan() {
        @SensorsDataInstrumented
        override fun onClick(widget: View) {
            DramaRouterPath.jumpToWithdrawPage()
            SensorsDataAutoTrackHelper.trackViewOnClick(widget)
        }
    }

    /**
     * If no button was tapped, runnable is still null and dismissal runs no action.
     */
    override fun callDismiss() {
        super.callDismiss()
        runnable?.run()
    }

    override fun getLayoutResource(): Int {
        return R.layout.hh_drama_play_tip_dialog
    }

    override fun init() {
        setCancelable(false)
        // Every lookup is nullable, so a missing id turns the matching statements into no-ops
        // instead of a crash.
        val tvContent = findViewById<TextView?>(R.id.tv_content)
        val tvCancel = findViewById<TextView?>(R.id.tv_cancel)
        val tvAgree = findViewById<TextView?>(R.id.tv_agree)
        val tvTitle = findViewById<TextView?>(R.id.tv_title)

        tvTitle?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvContent?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        tvCancel?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvAgree?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        tvContent?.apply {
            text = getVipAndSubscribeProtocolSpanB()
            // Without LinkMovementMethod the ClickableSpans never receive taps, and the
            // transparent highlight hides the pressed-link background.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }

        tvCancel?.setOnClickListener {
            dismiss()
            // The action is stored after dismiss() is requested and is read only when callDismiss
            // runs.
            runnable = cancelRunnable
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        tvAgree?.setOnClickListener {
            dismiss()
            runnable = agreeRunnable
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
