package unnamed

import android.widget.FrameLayout

/** The layout the main screen hosts its fragment in. */
typealias FragmentHostLayout = FrameLayout
