package com.syvetor.drama.play

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.syvetor.drama.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import com.alibaba.fastjson.JSON
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.datacenter.SignedInConfig
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import unnamed.AdStatsData
import unnamed.AppConfigResponse
import unnamed.CachedConfigStore
import unnamed.DramaInfo
import unnamed.DramaItem
import unnamed.PreferenceStore
import unnamed.ProgressRedpackBean
import unnamed.ProgressTracker
import unnamed.RecentStat
import unnamed.RuleMatcher
import unnamed.UserInfo2

@RunWith(RobolectricTestRunner::class)
class PlayPageTest {

    private fun activity(): FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    // The drama-over reward waits on its ad run (ProgressTracker): a new run is heard with its own result (an ad that
    // doesn't come answers 0 after 20 s), not the last run's
    @Test
    fun aNewFinishAdRunIsHeardWithItsOwnResult() {
        val tracker = ProgressTracker.instance
        tracker.publishProgress(5.0)
        tracker.start(activity(), "unit")
        val heard = mutableListOf<Double>()
        tracker.observe { heard.add(it) }
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS)

        assertEquals(0.0, heard.first(), 0.0)
    }

    // The progress red packet of the home data counts up to full while the drama plays; the full packet opens
    // its dialog and tells the play page (the listener DramaPlayActivity.applyProgressRedpackBean sets)
    @Test
    fun progressRedPacketAdvancesToFullAndOpens() {
        val view = DoubleItRedEnvelopeView(activity())
        var shown = false
        view.setOnShowListener { shown = true }
        val bean = ProgressRedpackBean().apply {
            status = 0
            watchVideoAmount = 0.5
            info = ProgressRedpackBean.Info().apply { amountList = listOf(0.1, 0.2, 0.3) }
            progress = ProgressRedpackBean.Progress().apply {
                index = 1
                current = 1
                total = 3
                items = listOf(0.1, 0.2, 0.3)
            }
        }
        view.bindData(bean)
        val circle = view.findViewById<TextView>(R.id.tv_circle)
        assertEquals(View.VISIBLE, view.visibility)
        assertEquals("1/3", circle.text.toString())

        ShadowLooper.idleMainLooper()
        assertEquals("3/3", circle.text.toString())
        assertEquals(View.INVISIBLE, circle.visibility)
        val fullTip = view.findViewById<View>(R.id.iv_full_tip)
        assertEquals(View.VISIBLE, fullTip.visibility)

        fullTip.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(shown)
    }

    // The red packet's ring runs its count; a ring cancelled while it runs does not report its end
    @Test
    fun aCancelledRingDoesNotReportItsEnd() {
        val ring = DoubleItRedEnvelopeCirqueView(activity())
        var ended = false
        ring.startAnimation(1, 0, {}, { ended = true })
        ring.cancelAnimation()
        ShadowLooper.idleMainLooper()
        assertFalse(ended)
    }

    // The unlock dialog (DramaPlayActivity keeps one) counts down to its auto open from the config's seconds each
    // time it shows, also after an earlier count was cut short by closing it
    @Test
    fun aReshownUnlockDialogCountsDownFromTheStart() {
        val seconds = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { seconds }
        try {
            SignedInConfig.parse("""{"configInfo":{},"fastAdConfig":{"redPacketAutoOpenSec":3}}""")
            val dialog = UnlockDramaDialog(activity()).apply { enableStartOpenTimber(true) }
            dialog.show(null, null, 1)
            seconds.advanceTimeBy(2, TimeUnit.SECONDS)
            ShadowLooper.idleMainLooper()
            dialog.callDismiss()
            ShadowLooper.idleMainLooper()

            dialog.show(null, null, 1)
            seconds.advanceTimeBy(1, TimeUnit.SECONDS)
            ShadowLooper.idleMainLooper()
            assertTrue(dialog.isShowing)
            assertEquals("2", dialog.findViewById<TextView>(R.id.timber_tv).text.toString())
        } finally {
            RxJavaPlugins.reset()
        }
    }

    // The award dialog of an unlocked episode (the one DramaPlayActivity.receiveAward1Success shows) shows the
    // experience and balance awarded, as DataCenter makes them from the add-ticket answer (the answer's data key and the
    // cached balance state's key are hidden: ""; the money format drops the leading 0); closed, it hands on where its
    // shown ticket stands, not the hidden second one
    @Test
    fun awardDialogShowsTheAward() {
        val activity = activity()
        PreferenceStore.openSessionStore(activity).putString("", "{\"userLevel\":5,\"balanceInfo\":{\"showBalance\":\"1.5\",\"effectTime\":3}}")
        val awards = mutableListOf<UserInfo2>()
        DataCenter::class.java.getDeclaredMethod(
            "handleUserInfoResponse", DramaItem::class.java, Function1::class.java, Function1::class.java, JSONObject::class.java
        ).apply { isAccessible = true }.invoke(
            DataCenter.getInstance(), DramaItem().apply { gzdpDrama = DramaInfo().apply { dramaId = 42; total = 30 } }, { award: UserInfo2 -> awards.add(award) }, null,
            JSONObject().put("", """{"awardExp":10,"awardBalance":0.5,"balance":0.5,"currMovieTicket":2}""")
        )
        ShadowLooper.idleMainLooper()
        val dialog = SuccessMovieTicketDramaDialog5(activity)
        dialog.show(awards.single())
        ShadowLooper.idleMainLooper()

        assertEquals("+.5", dialog.findViewById<TextView>(R.id.tv_balance_num).text.toString())
        assertEquals("+10", dialog.findViewById<TextView>(R.id.tv_exp_num).text.toString())
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.iv_red_pocket).visibility)

        var ticketAt: IntArray? = null
        dialog.permissionCallback = { _, ticket -> ticketAt = ticket }
        val ticket = dialog.findViewById<View>(R.id.iv_move_tickect)
        val shownAt = IntArray(2).also { ticket.getLocationInWindow(it) }
        dialog.findViewById<View>(R.id.iv_close).performClick()
        assertEquals(listOf(shownAt[0], shownAt[1], ticket.width, ticket.height), ticketAt?.toList())
    }

    // The drama-over award (DramaPlayActivity.addMovieTicketByOverSuccess, as the presenter's addMovieTicketByOver
    // answers it): the page refreshes the drama info (no server: it answers false) and then shows the drama-over dialog
    // holding the award; its title is a hidden string (""), it shows no figure of the award
    @Test
    fun dramaOverDialogHoldsTheAward() {
        val player = Robolectric.buildActivity(DramaPlayActivity::class.java).get()
        val award = UserInfo2().apply { currMovieTicket = 3 }
        player.addMovieTicketByOverSuccess(award, 30)
        val deadline = System.currentTimeMillis() + 10_000
        while (!player.dramaOverDramaDialog.isShowing && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        val dialog = player.dramaOverDramaDialog
        assertTrue(dialog.isShowing)
        assertSame(award, dialog.movieTicketBalanceBean)
        assertEquals("", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    // The level-up dialog (DramaPlayActivity.upLevelDramaDialogRunnable, with the withdraw info the award hands it)
    // stops while it sets up: it colours the level with hidden colours (HtmlTextHelper.applyGradient → Color.parseColor(""))
    @Test
    fun levelUpDialogStopsAtTheHiddenLevelColour() {
        val player = Robolectric.buildActivity(DramaPlayActivity::class.java).get()
        player.upLevelDramaDialog.refreshWithdrawInfo(AppConfigResponse.WithdrawInfo().apply { amount = "0.3" })
        assertThrows(StringIndexOutOfBoundsException::class.java) { player.upLevelDramaDialogRunnable.run() }
        assertEquals("", player.upLevelDramaDialog.findViewById<TextView>(R.id.tv_target_qian).text.toString())
    }

    // The radar ring (RadarRedPacketsCirqueView) tells its listener each time it comes round; started again,
    // only the new start's listener hears the turns
    @Test
    fun aRestartedRadarRingTellsOnlyTheNewListener() {
        val ring = RadarRedPacketsCirqueView(activity())
        var first = 0
        var second = 0
        ring.start(1, 0) { first++ }
        ring.start(1, 0) { second++ }
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(0, first)
        assertTrue(second > 0)
    }

    // The radar scan (RadarRedPacketsCenter) rescans every 60 s while it runs; once stopped it tells its
    // listener nothing more
    @Test
    fun aStoppedRadarScanDoesNotRescan() {
        val center = RadarRedPacketsCenter.instance
        var told = 0
        center.setListener = { told++ }
        try {
            center.startScan()
            center.stop()
            told = 0
            ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS)
            assertEquals(0, told)
        } finally {
            center.setListener = null
        }
    }

    // The high-eCPM rule check compares with the stored recent eCPM history (its entries split apart by a
    // hidden separator: "", so one character each); an entry that is no number makes the rule not match
    @Test
    fun aNonNumericEcpmHistoryDoesNotMatchTheRule() {
        CachedConfigStore.saveRaw(JSON.toJSONString(AdStatsData().apply { lastRewardVideoEcpms = "1x" }))
        val stat = RecentStat().apply { recentTimes = 2; beyondPercent = 1.0 }
        assertFalse(RuleMatcher.matchesRules(null, stat, "5"))
    }
}
