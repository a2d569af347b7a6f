package com.syvetor.drama.play.inner

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.syvetor.drama.R
import com.syvetor.drama.play.DramaPlayActivity
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import unnamed.DramaInfo
import unnamed.DramaItem

@RunWith(RobolectricTestRunner::class)
class InnerDramaPlayFragmentTest {

    // The own player, opened by its route, gets the drama the presenter answers with (its drama id comes in
    // under a hidden key, so the request itself finds nothing): it lists the episodes and plays the first; a locked
    // one is handed to the host to unlock, and plays once the reward arrives
    @Test
    fun playsOpenEpisodesAndAsksTheHostToUnlockLockedOnes() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ARouter.getInstance().build("/Drama/InnerDramaPlayFragment").navigation() as InnerDramaPlayFragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val calls = mutableListOf<String>()
        fragment.dramaPlayCallBack = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DramaPlayActivity.PlayCallback::class.java)) { _, m, a ->
            if (m.name == "onVideoPlay" || m.name == "onEpisodeLocked") calls.add(m.name + " " + (a[0] as? DramaItem.Episode)?.episodeIndex.let { it ?: a[0] })
            null
        } as DramaPlayActivity.PlayCallback
        ShadowLooper.idleMainLooper()

        val drama = DramaItem().apply {
            gzdpDrama = DramaInfo().apply { dramaId = 3; title = "three"; description = "d"; total = 4; current = 1; urlPattern = "v" }
            episodes = (1..4).map { DramaItem.Episode.create(it, it > 2) }
        }
        fragment.requestDramaDetailResult(drama)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val playView = fragment.requireView().findViewById<InnerDramaPlayView>(R.id.inner_drama_play_view)
        assertEquals(4, playView.findViewById<ViewPager2>(R.id.video_vp).adapter!!.itemCount)

        playView.switchEpisode(3)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        fragment.dramaRewardArrived(drama.getEpisode(3), null)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(listOf("onVideoPlay 1", "onEpisodeLocked 3", "onVideoPlay 3"), calls)
    }
}
