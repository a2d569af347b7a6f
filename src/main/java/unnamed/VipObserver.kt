package unnamed

import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.notification.DramaNotificationManagement

/** DataCenter state listener: on a state change, shows the vibrate notification (via handleSecondaryChanged) unless the drama source type rules it out. */
class VipObserver(private val management: DramaNotificationManagement) : (Boolean) -> Unit {
    override fun invoke(changed: Boolean) {
        DataCenter.getInstance().loadDramaSourceType { sourceType -> management.handleSecondaryChanged(sourceType) }
    }
}
