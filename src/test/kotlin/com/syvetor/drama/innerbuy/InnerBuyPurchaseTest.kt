package com.syvetor.drama.innerbuy

import com.bytedance.sdk.dp.DPContentStore
import com.bytedance.sdk.dp.DPDrama
import com.syvetor.drama.datacenter.SignedInConfig
import android.app.Activity
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.syvetor.basis.componentprovider.syh.UnpaidInnerBuyService
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppConfigResponse
import unnamed.DramaInnerBuyView
import unnamed.DramaItem
import unnamed.UserInfoManager

/**
 * The VIP purchase page's presenter, driven the way the page drives it (the page itself can't open here:
 * its customer-service panel navigates to a web fragment whose route is a hidden string). It lists the member
 * goods of the app config; the billing service answers "unpaid" unless a test hands it a paid answer, and only
 * then does the member poll run and report the membership.
 */
@RunWith(RobolectricTestRunner::class)
class InnerBuyPurchaseTest {

    private val goodsShown = mutableListOf<String>()
    private val carouselCentres = mutableListOf<Int>()
    private val carouselIds = mutableListOf<List<Long?>>()
    private val payResults = mutableListOf<Pair<Boolean, String?>>()

    private val page = object : DramaInnerBuyView {
        override fun carouselDramasCallback(dramaItemList: List<DramaItem>, centerPosition: Int) {
            carouselCentres.add(centerPosition)
            carouselIds.add(dramaItemList.map { it.gzdpDrama?.dramaId })
        }

        override fun goodsListCallback(goodsList: List<AppConfigResponse.MemberInfo.MemberGoods>) {
            goodsList.forEach { goodsShown.add(it.commodityName) }
        }

        override fun orderWithCommodityCallback(success: Boolean, value: String?) {
            payResults.add(success to value)
        }
    }

    private val goods = """[
        {"commodityId":"m1","commodityName":"Month card","unitPrice":"15","payTypes":[2],"memberType":2},
        {"commodityId":"y1","commodityName":"Year card","unitPrice":"98","payTypes":[2],"memberType":3}]"""

    /** Hands DataCenter a server answer the way its index request does (the answer's data key is a hidden string). */
    private fun answerConfig(memberType: Int) {
        SignedInConfig.parse("""{"configInfo":{},"memberInfo":{"userMemberInfo":{"memberType":$memberType},"memberGoodsConfigs":$goods}}""")
    }

    /** The device's login info as the account server hands it out (its data key is a hidden string). */
    private fun answerLogin() {
        val handle = UserInfoManager::class.java.getDeclaredMethod("handleLoginResponse", JSONObject::class.java)
        handle.isAccessible = true
        handle.invoke(UserInfoManager.getInstance(), JSONObject().put("", """{"userId":"u1"}"""))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The member poll asks every 500 ms on an io thread and its server request fails on Volley's threads: idle until the answer (bounded). */
    private fun awaitPayResult() {
        val deadline = System.currentTimeMillis() + 10_000
        while (payResults.isEmpty() && System.currentTimeMillis() < deadline) {
            idle()
            TimeUnit.MILLISECONDS.sleep(20)
        }
    }

    @Before
    @After
    fun unpaid() {
        UnpaidInnerBuyService.answer = null
    }

    @Test
    fun theGoodsListIsTheMemberGoodsOfTheConfig() {
        answerConfig(0)

        DramaInnerBuyPresenter(page).queryGoodsList()
        idle()

        assertEquals(listOf("Month card", "Year card"), goodsShown)
    }

    // The page's drama carousel is the config's carousel dramas with the last two put before and the first two after
    // (to wrap round); it starts at the one the config marks as centre, here the last of four (place 5 of 8)
    @Test
    fun theCarouselStartsAtTheCentreDrama() {
        val dramas = (1..4).joinToString(",") { """{"dramaName":"d$it","center":${if (it == 4) 1 else 0}}""" }
        SignedInConfig.answer("""{"configInfo":{},"memberInfo":{"carouselDramas":[$dramas]}}""")

        DramaInnerBuyPresenter(page).requestCarouselDramas()
        SignedInConfig.idleUntil { carouselCentres.isNotEmpty() }

        assertEquals(listOf(5), carouselCentres)
    }

    // A carousel drama the catalogue lacks is filled in from the catalogue with a drama the carousel doesn't show yet
    @Test
    fun aMissingCarouselDramaIsFilledWithOneNotShownYet() {
        listOf(1L, 2L).forEach { id -> DPContentStore.addDrama(DPDrama().apply { this.id = id; title = "d$id"; total = 10 }) }
        SignedInConfig.answer("""{"configInfo":{"dramaTypeConfigs":[{"type":0,"typeName":"all"}]},
            "memberInfo":{"carouselDramas":[{"id":"1","center":1},{"id":"9"}]}}""")

        DramaInnerBuyPresenter(page).requestCarouselDramas()
        SignedInConfig.idleUntil { carouselIds.isNotEmpty() }
        DPContentStore.clear()

        assertEquals(listOf(1L, 2L, 1L, 2L, 1L, 2L), carouselIds.single())
    }

    @Test
    fun aPaymentIsUnpaidAndNoMemberPollRuns() {
        answerLogin()
        answerConfig(20) // even a member state on the server is not asked for: the order is never placed
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        DramaInnerBuyPresenter(page).pay(activity, "m1", 2)
        idle()

        assertEquals(listOf(false to ""), payResults)
    }

    @Test
    fun aPaidAnswerLetsTheMemberPollReportTheMembership() {
        answerLogin()
        answerConfig(0)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        UnpaidInnerBuyService.answer = JSONObject().put("", "order-1")

        DramaInnerBuyPresenter(page).pay(activity, "m1", 2)
        answerConfig(20) // the server now reports the membership
        awaitPayResult()

        assertEquals(listOf(true to "order-1"), payResults)
    }

    // The purchase page as its own route gives it (DramaInnerBuyActivity's route to it is a hidden string).
    // It takes the config's member goods, then stops while it starts: its customer-service panel asks ARouter for a
    // web fragment whose route is a hidden string (null), so pay and back (stay dialog) are never reached.
    @Test
    fun thePurchasePageTakesTheConfigGoodsAndStopsAtItsCustomerPanel() {
        answerConfig(0)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = ARouter.getInstance().build("/Drama/DramaInnerBuyFragment").navigation() as DramaInnerBuyFragment

        val stop = assertThrows(NullPointerException::class.java) {
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        }
        assertEquals(DramaCustomer1Dialog::class.java.name to "showPrimary", stop.stackTrace[0].let { it.className to it.methodName })
        assertEquals(2, screen.requireView().findViewById<RecyclerView>(R.id.goods_recycler_view).adapter?.itemCount)
    }
}
