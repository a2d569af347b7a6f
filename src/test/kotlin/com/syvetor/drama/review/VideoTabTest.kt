package com.syvetor.drama.review

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.syvetor.drama.R
import com.syvetor.drama.video.VideoRecyclerView
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class VideoTabTest {

    private fun open(path: String): Fragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ARouter.getInstance().build(path).navigation() as Fragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()
        return fragment
    }

    // The review screen's short-video tab, by its route, shows the content SDK's draw-video feed; its twin
    // MyVideoFragment shows its own video list (whose videos the server sends, under a hidden API path)
    @Test
    fun videoTabsShowTheirFeeds() {
        val csj = open("/Drama/CSJVideoFragment")
        assertNotNull(csj.childFragmentManager.findFragmentById(R.id.container))

        val mine = open("/Drama/MyVideoFragment")
        assertTrue(mine.requireView().findViewById<ViewGroup>(R.id.container).getChildAt(0) is VideoRecyclerView)
    }
}
