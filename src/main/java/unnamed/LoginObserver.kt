package unnamed

import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.notification.DramaNotificationManagement

/** DataCenter state listener: on a state change, refreshes a shown notification silently (via handleLoginChanged) unless the drama source type rules it out. */
class LoginObserver(private val management: DramaNotificationManagement) : (Boolean) -> Unit {
    override fun invoke(changed: Boolean) {
        DataCenter.getInstance().loadDramaSourceType { sourceType -> management.handleLoginChanged(sourceType) }
    }
}
