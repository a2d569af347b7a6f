package com.syvetor.drama.home.kuaishou

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.kwad.sdk.api.KsTubePage
import com.kwad.sdk.api.tube.KSTubeChannelData
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.SignedInConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DramaKSHomeFragmentTest {

    // The Kuaishou home tab reads the unlock config, asks the KS service for its drama ("tube") page and shows
    // that page in its container, the loading view gone; a tube picked there is handed to the player as its request
    // (the player's route is a hidden string: it stops there)
    @Test
    fun theKuaishouHomeShowsTheKsTubePage() {
        SignedInConfig.answer("""{"configInfo":{"unlockEpisodeConfigInfo":{"globalUnlockEpisode":3}}}""")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val home = DramaKSHomeFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        ShadowLooper.idleMainLooper()

        assertNotNull(home.childFragmentManager.findFragmentById(R.id.container_layout))
        assertEquals(View.GONE, home.requireView().findViewById<View>(R.id.page_loading).visibility)

        val page = home.childFragmentManager.findFragmentById(R.id.container_layout)!!
        KsTubePage.of(page).pickTube(KSTubeChannelData().apply { tubeId = 77; tubeName = "tube" })
        assertEquals(77L, DataCenter.instance.getKsDramaData()!!.tubeId)
    }
}
