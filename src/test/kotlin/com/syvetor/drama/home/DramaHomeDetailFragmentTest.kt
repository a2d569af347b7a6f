package com.syvetor.drama.home

import android.view.LayoutInflater
import android.view.View
import android.view.MotionEvent
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.dp.DPContentStore
import com.bytedance.sdk.dp.DPDrama
import com.bumptech.glide.request.RequestOptions
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.SignedInConfig
import com.syvetor.drama.view.HomeNestedScrollView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.DramaHomeDetailView
import unnamed.DramaSummary
import unnamed.RoundedCornersTransformation

@RunWith(RobolectricTestRunner::class)
class DramaHomeDetailFragmentTest {

    private val config = """{"configInfo":{"dramaTypeConfigs":[{"type":0,"typeName":"all","excludeIds":["2"]},
               {"type":5,"typeName":"love","specialIdxConfigs":[{"id":"4","idx":1}]}]}}"""

    private fun catalogue() = listOf(1L to "love", 2L to "city", 3L to "love", 4L to "love").forEach { (id, kind) ->
        DPContentStore.addDrama(DPDrama().apply { this.id = id; title = "d$id"; desc = "about $id"; total = 10; type = kind })
    }

    @After
    fun clearStore() = DPContentStore.clear()

    // A home category page (DramaHomeDetailFragment of one typeName) shows in its grid the catalogue dramas of
    // that type, the server's special idx first
    @Test
    fun theCategoryPageShowsTheDramasOfItsType() {
        catalogue()
        SignedInConfig.answer(config)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = DramaHomeDetailFragment.newInstance("love")
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val grid = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        SignedInConfig.idleUntil { grid.adapter!!.itemCount > 0 }
        grid.measure(0, 0); grid.layout(0, 0, 1080, 1920)

        assertEquals(3, grid.adapter!!.itemCount)
        assertEquals("d4", grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.title_tv).text)
    }

    // A category page whose view is made again (back from the back stack, or a pager page out of reach) fills its
    // new grid
    @Test
    fun aRecreatedCategoryPageFillsItsNewGrid() {
        catalogue()
        SignedInConfig.answer(config)
        val fragments = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager
        val page = DramaHomeDetailFragment.newInstance("love")
        fragments.beginTransaction().add(android.R.id.content, page).commitNow()
        fragments.beginTransaction().detach(page).commitNow()
        fragments.beginTransaction().attach(page).commitNow()
        val grid = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        SignedInConfig.idleUntil { (grid.adapter?.itemCount ?: 0) > 0 }

        assertEquals(3, grid.adapter?.itemCount)
    }

    // One list per server dramaTypeConfig; type 0 takes all but the excluded ids, other types the dramas of
    // their typeName, a special idx puts a drama at that place (from 1)
    @Test
    fun theDramaListsFollowTheServerTypes() {
        catalogue()
        SignedInConfig.answer(config)
        var pages: List<DramaSummary>? = null
        DramaHomeDetailPresenter().apply { view = DramaHomeDetailView { pages = it } }.requestAllDramaListByHeatType()
        SignedInConfig.idleUntil { pages != null }

        assertEquals(listOf("all" to listOf(1L, 3L, 4L), "love" to listOf(4L, 1L, 3L)),
            pages!!.map { page -> page.typeName to page.dramaItems.map { it.gzdpDrama.dramaId } })
    }

    // The home page's scroll view takes each vertical drag that starts above its drama list, gesture after gesture
    @Test
    fun eachDragAboveTheHomeListIsTakenByItsScroll() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val home = LayoutInflater.from(activity).inflate(R.layout.gz_drama_home_fragment, null)
        home.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY))
        home.layout(0, 0, 1080, 1920)
        val scroll = home.findViewById<ViewGroup>(R.id.refresh_layout).children.filterIsInstance<HomeNestedScrollView>().single()
        fun drag() = listOf(MotionEvent.ACTION_DOWN to 1f, MotionEvent.ACTION_MOVE to 20f)
            .map { (action, y) -> scroll.onInterceptTouchEvent(MotionEvent.obtain(0, 0, action, 10f, y, 0)) }.last()

        assertEquals(listOf(true, true), listOf(drag(), drag()))
    }

    // The home page whose view is made again (its tab detached and attached) works on its new views: its loading
    // view there shows while the drama lists load and goes when they are in (here none)
    @Test
    fun aRecreatedHomePageShowsAndHidesLoadingInItsNewView() {
        SignedInConfig.answer("""{"configInfo":{"dramaTypeConfigs":[]}}""")
        val fragments = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager
        val home = DramaHomeFragment()
        fragments.beginTransaction().add(android.R.id.content, home).commitNow()
        SignedInConfig.idleUntil { home.requireView().findViewById<View>(R.id.page_loading).visibility == View.GONE }
        fragments.beginTransaction().detach(home).commitNow()
        fragments.beginTransaction().attach(home).commitNow()
        val loading = home.requireView().findViewById<View>(R.id.page_loading)
        val shown = loading.visibility
        SignedInConfig.idleUntil { loading.visibility != shown }

        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(shown, loading.visibility))
    }

    // Glide keys its cached images by the request's transformation: covers rounded with one radius are not
    // handed out for a request asking another radius
    @Test
    fun roundedCoversOfAnotherRadiusAreAnotherImage() {
        fun rounded(radius: Int) = RequestOptions.bitmapTransform(RoundedCornersTransformation(radius))

        assertNotEquals(rounded(4), rounded(8))
        assertEquals(rounded(4), rounded(4))
        assertEquals(rounded(4).hashCode(), rounded(4).hashCode())
    }
}
