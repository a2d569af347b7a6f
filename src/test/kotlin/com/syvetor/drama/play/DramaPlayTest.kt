package com.syvetor.drama.play

import com.syvetor.drama.datacenter.SignedInConfig
import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.syvetor.drama.R
import com.syvetor.drama.a.style.CPOnSPage
import com.syvetor.drama.datacenter.DataCenter
import com.yao.guang.adcore.ad.loader.AdLoader
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AdController
import unnamed.AdRequestBuilder
import unnamed.DramaInfo
import unnamed.DramaItem
import unnamed.DramaPlayView
import unnamed.ProgressRedpackBean
import unnamed.UserGroupStrings
import unnamed.UserInfo2
import unnamed.UserInfoManager

@RunWith(RobolectricTestRunner::class)
class DramaPlayTest {

    private val told = mutableListOf<String>()

    private val screen: FragmentActivity by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }

    /** The play page as the presenter sees it (DramaPlayActivity's part of DramaPlayView): what it is told. */
    private val page = object : DramaPlayView {
        override fun getActivity(): Activity = screen
        override fun canUserMovieTicket(episode: DramaItem.Episode, bean: UserInfo2?) { told.add("play ${episode.episodeIndex}, ${bean?.currMovieTicket} left") }
        override fun canNotUserMovieTicket(episode: DramaItem.Episode) { told.add("locked ${episode.episodeIndex}") }
        override fun addMovieTicketError(msg: String?, code: Int, episode: DramaItem.Episode) { told.add("not unlocked ${episode.episodeIndex}") }
        override fun applyProgressRedpackBean(bean: ProgressRedpackBean) { told.add("progress ${bean.progress?.current}") }
    }

    @After
    fun fillAds() = AdLoader.setLoadSucceeds(true)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Hands DataCenter a server answer the way its index request does (the answer's data key is a hidden string), now. */
    private fun answerConfig(config: String) {
        SignedInConfig.parse(config)
        DataCenter.getInstance().timestamp = SystemClock.elapsedRealtime()
        idle()
    }

    /** The device's login info as the account server hands it out (its data key is a hidden string): DataCenter waits for it. */
    @Before
    fun answerLogin() {
        val handle = UserInfoManager::class.java.getDeclaredMethod("handleLoginResponse", JSONObject::class.java)
        handle.isAccessible = true
        handle.invoke(UserInfoManager.getInstance(), JSONObject().put("", """{"userId":"u1"}"""))
    }

    /** Volley hands the absent server's error to the main looper from its own threads: idle until it is there (bounded). */
    private fun awaitTold(count: Int) {
        val deadline = System.currentTimeMillis() + 10_000
        while (told.size < count && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(20)
        }
    }

    private fun drama(): DramaItem = DramaItem().apply {
        gzdpDrama = DramaInfo().apply { dramaId = 42; total = 30; title = "Forty-two"; current = 2 }
        indexUnlock = 1
    }.also { DataCenter.getInstance().applyDramaRules(it, false) }

    // The player opened by its route with a drama takes the drama from its extras (their keys are hidden: "") and
    // sets up its page; then it builds the CSJ player fragment from a hidden route: ARouter finds none, the null cast
    // ends the page's creation (as written it does not survive this)
    @Test
    fun playPageTakesTheDramaThenStopsAtTheHiddenPlayerRoute() {
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build("/Drama/DramaPlayActivity").withString("", "42").navigation(app)
        val controller = Robolectric.buildActivity(DramaPlayActivity::class.java, shadowOf(app).nextStartedActivity)

        assertThrows(NullPointerException::class.java) { controller.create() }
        val player = controller.get()
        assertEquals("42", player.dramaId)
        assertEquals(1, player.dramaSourceType)
        assertEquals(0, (player.findViewById<View>(R.id.fl_play_container) as android.view.ViewGroup).childCount)
    }

    // The episode sheet (as CSJDramaPlayFragment opens it) shows the drama and splits its episodes into tabs of
    // 21, each page holding its episodes with their lock state; it stops when it colours the tabs (hidden colour "")
    @Test
    fun episodeSheetSplitsTheEpisodesIntoTabsThenStopsAtTheHiddenColour() {
        answerConfig("""{"viewDramaDetails":[{"id":"42","unLockEpisodes":["22"]}]}""")
        val dialog = SelectEpisodeDialog(screen, drama(), {}, {}, {})

        assertThrows(StringIndexOutOfBoundsException::class.java) { dialog.show() }
        assertEquals("Forty-two", dialog.findViewById<TextView>(R.id.drama_title).text.toString())
        val tabs = (dialog.findViewById<ViewPager2>(R.id.tab_episode_view_pager).adapter as SelectEpisodeDialog.TabPagerAdapter).tabs
        assertEquals(listOf("1-21", "22-30"), tabs.map { it.title })
        assertEquals(listOf(listOf(1), listOf(22)), tabs.map { tab -> tab.fragment.episodes!!.filter { !it.locked }.map { it.episodeIndex } })
    }

    // Unlocking a locked episode (DramaPlayActivity.checkUseMovieTicket → presenter.unlockEpisode): with a ticket
    // in the user's config one is used and the page plays the episode; with none the page offers the unlock dialog
    @Test
    fun unlockUsesATicketOrLeavesTheEpisodeLocked() {
        answerConfig("""{"currMovieTicket":2,"totalMovieTicket":3,"viewDramaDetails":[{"id":"42"}]}""")
        val episode = drama().getEpisode(5)
        val presenter = DramaPlayPresenter(page)
        presenter.unlockEpisode(episode, null)
        awaitTold(1)
        answerConfig("""{"currMovieTicket":0,"totalMovieTicket":3}""")
        presenter.unlockEpisode(episode, null)
        idle()
        assertEquals(listOf("play 5, 1 left", "locked 5"), told)
    }

    // Unlocking by rewarded video: the stand-in ad loads, shows and reports the reward, which asks the server for
    // the ticket (its path and answer keys are hidden: no answer, the episode stays locked); a failed ad ends at once
    @Test
    fun rewardedAdAsksForTheTicketAndAFailedAdLeavesTheEpisodeLocked() {
        answerConfig("""{"balanceInfo":{"balance":1.0},"viewDramaDetails":[{"id":"42"}]}""")
        val item = drama()
        val adLoaded = mutableListOf<Boolean>()
        DramaPlayPresenter(page).watchUnlockMovieSkitAd(item, 5, item.getEpisode(5)) { adLoaded.add(it) }
        awaitTold(1)
        AdLoader.setLoadSucceeds(false)
        DramaPlayPresenter(page).watchUnlockMovieSkitAd(item, 6, item.getEpisode(6)) { adLoaded.add(it) }
        idle()
        assertEquals(listOf(true, false), adLoaded)
        assertEquals(listOf("not unlocked 5", "not unlocked 6"), told)
    }

    // The ticket award for finishing a drama asks the server for the episode; with no server the request fails and
    // the page is told that the episode was not unlocked
    @Test
    fun finishDramaAwardThatFailsTellsThePageTheEpisodeIsNotUnlocked() {
        answerConfig("""{"viewDramaDetails":[{"id":"42"}]}""")
        DramaPlayPresenter(page).addMovieTicketByOver(drama(), 42L, 30, "", "", 2)
        awaitTold(1)
        assertEquals(listOf("not unlocked 30"), told)
    }

    // Opening the full progress red packet watches the red envelope ad; the progress stays the server's (the
    // claim's answer is a hidden path: no answer, no progress told). A red envelope ad that fails answers the claim at
    // once with no award (the ad layer's failure reaches the presenter's onAdError)
    @Test
    fun redPacketClaimKeepsTheServersProgressAndAFailedAdAnswersWithNoAward() {
        val bean = ProgressRedpackBean().apply {
            redpackId = 3
            progress = ProgressRedpackBean.Progress().apply { current = 3; total = 3 }
        }
        val presenter = DramaPlayPresenter(page)
        presenter.receiveProgressRedpack(bean, screen)
        idle()
        assertEquals(3, bean.progress.current)
        assertEquals(emptyList<String>(), told)

        AdLoader.setLoadSucceeds(false)
        val answers = mutableListOf<String?>()
        presenter.watchRedEnvelopeAd(bean.redpackId, -2, { answers.add("loaded") }, { answers.add(it) })
        idle()
        assertEquals(listOf<String?>(null), answers)
    }

    // The pause ad: with a pause ad in the ad pool the presenter has the play page show it
    // (DramaPlayActivity.showAOnPause), which opens CPOnSPage; it loads and shows the ad, and offers its close button
    @Test
    fun pauseAdOpensTheAdPageWhichShowsTheAd() {
        answerConfig("""{"withdrawGuide":1}""")
        val player = Robolectric.buildActivity(DramaPlayActivity::class.java).get()
        AdController(AdRequestBuilder().apply { code = UserGroupStrings.reportPath }).load()
        idle()
        DramaPlayPresenter(player).showAOnPause(player)
        idle()

        val started = shadowOf(player).nextStartedActivity
        assertEquals(CPOnSPage::class.java.name, started?.component?.className)
        val adPage = Robolectric.buildActivity(CPOnSPage::class.java, started).setup().get()
        idle()
        assertEquals(View.VISIBLE, adPage.findViewById<View>(R.id.iv_close).visibility)
    }
}
