/*
 * Shows a retention offer in a dialog with an expiry time, an open-now price and a pay button, and
 * reports the user's choice through optional Runnable callbacks. The setters store values in
 * fields and also write to the TextViews once init has looked them up. Before that, the null-safe
 * calls do nothing and init applies the stored values. The close and cancel controls dismiss
 * before running their callback, while the pay button leaves the dialog open.
 */
package com.syvetor.drama.innerbuy

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.BarUtils
import com.syvetor.drama.R
import com.syvetor.drama.base.NavBarColor000000Dialog

import unnamed.StringDecoder

class DramaInnerPlayStayDialog(var activity: Activity) :
    NavBarColor000000Dialog(activity, R.style.drama_common_animation_dialog2) {
    /**
     * Kept in fields so values set before init can be applied once the views exist.
     */
    private var openNowPrice = ""
    private var expireTime = ""
    /**
     * Applied to the pay button only in onStart, not in init or in its setter.
     */
    private var buttonDesc = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private var expireTimeTv: TextView? = null
    private var openNowPriceTv: TextView? = null
    private var titleDescTv: TextView? = null
    private var sureTv: TextView? = null

    /**
     * Run right after the dialog is shown; each callback is optional and skipped when null.
     */
    var onShowCallback: Runnable? = null
    var onPayCallback: Runnable? = null
    var onLookGGUseCallback: Runnable? = null
    var onCloseCallback: Runnable? = null

    override fun callDismiss() {
        super.callDismiss()
    }

    override fun getLayoutResource(): Int {
        return R.layout.gz_drama_inner_play_stay_dialog
    }

    override fun init() {
        super.init()
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        expireTimeTv = findViewById(R.id.expire_time_tv)
        // Default text that stays in place when no expiry time has been set.
        expireTimeTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        titleDescTv = findViewById(R.id.title_desc_tv)
        openNowPriceTv = findViewById(R.id.open_now_price_tv)
        sureTv = findViewById(R.id.sure_tv)
        // 设置过期时间
        if (!TextUtils.isEmpty(expireTime)) {
            expireTimeTv?.text = expireTime
            // An expiry equal to the decoded constant blanks the subtitle; any other non-empty
            // value shows the decoded subtitle text.
            if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == expireTime) {
                titleDescTv?.text = ""
            } else {
                titleDescTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
        }
        openNowPriceTv?.text = openNowPrice
        findViewById<TextView>(R.id.title_tv)?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        findViewById<TextView>(R.id.free_drama_num_tv)?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        findViewById<TextView>(R.id.free_drama_num_tv_desc)?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        findViewById<TextView>(R.id.open_now_text_tv)?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        findViewById<TextView>(R.id.open_now_price_tv_unit)?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        findViewById<TextView>(R.id.sure_tv)?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        findViewById<TextView>(R.id.cancel_tv)?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        findViewById<View>(R.id.close_iv)?.setOnClickListener {
            dismiss()
            onCloseCallback?.run()
        }
        // Paying does not dismiss, so the pay callback decides whether the dialog closes.
        findViewById<View>(R.id.sure_tv)?.setOnClickListener {
            onPayCallback?.run()
        }
        findViewById<View>(R.id.cancel_tv)?.setOnClickListener {
            dismiss()
            onLookGGUseCallback?.run()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun show() {
        super.show()
        onShowCallback?.run()
    }

    override fun onStart() {
        super.onStart()
        window?.let {
            BarUtils.setNavBarColor(
                it,
                ContextCompat.getColor(it.context, R.color.color_000000)
            )
        }
        // Overwrites the button label each time the dialog starts, so a label passed to
        // setButtonDesc after showing appears only at the next start.
        sureTv?.text = buttonDesc;
    }

    /**
     * Unlike init, this applies the subtitle rule even when expireTime is empty, and it updates
     * the views directly when init has already run.
     */
    fun setExpireTime(expireTime: String) {
        this.expireTime = expireTime
        // 设置过期时间
        if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == expireTime) {
            titleDescTv?.text = ""
        } else {
            titleDescTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        expireTimeTv?.text = expireTime
    }

    fun setOpenNowPrice(price: String) {
        openNowPrice = price
        openNowPriceTv?.text = openNowPrice
    }

    fun setButtonDesc(buttonDesc: String) {
        this.buttonDesc = buttonDesc
    }
}
