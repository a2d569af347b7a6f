package unnamed

import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.notification.DramaNotificationManagement

/**
 * Listener of DataCenter's config loads once the notification was clicked: removes the notification unless the
 * drama source type or the H group keeps it.
 */
object AppStateObserver : (Boolean) -> kotlin.Unit {
    override fun invoke(loaded: Boolean) {
        DataCenter.getInstance().loadDramaSourceType { DramaNotificationManagement.onGroupResultNotify(it) }
    }
}
