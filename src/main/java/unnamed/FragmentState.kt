/*
 * Keeps page-tracking values alongside a fragment, with value equality over those values.
 * isFragmentInvalid reports whether currentFragment can still be used, judging by its activity and
 * attachment.
 */
package unnamed

import androidx.fragment.app.Fragment

class FragmentState(var fragment: Fragment) {
    var pages = 0
    var isLoaded = false
    var position = 0
    var offset = 0
    var title: String? = null
    var count = 0

    /**
     * Compares the six tracked values only and ignores fragment, so states of different fragments
     * with equal values are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FragmentState

        if (isLoaded != other.isLoaded) return false
        if (title != other.title) return false
        if (offset != other.offset) return false
        if (pages != other.pages) return false
        if (position != other.position) return false
        if (count != other.count) return false

        return true
    }

    override fun hashCode(): Int {
        var result = isLoaded.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + offset
        result = 31 * result + pages
        result = 31 * result + position
        result = 31 * result + count
        return result
    }
}

/**
 * Returns true when currentFragment is null or has no activity, its activity is destroyed, or it
 * is detached or not added.
 */
fun isFragmentInvalid(fragment: Fragment, currentFragment: Fragment?): Boolean {
    val activity = currentFragment?.activity ?: return true
    if (activity.isDestroyed) return true
    if (currentFragment.isDetached) return true
    if (!currentFragment.isAdded) return true
    return false
}
