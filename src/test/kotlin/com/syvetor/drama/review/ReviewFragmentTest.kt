package com.syvetor.drama.review

import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.syvetor.drama.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.ChannelCallback
import unnamed.Fragment4ChannelCallback

@RunWith(RobolectricTestRunner::class)
class ReviewFragmentTest {

    // The audit screen comes by its route; its first tab is a web page whose route is a hidden string, so the
    // route is lost (null) and the tab pager stops when it asks for that page
    @Test
    fun theReviewScreenStopsAtItsLostWebTab() {
        val review = ARouter.getInstance().build("/Drama/ReviewFragment").navigation()
        assertTrue(review is ReviewFragment)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val error = assertThrows(NullPointerException::class.java) {
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, review as ReviewFragment).commitNow()
            ShadowLooper.idleMainLooper()
        }
        assertTrue(error.stackTrace.any { it.className.endsWith("CommonFragmentAdapter") && it.methodName == "getItem" })
    }

    // The news tab asks the channel service (no Baidu content SDK here: nothing answers); the channels handed
    // to its callback become one news page each
    @Test
    fun theNewsTabMakesOnePagePerChannel() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val news = TabBaiduNewsFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, news).commitNow()

        ChannelCallback(news).invoke(listOf("ab", "cd"))
        ShadowLooper.idleMainLooper()
        assertEquals(2, news.requireView().findViewById<ViewPager>(R.id.tab_news_view_pager).adapter!!.count)
    }

    // A news tab whose view is made again (back from the back stack) and gets its channels again lists each once
    @Test
    fun aRecreatedNewsTabListsEachChannelOnce() {
        val fragments = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager
        val news = TabBaiduNewsFragment4.newInstance()
        fragments.beginTransaction().add(android.R.id.content, news).commitNow()
        Fragment4ChannelCallback(news).invoke(listOf("ab", "cd"))
        fragments.beginTransaction().detach(news).commitNow()
        fragments.beginTransaction().attach(news).commitNow()

        Fragment4ChannelCallback(news).invoke(listOf("ab", "cd"))
        ShadowLooper.idleMainLooper()
        assertEquals(2, news.requireView().findViewById<ViewPager>(R.id.tab_news_view_pager).adapter!!.count)
    }
}
