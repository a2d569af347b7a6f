/*
 * Full-screen tip overlay that, while it is being built, inflates its layout, swallows taps on the
 * tip area, wires the close button and sets the activity's navigation bar color. It reports a show
 * event to DramaTracker each time it is attached to a window, and a click event when the close
 * button is pressed. dismiss only forwards to the DismissListener, so the listener's holder
 * decides how the view is removed.
 */
package com.syvetor.drama.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.syvetor.drama.R
import unnamed.DramaItem
import unnamed.DramaTracker
import unnamed.StringDecoder

class NewUserTipUnlockSuccessView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleRes) {

    companion object {
        @JvmField
        val Label = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
    }

    interface DismissListener {
        fun onDismiss(selfView: View)
    }

    /**
     * If this is null, pressing close still records its click event but nothing is dismissed.
     */
    var dismissListener: DismissListener? = null

    private lateinit var rootView: View

    private val tipRootLayout by lazy {
        return@lazy rootView.findViewById<ViewGroup>(R.id.tip_root_cl)
    }

    private val closeView by lazy {
        return@lazy rootView.findViewById<View>(R.id.close_v)
    }

    private val animatorView: KSNewUserTipAnimatorView by lazy {
        return@lazy rootView.findViewById<KSNewUserTipAnimatorView>(R.id.animator_view)
    }

    /**
     * Uses the context when it is an Activity, otherwise asks ActivityUtils for one behind the
     * context, and may return null.
     */
    private val activity: Activity?
        get() {
            var resultActivity: Activity? = null
            if (context is Activity) {
                resultActivity = context as Activity
            }
            return resultActivity ?: ActivityUtils.getActivityByContext(context)
        }

    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.gz_drama_new_user_tip_kuaishou, this, true)
        // Consume clicks so they don't reach the views underneath
        tipRootLayout?.setOnClickListener { }
        // The click is tracked before dismiss, so the event goes out before the listener can tear
        // the view down.
        closeView?.setOnClickListener {
            trackPopupClickClose()
            dismiss()
        }

        // When no Activity is found, the navigation bar color is left unchanged.
        activity?.apply {
            BarUtils.setNavBarColor(this, ContextCompat.getColor(context, R.color.color_000000))
        }
    }

    /**
     * This runs on every attach, so removing and re-adding the view records another show event.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        trackShowPopup()
    }

    /**
     * Subtracts the animator's strokeWidth from the requested margin, so 100 with a stroke of 8.5
     * gives 91.5, which toInt truncates to 91. The animator's parent must be a ConstraintLayout,
     * or the cast fails.
     */
    fun setAnimatorTopMargin(marginTop: Int) {
        val lp = animatorView.layoutParams as ConstraintLayout.LayoutParams
        lp.topMargin = (marginTop - animatorView.strokeWidth).toInt()
        animatorView.layoutParams = lp
    }

    fun dismiss() {
        dismissListener?.onDismiss(this)
    }

    private fun trackShowPopup() {
        // Each report builds a fresh DramaItem with only dramaSourceType set, to 2, and passes 0
        // and an empty string as the fixed middle arguments.
        DramaTracker.trackPopupName(DramaItem().apply {
            dramaSourceType = 2
        }, StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        ), 0, "", StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        ))
    }

    private fun trackPopupClickClose() {
        DramaTracker.trackPopupClick(DramaItem().apply {
            dramaSourceType = 2
        }, StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        ), 0, "", StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        ), StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        ))
    }
}
