package unnamed

import android.view.View

/** A built ad view. */
open class AdView(val view: View?)
