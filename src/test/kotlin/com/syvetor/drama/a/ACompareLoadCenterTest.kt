package com.syvetor.drama.a

import android.app.Activity
import com.yao.guang.adcore.ad.loader.AdLoader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.AdLayer
import unnamed.AdListener

/** J22: the compare-load center shows the filled ad with the best eCPM per rate; a failed load takes the failure path. */
@RunWith(RobolectricTestRunner::class)
class ACompareLoadCenterTest {

    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val events = mutableListOf<String>()

    @After
    fun reset() {
        AdLoader.clearFills()
        AdLoader.setLoadSucceeds(true)
    }

    private fun request(vararg rates: Pair<String, Double>) = ACompareLoadCenter.LoadRequest().apply {
        activity = this@ACompareLoadCenterTest.activity
        this.rates = linkedMapOf(*rates.map { (id, rate) -> id to ACompareLoadCenter.LoadRequest.Rate().apply { value = rate } }.toTypedArray())
        callback = object : AdListener() {
            override fun onAdLoaded() { events.add("loaded") }
            override fun onAdFailed(msg: String?) { events.add("failed") }
            override fun onAdShowed() { events.add("showed") }
        }
    }

    @Test
    fun showsTheHighestEcpmPerRate() {
        AdLoader.addFill("pos-a", 6.0)
        AdLoader.addFill("pos-b", 8.0)
        AdLoader.addFill("pos-c", 3.0)
        // pos-b pays most, but at rate 2 it counts 4: pos-a (6 at rate 1) wins
        val request = request("pos-a" to 1.0, "pos-b" to 2.0, "pos-c" to 1.0)

        ACompareLoadCenter.instance.load(request)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("loaded"), events)

        ACompareLoadCenter.instance.display(request)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("loaded", "showed"), events)
        assertEquals(0, AdLayer.getValidCaches("pos-a", 6).size)
        assertEquals(listOf(8.0), AdLayer.getValidCaches("pos-b", 6).map { it.ecpm })
        ACompareLoadCenter.instance.unregister(request)
    }

    @Test
    fun aFailedLoadTakesTheFailurePath() {
        AdLoader.setLoadSucceeds(false)
        val request = request("pos-x" to 1.0, "pos-y" to 1.0)

        ACompareLoadCenter.instance.load(request)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("failed"), events)
        ACompareLoadCenter.instance.unregister(request)
    }

    @Test
    fun thePoolHandsOutItsCachedAdsHighestEcpmFirst() {
        listOf(3.0, 9.0, 5.0, 1.0).forEach { AdLoader.addFill("", it) }

        AHighEcpmPool.instance.loadAll()
        ShadowLooper.idleMainLooper()

        assertEquals(listOf(9.0, 5.0, 3.0, 1.0), AHighEcpmPool.instance.validCaches.map { it.ecpm })
    }
}
