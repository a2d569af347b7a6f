package unnamed

import com.syvetor.drama.notification.DramaNotificationRemoteViews

/** The watch history for the notification: its first drama is shown. */
class DramaListLoadCallback(
    private val remoteViews: DramaNotificationRemoteViews,
    private val callback: GuideCallback<Boolean>
) : (List<DramaItem>) -> kotlin.Unit {
    override fun invoke(data: List<DramaItem>) {
        remoteViews.onDramaListLoaded(callback, data)
    }
}
