package com.syvetor.drama.play.ks

import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.hh.pangle.center.PangleContentADHelper
import com.hh.pangle.loader.DramaKSLoader
import com.kwad.sdk.api.tube.KSTubeChannelData
import com.syvetor.drama.R
import com.syvetor.basis.componentprovider.thridggsdk.drama.ks.GZKsContentPage
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.datacenter.SignedInConfig
import com.syvetor.drama.play.DramaPlayActivity
import org.junit.After
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.DramaCover

@RunWith(RobolectricTestRunner::class)
class KSDramaPlayFragmentTest {

    @After
    fun forgetRequest() = DataCenter.instance.setDramaPlayRequest(null)

    /** The KS play page, by its route, of the drama picked on the Kuaishou tube page. */
    private fun open(): KSDramaPlayFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tube = KSTubeChannelData().apply { tubeId = 5; tubeName = "five"; totalEpisodeCount = 10; freeEpisodeCount = 3 }
        DramaPlayActivity.startDramaPlayWithRequest(activity, DramaKSLoader.convertChannelData(tube)!!)
        ShadowLooper.idleMainLooper()

        val fragment = ARouter.getInstance().build("/Drama/KSDramaPlayFragment").navigation() as KSDramaPlayFragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()
        return fragment
    }

    // The drama picked on the Kuaishou tube page goes to DramaPlayActivity.startDramaPlayWithRequest (its route
    // is a hidden string, so the activity itself is not reached); the KS play page, by its route, opens the
    // Kuaishou play page of that drama in its container
    @Test
    fun playPageShowsTheKuaishouPageOfThePickedDrama() {
        val fragment = open()

        assertNotNull(fragment.childFragmentManager.findFragmentById(R.id.fl_container))
    }

    // An episode counts as watched after the config's share of it; a pause keeps the time still to watch, less the
    // time played since the episode started (the Kuaishou page's video events, as the content loader hands them on)
    @Test
    fun aPauseKeepsTheTimeLeftToWatch() {
        val fragment = openHalfCountsAsWatched()
        val videos = videoListener()

        videos.onVideoPlayStart(episode)
        ShadowLooper.idleMainLooper()
        assertEquals(5_000L, fragment.currentViewFinishEpisode)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        videos.onVideoPlayPaused(episode)

        assertEquals(4_000L, fragment.currentViewFinishEpisode)
    }

    // The finish report goes once the episode's watched share has played; pausing and resuming the same episode
    // after that leaves no finish report to send again
    @Test
    fun theFinishReportOfAnEpisodeIsNotSentAgainAfterAPause() {
        val fragment = openHalfCountsAsWatched()
        val videos = videoListener()

        videos.onVideoPlayStart(episode)
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        videos.onVideoPlayPaused(episode)
        videos.onVideoPlayResume(episode)

        assertNull(fragment.viewDramaFinishRunnable)
    }

    /** An episode of 10 s of the picked drama. */
    private val episode = DramaCover().apply { totalDuration = 10_000; builder = DramaCover.Builder().apply { dramaId = 5; episodeIndex = 1; episodeLabel = "1" } }

    /** The KS play page, with a config whose episodes count as watched after half of them. */
    private fun openHalfCountsAsWatched(): KSDramaPlayFragment {
        SignedInConfig.parse("""{"configInfo":{"viewFinishEpisodeRatio":0.5}}""")
        return open()
    }

    /** The video events of the Kuaishou page, as the content loader hands them on to the play page. */
    private fun videoListener(): GZKsContentPage.VideoListener {
        val loader = PangleContentADHelper::class.java.getDeclaredField("dramaKsLoader").apply { isAccessible = true }
            .get(PangleContentADHelper.getInstance())
        return DramaKSLoader::class.java.getDeclaredField("videoListener").apply { isAccessible = true }
            .get(loader) as GZKsContentPage.VideoListener
    }
}
