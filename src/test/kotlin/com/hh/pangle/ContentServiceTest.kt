package com.hh.pangle

import com.bytedance.sdk.dp.DPContentStore
import com.bytedance.sdk.dp.DPDrama
import com.syvetor.basis.componentprovider.ComponentManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import unnamed.DramaInfo

@RunWith(RobolectricTestRunner::class)
class ContentServiceTest {

    @After
    fun clearStore() = DPContentStore.clear()

    // The host asks the drama service that ComponentManager hands out; it starts the content SDK and answers
    // with the dramas the SDK holds, as the app's DramaInfo
    @Test
    fun dramaServiceAnswersWithTheSdkDramas() {
        DPContentStore.addDrama(DPDrama().apply { id = 7; title = "seven"; total = 20 })
        DPContentStore.addDrama(DPDrama().apply { id = 9; title = "nine"; total = 12 })
        var answer: List<DramaInfo>? = null
        ComponentManager.getInstance().getDramaService()
            .requestDramaList(RuntimeEnvironment.getApplication(), mutableListOf(9L)) { answer = it }
        ShadowLooper.idleMainLooper()

        assertEquals(listOf(9L), answer!!.map { it.dramaId })
        assertEquals("nine", answer!![0].title)
    }

    // The whole catalogue is read page by page; a page the SDK fails to answer is told as a failure (null), not as
    // the end of the catalogue
    @Test
    fun aFailedCataloguePageIsToldAsAFailure() {
        DPContentStore.addDrama(DPDrama().apply { id = 7; title = "seven"; total = 20 })
        DPContentStore.setError(500, "down")
        var answer: List<DramaInfo>? = emptyList()
        ComponentManager.getInstance().getDramaService().requestAllDramas(RuntimeEnvironment.getApplication()) { answer = it }
        ShadowLooper.idleMainLooper()

        assertNull(answer)
    }
}
