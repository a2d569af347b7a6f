package com.syvetor.drama.router

import android.content.Intent
import android.os.Looper
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.util.UserGroupTestManager
import com.syvetor.main.MainActivity
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.CheckDigitUtils
import unnamed.MainEventHandler

/**
 * The main business service as the host (MainActivity, the config request) calls it.
 * Hidden strings: loadMainFragment builds the main fragment's route (and the web fragment's) from hidden strings,
 * so the route is lost and no fragment is handed to MainActivity; the extras key and the config's JSON keys are
 * empty, so the host's values travel under "".
 */
@RunWith(RobolectricTestRunner::class)
class DramaMainBusinessServiceTest {

    private val service get() = ComponentManager.getInstance().getMainBusinessService()!!

    @After
    fun tearDown() {
        EventBus.getDefault().removeAllStickyEvents()
        service.parseGroupConfig(JSONObject().put("", JSONObject().put("", "")))
        service.parseSwitchConfig(JSONObject().put("", JSONObject().put("", true)))
    }

    // MainActivity hands the service its start intent (loadMainFragment runs, its route is hidden); on resume
    // the main page is told which page the app was started for
    @Test
    fun theMainScreenIsToldThePageItWasStartedFor() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("", "2")
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("2", EventBus.getDefault().getStickyEvent(MainEventHandler::class.java)?.path)
    }

    // The server's group and switch answers reach the A/B manager the screens ask
    @Test
    fun theServersGroupsAndSwitchReachTheGroupManager() {
        val device = CheckDigitUtils.computeDeviceCheckDigit().toString()
        service.parseGroupConfig(JSONObject().put("", JSONObject().put("", device)))
        val manager = UserGroupTestManager.instance
        assertTrue(manager.isGroupEMatched())
        assertTrue(manager.isGroupGMatched())
        assertEquals(device, manager.channelCode)

        service.parseSwitchConfig(JSONObject().put("", JSONObject().put("", false)))
        assertFalse(manager.isEnabled())
        // an answer without the switch object leaves the switch as it is
        service.parseSwitchConfig(JSONObject())
        assertFalse(manager.isEnabled())
    }
}
