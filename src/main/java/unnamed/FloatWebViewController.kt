package unnamed

import android.app.Activity

/**
 * A floating web page laid over the app's activities. show/hide are what every window does; the other
 * events have empty defaults and a window overrides the ones it handles.
 */
interface FloatWebViewController {
    fun show(activity: Activity)

    fun hide()

    /** Whether the window should come up on this activity as it resumes. */
    fun shouldShow(activity: Activity): Boolean = canShow(activity)

    fun canShow(activity: Activity): Boolean = false

    fun isShowing(): Boolean = false

    fun isVisited(activity: Activity): Boolean = false

    fun showRemind(activity: Activity, remindType: String) {}

    fun updateType(type: String) {}

    fun onResult(from: Int, subType: Int, resultExt: String) {}

    fun sendResult(id: Int, code: Int, msg: String) {}

    fun refresh(activity: Activity) {}

    fun reload() {}

    fun goBack(): Boolean = false

    fun remove(activity: Activity) {}

    fun destroy() {}

    fun onPageCreate(activity: Activity) {}

    fun onResume(activity: Activity) {}

    fun onPageChange(activity: Activity, pageName: String) {}

    fun onPageNameChanged(name: String) {}
}
