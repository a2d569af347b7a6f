package com.syvetor.drama.debug

import org.robolectric.RuntimeEnvironment
import com.syvetor.drama.constant.DramaRouterPath
import com.yao.guang.debugtools.model.subitem.DebugModelItemButtonFac
import com.yao.guang.debugtools.model.subitem.DebugModelItemEditFac
import com.yao.guang.debugtools.model.subitem.DebugModelItemSwitchFac
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The drama component's debug panel model (switch, float-window URL, "upload all dramas", eCPM). */
@RunWith(RobolectricTestRunner::class)
class DramaDebugTest {

    @Test
    fun theModelOffersTheSwitchTheFloatUrlTheUploadAndTheEcpm() {
        val app = RuntimeEnvironment.getApplication()
        val model = DramaDebug.buildDebugModel()
        assertEquals(app, model.context)
        val items = model.items
        assertEquals(4, items.size)
        val switch = (items[0] as DebugModelItemSwitchFac.DebugModelItemSwitch).setting
        val floatUrl = (items[1] as DebugModelItemEditFac.DebugModelItemEdit).setting
        assertTrue(items[2] is DebugModelItemButtonFac.DebugModelItemButton)
        val ecpm = (items[3] as DebugModelItemEditFac.DebugModelItemEdit).setting

        // nothing set: switch off, the float window shows the welfare page, no eCPM override
        assertFalse(switch.defaultValue())
        assertTrue(switch.canClick())
        assertEquals(DramaRouterPath.rewardRoute, floatUrl.defaultValue())
        assertEquals("", ecpm.defaultValue())

        // a release build keeps no debug values (its debug store is off): the panel still shows the defaults
        assertTrue(floatUrl.onChangeValue(app, "https://h5.test/float"))
        assertTrue(ecpm.onChangeValue(app, "120"))
        assertEquals(DramaRouterPath.rewardRoute, floatUrl.defaultValue())
        assertEquals("", DramaDebug.getFloatWindowUrl())
        assertEquals("", ecpm.defaultValue())
    }
}
