package unnamed

import android.content.Context
import android.view.ViewGroup

/** Builds the view an ad is shown in. */
fun interface AdViewFactory {
    fun create(context: Context?, parent: ViewGroup?): AdView
}
