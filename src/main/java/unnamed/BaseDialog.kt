package unnamed

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import com.syvetor.drama.R

/**
 * A reward dialog: the layout of [getLayoutId], [initView] once it is set, [onShown] once shown and laid out,
 * [onDialogDismiss] after it was closed. [show] hands it the reward to show and the listeners for its
 * confirm and close buttons (both get the window positions the dialog measured).
 */
abstract class BaseDialog(activity: Activity) : Dialog(activity, R.style.drama_common_animation_dialog2) {

    private var rewardInfo: RewardInfo? = null
    private var confirmListener: ((IntArray?, IntArray?) -> Unit)? = null
    private var closeListener: ((IntArray?, IntArray?) -> Unit)? = null

    /** The reward a success dialog shows; the fly-in onto the balance takes it as the user's balance bean. */
    class RewardInfo : UserInfo2() {
        @JvmField
        var showBalance: Boolean = false
        @JvmField
        var type: String? = null
        @JvmField
        var reward: Long = 0L
        @JvmField
        var rewardMoney: Double = 0.0
    }

    abstract fun getLayoutId(): Int

    open fun initView() {}

    open fun onShown() {}

    open fun onDialogDismiss() {}

    fun getRewardInfo(): RewardInfo? = rewardInfo

    fun getConfirmListener(): ((IntArray?, IntArray?) -> Unit)? = confirmListener

    fun getCloseListener(): ((IntArray?, IntArray?) -> Unit)? = closeListener

    fun show(
        info: RewardInfo,
        onConfirm: ((IntArray?, IntArray?) -> Unit)?,
        onClose: ((IntArray?, IntArray?) -> Unit)?
    ) {
        rewardInfo = info
        confirmListener = onConfirm
        closeListener = onClose
        show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView()
    }

    override fun show() {
        super.show()
        window?.decorView?.post {
            if (isShowing) onShown()
        }
    }

    override fun dismiss() {
        val wasShowing = isShowing
        super.dismiss()
        if (wasShowing) onDialogDismiss()
    }
}
