package unnamed

import android.content.Context
import android.view.ViewGroup

/** Builds an [AdView] with an [AdViewFactory]. */
class AdViewBuilder(private val context: Context?, private val parent: ViewGroup?, private val factory: AdViewFactory) {
    fun build(): AdView = factory.create(context, parent)
}
