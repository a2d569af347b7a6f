package com.syvetor.drama.play.ks

import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.hh.pangle.loader.DramaKSLoader
import com.kwad.sdk.api.tube.KSTubeChannelData
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.play.DramaPlayActivity
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class KSDramaPlayFragmentTest {

    @After
    fun forgetRequest() = DataCenter.instance.setDramaPlayRequest(null)

    // The drama picked on the Kuaishou tube page goes to DramaPlayActivity.startDramaPlayWithRequest (its route
    // is a hidden string, so the activity itself is not reached); the KS play page, by its route, opens the
    // Kuaishou play page of that drama in its container
    @Test
    fun playPageShowsTheKuaishouPageOfThePickedDrama() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tube = KSTubeChannelData().apply { tubeId = 5; tubeName = "five"; totalEpisodeCount = 10; freeEpisodeCount = 3 }
        DramaPlayActivity.startDramaPlayWithRequest(activity, DramaKSLoader.convertChannelData(tube)!!)
        ShadowLooper.idleMainLooper()

        val fragment = ARouter.getInstance().build("/Drama/KSDramaPlayFragment").navigation() as KSDramaPlayFragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()

        assertNotNull(fragment.childFragmentManager.findFragmentById(R.id.fl_container))
    }
}
