package unnamed

import android.app.Activity

import com.syvetor.drama.R

abstract class PermissionDialog(activity: Activity) :
    unnamed.NavBarDialog(activity, R.style.drama_common_animation_dialog2) {
    var resultCallback: ((IntArray?, IntArray?) -> Unit)? = null
    var permissionCallback: ((IntArray?, IntArray?) -> Unit)? = null
    var listener: UserInfo2? = null

    // Shows the dialog for the tickets and balance of the bean
    fun show(bean: UserInfo2) {
        listener = bean
        show()
    }
}
