package unnamed

import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.notification.DramaNotificationManagement

/**
 * Listener of DataCenter's config loads for the "continue watching" notification (the sign-in state; refreshes a notification that is showing):
 * hands the drama source type to the notification management.
 */
class LoginObserver(private val management: DramaNotificationManagement) : (Boolean) -> kotlin.Unit {
    override fun invoke(loaded: Boolean) {
        DataCenter.getInstance().loadDramaSourceType { management.handleLoginChanged(it) }
    }
}
