package com.syvetor.drama.notification

import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.DramaInfo
import unnamed.DramaItem
import unnamed.GuideCallback

/**
 * The "continue watching" notification's view, filled with the drama the player last showed (no drama picked
 * for a new user: the episode count, not the new-user subtitle).
 */
@RunWith(RobolectricTestRunner::class)
class DramaNotificationRemoteViewsTest {

    @Test
    fun theViewShowsTheLastDramaThePlayerShowed() {
        val app = RuntimeEnvironment.getApplication()
        val drama = DramaItem().apply { gzdpDrama = DramaInfo().apply { dramaId = 7; title = "Moonlit"; total = 30 } }
        DataCenter.getInstance().setCurrentDramaItem(drama)   // as the player does when it opens a drama

        val views = DramaNotificationRemoteViews(app)
        val results = mutableListOf<Boolean>()
        views.loadDramaItem(object : GuideCallback<Boolean> {
            override fun onResult(result: Boolean) { results.add(result) }
        })
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(true, results.first())
        assertEquals("Moonlit", views.dramaCode)
        val shown = views.apply(app, FrameLayout(app))
        assertEquals("Moonlit", shown.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("30", shown.findViewById<TextView>(R.id.sub_title).text.toString()) // the hidden words round the count are empty
    }
}
