/*
 * Shows a non-cancelable award dialog and hands the window positions of its red pocket and
 * experience images to a callback when it is dismissed. initView binds the views and picks a
 * result callback for each button. onStart fills the texts from the inherited listener and from
 * the description and buttonText fields. onSizeChanged measures both images and starts the balance
 * view's animation, and onDismissed measures again and calls resultCallback. Set animateEnabled,
 * description and buttonText before the dialog starts, since onStart reads them.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.syvetor.drama.R
import com.syvetor.drama.play.DramaBalanceView

class RedPocketSuccessDialog(activity: Activity) : PermissionDialog(activity) {
    override val layoutId: Int
        get() = R.layout.gz_drama_new_user_red_pocket_success_dialog

    private var rootContainer: ViewGroup? = null
    private var titleImage: ImageView? = null
    private var redPocketImage: ImageView? = null
    private var balanceNumText: TextView? = null
    private var balanceUnitText: TextView? = null
    private var expImage: ImageView? = null
    private var expNumText: TextView? = null
    private var expUnitText: TextView? = null
    private var balanceDescText: TextView? = null
    private var goText: TextView? = null
    private var animContainer: ViewGroup? = null
    private var balanceView: DramaBalanceView? = null

    /**
     * Each rect holds left, top, width and height in window coordinates, or null when the view had
     * no size at the time it was measured.
     */
    private var redPocketRect: IntArray? = null
    private var expRect: IntArray? = null

    /**
     * When true, the experience row is shown, measured and passed to the animation; otherwise
     * expRect stays null.
     */
    var animateEnabled = false

    var description: String = ""

    var buttonText: String = ""

    // the host's answer to the go button (the close button answers through permissionCallback)
    var onGoClick: ((redPocketRect: IntArray?, expRect: IntArray?) -> Unit)? = null

    override fun initView() {
        super.initView()
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        rootContainer = findViewById(R.id.container)
        titleImage = findViewById(R.id.iv_title)
        redPocketImage = findViewById(R.id.iv_red_pocket)
        balanceNumText = findViewById(R.id.tv_balance_num)
        balanceUnitText = findViewById(R.id.tv_balance_unit)
        expImage = findViewById(R.id.iv_exp)
        expNumText = findViewById(R.id.tv_exp_num)
        expUnitText = findViewById(R.id.tv_exp_unit)
        balanceDescText = findViewById(R.id.tv_balance_desc)
        goText = findViewById(R.id.iv_go)
        goText?.text = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
        balanceUnitText?.text = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
        balanceDescText?.text = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
        // This only selects the callback; onDismissed invokes it, so the positions are taken at
        // dismissal.
        goText?.setOnClickListener {
            resultCallback = onGoClick
            dismiss()
        }
        findViewById<View?>(R.id.iv_close)?.setOnClickListener {
            resultCallback = permissionCallback
            dismiss()
        }

        balanceView = findViewById(R.id.drama_balance_view)
        balanceView?.setBalanceEnabled(false)

        animContainer = findViewById(R.id.fl_ani)
    }


    /**
     * Returns null for a view not yet laid out; for example, a view at window position 40, 300
     * sized 200 by 120 yields 40, 300, 200, 120.
     */
    private fun getViewRect(view: View): IntArray? {
        val tmp = IntArray(2)
        var regionInWindow: IntArray? = null
        if (view.width > 0 && view.height > 0) {
            view.getLocationInWindow(tmp)
            regionInWindow = intArrayOf(tmp[0], tmp[1], view.width, view.height)
        }
        return regionInWindow
    }

    override fun onDismissed() {
        // A view with no size at this point replaces an earlier rect with null.
        redPocketImage?.let { redPocketRect = getViewRect(it) }
        if (animateEnabled) {
            expImage?.let { expRect = getViewRect(it) }
        }

        // Nothing is called when resultCallback is null.
        resultCallback?.invoke(redPocketRect, expRect)

        super.onDismissed()
    }

    @SuppressLint("")
    override fun onStart() {
        super.onStart()

        // Without a listener the amount rows keep their layout values, while the description and
        // button text below are still set.
        listener?.also {
            balanceNumText?.text ="+"+it.nickname
            balanceUnitText?.text = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
            if (animateEnabled) {
                expImage?.visibility = View.VISIBLE
                expNumText?.visibility = View.VISIBLE
                expUnitText?.visibility = View.VISIBLE
                expNumText?.text = "+" + it.awardExp
                expUnitText?.text = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
            } else {
                expImage?.visibility = View.GONE
                expNumText?.visibility = View.GONE
                expUnitText?.visibility = View.GONE
            }
        }

        // An empty description or button text falls back to a fixed string.
        if (description.isNotEmpty()) {
            balanceDescText?.text = description
        } else {
            balanceDescText?.text = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
        }


        // This replaces the button text set in initView each time the dialog starts.
        if (buttonText.isNotEmpty()) {
            goText?.text = buttonText
        } else {
            goText?.text = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
        }
    }


    override fun onSizeChanged() {
        super.onSizeChanged()

        if (animateEnabled) {
            expImage?.apply {
                expRect = getViewRect(this)
            }
        }

        redPocketImage?.apply {
            redPocketRect = getViewRect(this)
        }

        // The animation plays only when both the listener and the container exist; either rect may
        // still be null.
        listener?.also { it ->
            animContainer?.also { itFl ->

                balanceView?.playAnimation(itFl, expRect, redPocketRect, it)

            }

        }


    }

}
