package com.syvetor.drama.guide

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.syvetor.drama.R
import com.syvetor.drama.util.UserUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.GuideCallback

/**
 * J06: the first-run guide over the main page. The main page adds GuideViewFragment when the first drama is
 * ready; a tap ends the guide, which is then never needed again.
 */
@RunWith(RobolectricTestRunner::class)
class GuideViewFragmentTest {

    @Test
    fun theGuideIsShownOnceAndATapEndsIt() {
        UserUtil.guideFlag = false
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val results = mutableListOf<Boolean>()
        val guide = GuideViewFragment.newInstance(object : GuideCallback<Boolean> {
            override fun onResult(result: Boolean) { results.add(result) }
        })
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, guide).commitNow()

        val overlay = guide.requireView().findViewById<GuideView>(R.id.guide_view)
        assertEquals(View.VISIBLE, overlay.visibility)

        overlay.performClick()
        assertEquals(listOf(true), results)
        assertFalse(guide.isAdded)
        assertTrue(UserUtil.guideFlag)

        // the next start asks whether to show it: no
        var needed: Boolean? = null
        UserUtil.needShowNewUserGuide { need, _ -> needed = need }
        assertEquals(false, needed)
    }
}
