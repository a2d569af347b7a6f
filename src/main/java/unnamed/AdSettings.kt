package unnamed

import android.content.Context
import android.view.ViewGroup

/** Display settings of an ad: where it goes, how its view is built, extra parameters. */
class AdSettings {
    var viewGroup: ViewGroup? = null
    var viewFactory: ((Int, Context?, ViewGroup?, AdViewOptions?) -> AdView)? = null
    var extras: Map<String, Any?>? = null
}
