package unnamed

import com.syvetor.drama.notification.DramaNotificationRemoteViews

/** Watch-history answer for the notification: the first drama is bound, the result goes to the callback. */
class DramaListLoadCallback(
    private val remoteViews: DramaNotificationRemoteViews,
    private val callback: GuideCallback<Boolean>
) : (List<DramaItem>) -> Unit {
    override fun invoke(items: List<DramaItem>) {
        remoteViews.onDramaListLoaded(callback, items)
    }
}
