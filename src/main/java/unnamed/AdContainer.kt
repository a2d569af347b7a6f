package unnamed

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

/** What an ad slot needs: its id, where the ad goes and who hears its events. */
class AdContainer {
    var id: String? = null
    var adKey: String? = null
    var context: Context? = null
    var activity: Activity? = null
        set(value) {
            field = value
            if (context == null) context = value
        }
    var viewGroup: ViewGroup? = null
    var factory: AdViewFactory? = null
    var extras: Map<String, Any?>? = null
    var listener: AdListener? = null

    fun setSlotId(slotId: String?) {
        id = slotId
    }

    fun setLayout(layout: ViewGroup?) {
        viewGroup = layout
    }
}
