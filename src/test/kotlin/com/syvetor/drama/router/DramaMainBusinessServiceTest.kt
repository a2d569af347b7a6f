package com.syvetor.drama.router

import com.syvetor.basis.componentprovider.ComponentManager
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J03: the host finds the app's main business service through its @Route provider. */
@RunWith(RobolectricTestRunner::class)
class DramaMainBusinessServiceTest {

    @Test
    fun theHostIsHandedTheDramaMainBusinessService() {
        val service = ComponentManager.getInstance().getMainBusinessService()
        assertTrue(service is DramaMainBusinessService)
        // the app state and debug lookups go to the same service
        assertSame(service, ComponentManager.getInstance().getAppStateProvider())
        assertSame(service, ComponentManager.getInstance().getDebugProvider())
    }
}
