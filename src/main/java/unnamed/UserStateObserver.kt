package unnamed

import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.notification.DramaNotificationManagement

/** DataCenter state listener: on a state change, shows the sound notification (via handleGroupChanged) unless the drama source type rules it out. */
class UserStateObserver(private val management: DramaNotificationManagement) : (Boolean) -> Unit {
    override fun invoke(changed: Boolean) {
        DataCenter.getInstance().loadDramaSourceType { sourceType -> management.handleGroupChanged(sourceType) }
    }
}
