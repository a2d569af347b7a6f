package unnamed

import android.app.Activity

/**
 * A float web window over the app's Activities (FloatWindow1: a window of its own; FloatWindow2: a view in
 * each Activity). Members a window has no use for do nothing.
 */
interface FloatWebViewController {
    fun show(activity: Activity)

    fun hide()

    /** Whether the window comes back on [activity] when it resumes: where it has been shown before. */
    fun shouldShow(activity: Activity): Boolean = isVisited(activity)

    fun isShowing(): Boolean = false

    fun canShow(activity: Activity): Boolean = false

    fun showRemind(activity: Activity, remindType: String) {}

    fun updateType(type: String) {}

    fun onResult(from: Int, subType: Int, resultExt: String) {}

    fun refresh(activity: Activity) {}

    fun destroy() {}

    fun remove(activity: Activity) {}

    fun onResume(activity: Activity) {}

    fun reload() {}

    fun onPageChange(activity: Activity, pageName: String) {}

    fun goBack(): Boolean = false

    fun sendResult(id: Int, code: Int, msg: String) {}

    fun onPageCreate(activity: Activity) {}

    fun isVisited(activity: Activity): Boolean = false

    fun onPageNameChanged(name: String) {}
}
