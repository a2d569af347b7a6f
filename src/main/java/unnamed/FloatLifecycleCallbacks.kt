package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Passes activity creation and resume on to the floating web window while it is shown. */
class FloatLifecycleCallbacks(private val controller: FloatWebViewController) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        controller.onPageCreate(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        controller.onResume(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
