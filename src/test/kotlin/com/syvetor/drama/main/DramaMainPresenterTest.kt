package com.syvetor.drama.main

import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.syvetor.drama.R
import androidx.fragment.app.FragmentActivity
import com.syvetor.drama.view.DramaAdLoadingView
import com.yao.guang.adcore.ad.loader.AdLoader
import com.syvetor.drama.view.NewUserTipView
import com.syvetor.drama.datacenter.SignedInConfig
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import unnamed.DramaMainView
import unnamed.ReceiveAwardBean

/** The main tab screen and the new-user flow of the main screen, as DramaMainFragment drives its presenter. */
@RunWith(RobolectricTestRunner::class)
class DramaMainPresenterTest {

    private val calls = mutableListOf<String>()
    private val presenter = DramaMainPresenter().apply {
        newUserView = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DramaMainView::class.java)) { _, m, args ->
            calls.add(m.name + (args?.filter { it !is android.app.Activity }?.toList() ?: emptyList<Any>()))
            if (m.returnType == Boolean::class.javaPrimitiveType) true else null
        } as DramaMainView
    }

    // The tab request answers the view with the server's tab type (userGroupPlus) and the operate mode
    // (a non-empty userMode matches the first hidden mode name: 3)
    @Test
    fun theTabRequestAnswersShowTab() {
        SignedInConfig.answer("""{"userGroupPlus":5,"userMode":"x"}""")
        presenter.requestTab()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("showTab[5, 3]"), calls)
    }

    // The ad loading view the main screen lays over itself asks for its ad 2 s after it is shown, and not for a
    // showing that was taken off before then (withdraw guide group 1 takes no ad: the view reports at once)
    @Test
    fun theAdLoadingViewAsksOnceForTheShowingThatStays() {
        SignedInConfig.answer("""{"withdrawGuide":1}""")
        val root = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().findViewById<ViewGroup>(android.R.id.content)
        var results = 0
        val view = DramaAdLoadingView(root.context).apply { resultCallback = { results++ } }

        root.addView(view)
        root.removeView(view)
        root.addView(view)
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)

        assertEquals(1, results)
    }

    // The new-user tip the main screen lays over itself: a reward ad that does not load (none in the pool) ends its
    // loading, so a later tap asks for the ad again
    @Test
    fun aNewUserTipAdThatDoesNotLoadEndsItsLoading() {
        SignedInConfig.answer("""{"withdrawGuide":1}""")
        val tip = NewUserTipView(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        AdLoader.setLoadSucceeds(false)
        try {
            NewUserTipView::class.java.getDeclaredMethod("showDramaA").apply { isAccessible = true }.invoke(tip)
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        } finally {
            AdLoader.setLoadSucceeds(true)
        }

        val watching = NewUserTipView::class.java.getDeclaredField("isWatching").apply { isAccessible = true }.get(tip)
        assertFalse((watching as AtomicBoolean).get())
    }

    // The fragment hands the answer on (showTab -> TabListBuilder); the builder stops at its first tab colour,
    // Color.parseColor of a hidden string
    @Test
    fun theMainFragmentStopsInTabListBuilder() {
        SignedInConfig.answer("""{"userGroupPlus":0,"dramaSourceType":1,"userMode":"x"}""")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val error = assertThrows(StringIndexOutOfBoundsException::class.java) {
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, DramaMainFragment()).commitNow()
            ShadowLooper.idleMainLooper()
        }
        assertTrue(error.stackTrace.any { it.className == TabListBuilder::class.java.name && it.methodName == "invoke" })
    }

    // The main screen's double-it success dialog shows the amount of the award it is shown for, a later award's
    // too (the fragment is only created here: its full start stops in TabListBuilder)
    @Test
    fun theDoubledAwardDialogShowsTheAmountOfEachAward() {
        SignedInConfig.answer("""{"balanceInfo":{"showBalance":"3"}}""")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = DramaMainFragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, null)
            .setMaxLifecycle(fragment, Lifecycle.State.CREATED).commitNow()

        fragment.showDoubleItSuccessRedEnvelopeViewDialog(ReceiveAwardBean().apply { amount = 1.0 })
        ShadowDialog.getLatestDialog().dismiss()
        fragment.showDoubleItSuccessRedEnvelopeViewDialog(ReceiveAwardBean().apply { amount = 2.0 })

        assertEquals("2", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_balance_num).text.toString())
    }

    // In operate mode 3 the main flow shows the new-user tip when the red packet is already received and no
    // withdraw way is open; an open withdraw way (status 0) hides it; lottery/level withdraw versions 2|3 skip the
    // red-packet check
    @Test
    fun theMainFlowShowsTheNewUserTipByTheRedPacketAndWithdrawState() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).get()
        fun flow(config: String): List<String> {
            calls.clear()
            SignedInConfig.answer(config)
            presenter.startMainFlow(activity)
            ShadowLooper.idleMainLooper()
            return calls.toList()
        }
        val closed = """"withdrawInfos":[{"withdrawStatus":1}]"""
        assertEquals(listOf("showNewUserTip[true]"),
            flow("""{"userMode":"x","lotteryAndLevelWithdrawVersion":1,"firstUnlockAwardStatus":2,$closed}"""))
        assertEquals(listOf("showNewUserTip[false]"),
            flow("""{"userMode":"x","lotteryAndLevelWithdrawVersion":1,"firstUnlockAwardStatus":1,$closed}"""))
        assertEquals(listOf("showNewUserTip[false]"),
            flow("""{"userMode":"x","lotteryAndLevelWithdrawVersion":1,"firstUnlockAwardStatus":2,"withdrawInfos":[{"withdrawStatus":0}]}"""))
        assertEquals(listOf("showNewUserTip[true]"),
            flow("""{"userMode":"x","lotteryAndLevelWithdrawVersion":2,"firstUnlockAwardStatus":1,$closed}"""))
    }
}
