package unnamed

import android.view.View

/** The home holder's name for [MainFragmentHandler]: the event it posts once laid out, which the main page awaits. */
class AnimationHandler(view: View, offset: Int) : MainFragmentHandler(view, offset)
