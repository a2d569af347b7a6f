/*
 * Shows a floating popup through FloatWebViewController each time an activity resumes and
 * qualifies. The controller's own shouldShow check is tried first. Failing that, a
 * BaseTitleBarActivity qualifies when its class name contains a decoded marker, ignoring case. The
 * other lifecycle callbacks do nothing.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.syvetor.basis.base.activity.BaseTitleBarActivity

class PopupLifecycleCallbacks (private val popupManager: FloatWebViewController): Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(activity: Activity) {
        if (popupManager.shouldShow(activity)) {
            popupManager.show(activity)
            // This return keeps an activity that passes both checks from being shown twice.
            return
        }

        if (activity is BaseTitleBarActivity) {
            // Class.getName gives the fully qualified binary name, so the marker can match any
            // part of the package or the class name.
            val canonicalName = activity.javaClass.name
            val nameMarker = StringDecoder.decode(
                keyBytes = byteArrayOf(), cipherBytes = byteArrayOf()
            )
            if (canonicalName.contains(nameMarker, true)) {
                popupManager.show(activity)
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityDestroyed(activity: Activity) {}
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
