package com.hh.pangle.provider

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.dp.DPContentStore
import com.bytedance.sdk.dp.DPDrama
import com.kwad.sdk.api.KsContentStore
import com.kwad.sdk.api.tube.KSTubeChannelData
import com.syvetor.basis.componentprovider.ComponentManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.DpWidget
import unnamed.DramaDetail
import unnamed.DramaDetailListener2
import unnamed.DramaInfo

/** J32: the content service, as ComponentManager hands it out, serves what the content SDKs hold through the app's loaders. */
@RunWith(RobolectricTestRunner::class)
class ThirdGGSdkServiceTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun fill() {
        DPContentStore.clear()
        KsContentStore.clear()
        DPContentStore.addDrama(dpDrama(11, "Spring river"))
        DPContentStore.addDrama(dpDrama(12, "Night market"))
        KsContentStore.addTube(tube(21, "Harbour lights"))
        KsContentStore.addTube(tube(22, "Paper boats"))
    }

    @After
    fun clear() {
        DPContentStore.clear()
        KsContentStore.clear()
    }

    @Test
    fun servesDramasEpisodesAndWidgetsOfTheSdks() {
        val dramas = ComponentManager.getInstance().getDramaService()

        var byIds: List<DramaInfo>? = null
        dramas.requestDramaList(context, mutableListOf(12L)) { byIds = it }
        var all: List<DramaInfo>? = null
        dramas.requestAllDramas(context) { all = it }
        var detail: DramaInfo? = null
        dramas.requestDramaDetail(context, 11L) { detail = it }
        var episodes: List<DramaDetail>? = null
        dramas.requestDramaEpisodes(context, 7L, 1, 10) { episodes = it }
        ShadowLooper.idleMainLooper()

        assertEquals(listOf("Night market"), byIds!!.map { it.title })
        assertEquals(listOf(11L, 12L), all!!.map { it.dramaId })
        assertEquals("Spring river", detail!!.title)
        assertEquals(listOf("Harbour lights", "Paper boats"), episodes!!.map { it.tubeName })

        // the drama-detail widget: moving to a blocked episode asks the app's listener for the unlock ad first
        val events = mutableListOf<String>()
        val listener = object : DramaDetailListener2() {
            override fun shouldBlockEpisode(drama: DramaInfo?, episodeIndex: Int, params: MutableMap<String, Any>?) = episodeIndex > 2

            override fun onAdRequested(drama: DramaInfo?, callback: AdCallback?, params: MutableMap<String, Any>?) {
                events.add("ad for ${drama?.title}")
                callback?.onDramaRewardArrived()
            }

            override fun onEpisodeUpdated(index: Int, params: MutableMap<String, Any>?) {
                events.add("episode $index")
            }
        }
        var widget: DpWidget? = null
        dramas.createDramaDetailWidget(context, detail!!, 0, 0, null, listener) { widget = it }
        ShadowLooper.idleMainLooper()
        assertNotNull(widget!!.fragment)
        widget!!.setCurrentDramaIndex(3)
        assertEquals(listOf("ad for Spring river", "episode 3"), events)
        assertEquals(3, widget!!.currentDramaIndex)
    }

    private fun dpDrama(id: Long, title: String) = DPDrama().apply {
        this.id = id
        this.title = title
        total = 20
    }

    private fun tube(id: Long, name: String) = KSTubeChannelData().apply {
        tubeId = id
        tubeName = name
        totalEpisodeCount = 30
        freeEpisodeCount = 5
    }
}
