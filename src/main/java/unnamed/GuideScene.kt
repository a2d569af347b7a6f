package unnamed

import com.syvetor.drama.guide.GuideViewFragment

/** Callbacks of the guide's scenes, handed to the withdraw-guide group check. */
object GuideScene {

    /** Main scene: the guide was shown when the user is in the withdraw-guide group. */
    @JvmField
    val MAIN: (Boolean) -> Unit = { showed -> GuideViewFragment.onShowConfirmed(showed) }
}
