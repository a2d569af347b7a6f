package com.syvetor.drama.play.inner

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.syvetor.drama.R
import com.syvetor.drama.play.DramaPlayActivity
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import unnamed.DramaInfo
import unnamed.DramaItem

@RunWith(RobolectricTestRunner::class)
class InnerDramaPlayFragmentTest {

    private val drama = DramaItem().apply {
        gzdpDrama = DramaInfo().apply { dramaId = 3; title = "three"; description = "d"; total = 4; current = 1; urlPattern = "v" }
        episodes = (1..4).map { DramaItem.Episode.create(it, it > 2) }
    }

    /** The own player, opened by its route in [screen], given [drama] as the presenter answers it. */
    private fun open(screen: ActivityController<FragmentActivity>, calls: MutableList<String> = mutableListOf()): InnerDramaPlayFragment {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        val fragment = ARouter.getInstance().build("/Drama/InnerDramaPlayFragment").navigation() as InnerDramaPlayFragment
        screen.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.dramaPlayCallBack = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DramaPlayActivity.PlayCallback::class.java)) { _, m, a ->
            if (m.name == "onVideoPlay" || m.name == "onEpisodeLocked") calls.add(m.name + " " + (a[0] as? DramaItem.Episode)?.episodeIndex.let { it ?: a[0] })
            null
        } as DramaPlayActivity.PlayCallback
        ShadowLooper.idleMainLooper()
        fragment.requestDramaDetailResult(drama)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return fragment
    }

    // The own player, opened by its route, gets the drama the presenter answers with (its drama id comes in
    // under a hidden key, so the request itself finds nothing): it lists the episodes and plays the first; a locked
    // one is handed to the host to unlock, and plays once the reward arrives
    @Test
    fun playsOpenEpisodesAndAsksTheHostToUnlockLockedOnes() {
        val calls = mutableListOf<String>()
        val fragment = open(Robolectric.buildActivity(FragmentActivity::class.java).setup(), calls)
        val playView = fragment.requireView().findViewById<InnerDramaPlayView>(R.id.inner_drama_play_view)
        assertEquals(4, playView.findViewById<ViewPager2>(R.id.video_vp).adapter!!.itemCount)

        playView.switchEpisode(3)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        fragment.dramaRewardArrived(drama.getEpisode(3), null)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(listOf("onVideoPlay 1", "onEpisodeLocked 3", "onVideoPlay 3"), calls)
    }

    // Leaving the screen pauses the episode; coming back goes on from where it stopped
    @Test
    fun aPausedEpisodeGoesOnWhereItStopped() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val playView = open(screen).requireView().findViewById<InnerDramaPlayView>(R.id.inner_drama_play_view)
        val seekTo = playView.currentPosition + 300
        playView.seekTo(seekTo)
        ShadowLooper.idleMainLooper()

        screen.pause().resume()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)

        assertTrue(playView.currentPosition > seekTo)
    }

    // A page whose view is made again (in a pager or back stack) shows the drama in its new views
    @Test
    fun aRecreatedPageShowsTheDramaInItsNewViews() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val fragment = open(screen)
        val fragments = screen.get().supportFragmentManager
        fragments.beginTransaction().detach(fragment).commitNow()
        fragments.beginTransaction().attach(fragment).commitNow()

        fragment.requestDramaDetailResult(drama)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        assertEquals("three", fragment.requireView().findViewById<TextView>(R.id.drama_title).text.toString())
    }
}
