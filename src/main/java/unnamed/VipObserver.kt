package unnamed

import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.notification.DramaNotificationManagement

/**
 * Listener of DataCenter's config loads for the "continue watching" notification (the VIP/group state; shows the notification with sound):
 * hands the drama source type to the notification management.
 */
class VipObserver(private val management: DramaNotificationManagement) : (Boolean) -> kotlin.Unit {
    override fun invoke(loaded: Boolean) {
        DataCenter.getInstance().loadDramaSourceType { management.handleGroupChanged(it) }
    }
}
