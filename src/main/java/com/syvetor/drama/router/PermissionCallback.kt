package com.syvetor.drama.router

import com.syvetor.drama.permission.DramaCheckPermissionActivity
import unnamed.PermissionRequestCallback

/**
 * Tells the splash screen that the permission step is over, whether the user allowed or refused
 * (a refusal is remembered by the permission screen itself).
 */
class PermissionCallback(private val callback: PermissionRequestCallback?) :
    DramaCheckPermissionActivity.PermissionCallback {

    override fun onAllowed() {
        callback?.onPermissionGranted()
    }

    override fun onRejected() {
        callback?.onPermissionGranted()
    }
}
