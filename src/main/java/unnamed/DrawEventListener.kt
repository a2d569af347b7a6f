package unnamed

import com.bytedance.sdk.dp.IDPDrawListener

/** Events of the draw (vertical video) widget: keeps the holder's current page up to date for paging. */
class DrawEventListener(
    private val pagerController: PagerController,
    private val holder: DrawWidgetFactory.DrawWidgetHolder
) : IDPDrawListener() {
    override fun onDPPageChange(position: Int, map: MutableMap<String, Any>?) {
        holder.currentPage = position
    }
}
