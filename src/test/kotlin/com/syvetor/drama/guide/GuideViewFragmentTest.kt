package com.syvetor.drama.guide

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.SignedInConfig
import com.syvetor.drama.main.DramaMainFragment
import com.syvetor.drama.util.UserUtil
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.AnimationHandler

/**
 * The first-run guide over the main page. The first home holder, once laid out, posts its view; the main page
 * adds GuideViewFragment framing that holder; a tap ends the guide, which is then never needed again.
 */
@RunWith(RobolectricTestRunner::class)
class GuideViewFragmentTest {

    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /** The main page as the activity holds it; with the index answer in, its tabs stop at their first hidden colour, the page stays. */
    private fun mainPage() = DramaMainFragment().also {
        SignedInConfig.answer("""{"userGroupPlus":0,"dramaSourceType":1,"userMode":"x"}""")
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
        assertThrows(StringIndexOutOfBoundsException::class.java) { ShadowLooper.idleMainLooper() }
    }

    private fun guide() = activity.supportFragmentManager.fragments.filterIsInstance<GuideViewFragment>().single()

    @Test
    fun theHomeHolderOpensTheGuideOnceAndATapEndsIt() {
        UserUtil.guideFlag = false
        mainPage()
        val holder = View(activity).apply { layout(0, 0, 100, 50) }
        EventBus.getDefault().post(AnimationHandler(holder, 8))
        ShadowLooper.idleMainLooper()

        val guide = guide()
        val overlay = guide.requireView().findViewById<GuideView>(R.id.guide_view)
        assertEquals(View.VISIBLE, overlay.visibility)
        val frame = overlay.getChildAt(0)
        assertEquals(View.VISIBLE, frame.visibility)
        assertEquals(116, frame.layoutParams.width)

        overlay.performClick()
        assertFalse(guide.isAdded)
        assertTrue(UserUtil.guideFlag)

        // the next start asks whether to show it: no
        var needed: Boolean? = null
        UserUtil.needShowNewUserGuide { need, _ -> needed = need }
        assertEquals(false, needed)
    }

    // The main flow's guide step (mode 4 after the new-user red packet) opens the same guide, with no holder
    @Test
    fun theMainFlowsGuideStepOpensTheGuide() {
        mainPage().openUserGuideActivity(activity)
        ShadowLooper.idleMainLooper()
        val overlay = guide().requireView().findViewById<GuideView>(R.id.guide_view)
        assertEquals(View.VISIBLE, overlay.visibility)
        assertEquals(View.GONE, overlay.getChildAt(0).visibility)
    }
}
