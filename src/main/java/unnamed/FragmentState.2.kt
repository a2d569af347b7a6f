package unnamed

import androidx.fragment.app.Fragment

fun isFragmentInvalid(fragment: Fragment, currentFragment: Fragment?): Boolean {
    val activity = currentFragment?.activity ?: return true
    if (activity.isDestroyed) return true
    if (currentFragment.isDetached) return true
    if (!currentFragment.isAdded) return true
    return false
}
