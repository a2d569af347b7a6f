package unnamed

import androidx.fragment.app.Fragment

object FragmentStateUtil {

    /** True when the fragment is no longer usable (no activity, destroyed, detached or not added). */
    @JvmStatic
    fun isInvalid(fragment: Fragment): Boolean = isFragmentInvalid(fragment, fragment)
}
