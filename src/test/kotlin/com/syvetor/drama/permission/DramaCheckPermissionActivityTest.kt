package com.syvetor.drama.permission

import android.content.pm.PackageManager
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.router.PermissionCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.PermissionRequestCallback

/**
 * The storage/phone permission step of the start. The statement screen's texts are hidden strings (empty in
 * this build) and its first lines are set in bold over a fixed length, so the screen cannot draw its statement:
 * these tests take the screen's answers (the system's grant, a refusal) through the screen's own handlers.
 */
@RunWith(RobolectricTestRunner::class)
class DramaCheckPermissionActivityTest {

    private val heard = mutableListOf<String>()

    /** What the splash screen hands the main service. */
    private val splash = object : PermissionRequestCallback {
        override fun onRequestPermission() { heard.add("asked") }
        override fun onPermissionGranted() { heard.add("go on") }
    }

    /** The main service's permission check, as the splash screen calls it. */
    private fun checkPermission() {
        ComponentManager.getInstance().getMainBusinessService()!!.checkPermission(splash)
    }

    @Test
    fun withoutThePermissionsTheStartOpensTheScreenAndGoesOnWhenTheSystemGrantsThem() {
        val app = RuntimeEnvironment.getApplication()
        checkPermission()
        assertEquals(listOf("asked"), heard)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(DramaCheckPermissionActivity::class.java.name, started.component!!.className)

        // the system's answer reaches the screen, whose dispatcher (StoragePermissionHelper) lets the start go on
        val screen = Robolectric.buildActivity(DramaCheckPermissionActivity::class.java, started).get()
        screen.onRequestPermissionsResult(0, arrayOf(), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(screen.isFinishing)
        assertEquals(listOf("asked", "go on"), heard)
    }

    @Test
    fun aRefusalIsRememberedForADay() {
        val app = RuntimeEnvironment.getApplication()
        DramaCheckPermissionActivity.mDramaPermissionCallback = PermissionCallback(splash)
        val refused = Robolectric.buildActivity(DramaCheckPermissionActivity::class.java).get()
        refused.onStorageDenied()
        assertTrue(refused.isFinishing)
        assertEquals(listOf("go on"), heard)

        // within the day the start does not ask again ...
        assertFalse(DramaCheckPermissionActivity.needRequestPermission(app))
        checkPermission()
        assertEquals(listOf("go on", "go on"), heard)
        // ... and the screen, if opened, closes at once with the refusal
        val screen = Robolectric.buildActivity(DramaCheckPermissionActivity::class.java).setup().get()
        assertTrue(screen.isFinishing)
        assertEquals(listOf("go on", "go on", "go on"), heard)
    }
}
