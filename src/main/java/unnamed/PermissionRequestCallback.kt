package unnamed

/** What the splash screen hears from the main service's permission check. */
interface PermissionRequestCallback {
    fun onRequestPermission()
    fun onPermissionGranted()
}
