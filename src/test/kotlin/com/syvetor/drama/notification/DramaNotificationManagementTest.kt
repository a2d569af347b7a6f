package com.syvetor.drama.notification

import android.content.Intent
import android.os.Looper
import com.syvetor.drama.datacenter.DataCenter
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.UserInfoManager

/**
 * The "continue watching" notification. observeVip → config answer → handleGroupChanged → showSoundNotification
 * runs up to NotificationHelper.notify, which fails: its NotificationManager is looked up under a hidden service
 * name (empty), so it is null. Before that the notification is built (registerReceiver2); here its click, as the
 * notification hands it on, opens the app. With a watched drama the click stops instead at the player's hidden route.
 */
@RunWith(RobolectricTestRunner::class)
class DramaNotificationManagementTest {

    @Test
    fun clickingTheNotificationOpensTheApp() {
        val app = RuntimeEnvironment.getApplication()
        DataCenter.getInstance().setCurrentDrama(null)   // nothing watched yet
        answerLogin()                                     // the drama list request waits for the device's sign-in
        val management = DramaNotificationManagement.getInstance()
        management.registerReceiver2()                    // builds the notification and its click
        val click = shadowOf(DramaNotificationManagement.getBuilder(management).build().contentIntent).savedIntent
        val activity = Robolectric.buildActivity(NotificationPolytechnicActivity::class.java, click).setup().get()
        // the drama list request fails on Volley's threads (no server): idle until the app is opened (bounded)
        val deadline = System.currentTimeMillis() + 10_000
        var started: Intent? = null
        while (started == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            started = shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity
            TimeUnit.MILLISECONDS.sleep(20)
        }
        assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)?.component, started?.component)
    }

    /** The device's login info as the account server hands it out (its data key is a hidden string). */
    private fun answerLogin() {
        val handle = UserInfoManager::class.java.getDeclaredMethod("handleLoginResponse", JSONObject::class.java)
        handle.isAccessible = true
        handle.invoke(UserInfoManager.getInstance(), JSONObject().put("", """{"userId":"u1"}"""))
    }
}
