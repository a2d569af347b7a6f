package unnamed

/** The splash screen's side of the permission step. */
interface PermissionRequestCallback {
    /** The permission screen is about to open. */
    fun onRequestPermission()

    /** The permission step is over; the start goes on. */
    fun onPermissionGranted()
}
