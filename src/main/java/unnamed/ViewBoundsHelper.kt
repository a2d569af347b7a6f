package unnamed

import android.view.View

/**
 * Utility for computing view bounds in window coordinates.
 *
 * Returns the view's position and dimensions as
 * [locationX, locationY, width, height], expressed in pixels,
 * or null if the view has no size yet.
 */
object ViewBoundsHelper {

    fun getViewRect(view: View): IntArray? {
        val locationArray = IntArray(2)

        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null
        }

        view.getLocationInWindow(locationArray)
        return intArrayOf(locationArray[0], locationArray[1], view.getWidth(), view.getHeight())
    }
}
