package com.syvetor.drama.search

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.sdk.dp.DPContentStore
import com.bytedance.sdk.dp.DPDrama
import com.chad.library.adapter.base.BaseViewHolder
import com.syvetor.syhsdk.R
import com.syvetor.drama.datacenter.SignedInConfig
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import unnamed.DramaItem
import unnamed.DramaSearchView
import unnamed.SimpleLoadMoreView

@RunWith(RobolectricTestRunner::class)
class DramaSearchPresenterTest {

    @After
    fun clearStore() = DPContentStore.clear()

    // The search page submits a keyword; the presenter answers with the catalogue dramas whose title holds it,
    // and a blank keyword with no dramas
    @Test
    fun aSearchAnswersWithTheDramasWhoseTitleHoldsTheKeyword() {
        listOf(1L to "Love in Rain", 2L to "City Night", 3L to "First Love").forEach { (id, name) ->
            DPContentStore.addDrama(DPDrama().apply { this.id = id; title = name; total = 10 })
        }
        SignedInConfig.answer("""{"configInfo":{}}""")
        val answers = mutableListOf<List<Long>>()
        val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DramaSearchView::class.java)) { _, m, args ->
            if (m.name == "searchDramaResultCallback") answers.add((args[0] as List<*>).map { (it as DramaItem).gzdpDrama.dramaId })
            null
        } as DramaSearchView
        val presenter = DramaSearchPresenter(view)

        presenter.searchDramaResult(" ", "input")
        ShadowLooper.idleMainLooper()
        presenter.searchDramaResult("Love", "input")
        SignedInConfig.idleUntil { answers.size == 2 }

        assertEquals(listOf(emptyList(), listOf(1L, 3L)), answers)
    }

    // A tip request still on its way when the search is pressed is dropped: only the search answers
    @Test
    fun aTipStillOnItsWayWhenTheSearchIsPressedIsDropped() {
        DPContentStore.addDrama(DPDrama().apply { id = 1; title = "Love in Rain"; total = 10 })
        SignedInConfig.answer("""{"configInfo":{}}""")
        val answers = mutableListOf<String>()
        val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DramaSearchView::class.java)) { _, m, _ ->
            if (m.name.startsWith("searchDrama")) answers.add(m.name)
            null
        } as DramaSearchView
        val presenter = DramaSearchPresenter(view)

        presenter.searchDramaTip("Love")
        presenter.searchDramaResult("Love", "input")
        SignedInConfig.idleUntil { "searchDramaResultCallback" in answers }
        Thread.sleep(200) // both answers take the same way: a tip not dropped comes with the search
        ShadowLooper.idleMainLooper()

        assertEquals(listOf("searchDramaResultCallback"), answers)
    }

    // The keywords the page saves come back as the search history the next time it asks
    @Test
    fun theSavedKeywordsComeBackAsHistory() {
        var history: List<String>? = null
        val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DramaSearchView::class.java)) { _, m, args ->
            if (m.name == "searchRecordListCallback") @Suppress("UNCHECKED_CAST") run { history = args[0] as List<String> }
            null
        } as DramaSearchView
        val presenter = DramaSearchPresenter(view)
        presenter.saveSearchRecords(listOf("love", "city"))
        ShadowLooper.idleMainLooper()
        presenter.loadSearchRecords()
        SignedInConfig.idleUntil { history != null }
        assertEquals(listOf("love", "city"), history)
    }

    // A list's load-more footer shows its own no-more-data text, not the default one
    @Test
    fun theLoadMoreFooterShowsItsOwnNoMoreDataText() {
        val footer = SimpleLoadMoreView().apply { setNoMoreDataText("the end") }
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val holder = BaseViewHolder(LayoutInflater.from(parent.context).inflate(footer.layoutId, parent, false))

        footer.convert(holder)

        assertEquals("the end", holder.getView<TextView>(R.id.tv_no_more_data).text.toString())
    }
}
