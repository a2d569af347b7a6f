package com.syvetor.drama.play.csj

import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.datacenter.SignedInConfig
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.bytedance.sdk.dp.DPContentStore
import com.bytedance.sdk.dp.DPDrama
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.greenrobot.eventbus.EventBus
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.DramaEvent
import unnamed.DramaInfo
import unnamed.DramaItem

@RunWith(RobolectricTestRunner::class)
class CSJDramaPlayFragmentTest {

    @After
    fun clearStore() = DPContentStore.clear()

    /** The CSJ play page, opened by its route, given the catalogue's drama 7 at its first episode as the presenter answers it. */
    private fun open(): CSJDramaPlayFragment {
        DPContentStore.addDrama(DPDrama().apply { id = 7; title = "seven"; total = 20; type = "love" })
        SignedInConfig.parse("""{"lotteryAndLevelWithdrawVersion":1}""")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ARouter.getInstance().build("/Drama/CSJDramaPlayFragment").navigation() as CSJDramaPlayFragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()

        var info: DramaInfo? = null
        ComponentManager.getInstance().getDramaService().requestDramaList(activity, mutableListOf(7L)) { info = it!![0] }
        ShadowLooper.idleMainLooper()
        DataCenter.getInstance().cacheDramaItem(DramaItem().apply { hiddenNote = "the drama played before" })
        fragment.requestDramaDetailResult(DramaItem().apply {
            gzdpDrama = info!!.apply { current = 1 }
            episodes = (1..20).map { DramaItem.Episode.create(it, it > 2) }
        })
        ShadowLooper.idleMainLooper()
        return fragment
    }

    // The CSJ play page, opened by its route, gets the drama the presenter answers with (its drama
    // id comes in under a hidden key); with the server config there it shows the content SDK's player of that drama
    // at its first episode, with the drama's title
    @Test
    fun showsTheContentSdkPlayerOfTheDrama() {
        val fragment = open()

        val widget = fragment.gzDPWidget!!
        assertSame(widget.fragment, fragment.childFragmentManager.findFragmentById(R.id.fl_container))
        assertEquals(1, widget.currentDramaIndex)
        assertEquals("seven", fragment.requireView().findViewById<TextView>(R.id.drama_title).text.toString())
        // it is the drama played now, with this page's session note (not the one played before)
        assertEquals(fragment.sessionId, DataCenter.getInstance().getCurrentDrama()!!.hiddenNote)

        // it moves on to the open episode 2; locked episode 5 is held back (the unlock ask reads the SDK's episode
        // number under a hidden key, so it goes no further)
        widget.setCurrentDramaIndex(2)
        widget.setCurrentDramaIndex(5)
        ShadowLooper.idleMainLooper()
        assertEquals(2, widget.currentDramaIndex)
    }

    // A pause asked of the page (DramaEvent 0, as dialogs post it) pauses the player; once the user plays on in the
    // player itself, the next episode plays on too
    @Test
    fun aPauseHoldsOnlyTheEpisodeItWasAskedFor() {
        val widget = open().gzDPWidget!!
        EventBus.getDefault().post(DramaEvent(0))
        ShadowLooper.idleMainLooper()
        assertFalse(widget.fragment!!.userVisibleHint)

        widget.fragment!!.userVisibleHint = true // the user taps play in the content SDK's player
        widget.setCurrentDramaIndex(2)
        ShadowLooper.idleMainLooper()

        assertTrue(widget.fragment!!.userVisibleHint)
    }
}
