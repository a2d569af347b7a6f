package unnamed

import android.view.View

/** EventBus event: play the guide animation on this view, offset by the given pixels. */
class AnimationHandler(val view: View, val offset: Int)
