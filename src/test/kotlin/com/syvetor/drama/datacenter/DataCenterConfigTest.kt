package com.syvetor.drama.datacenter

import android.os.Looper
import android.os.SystemClock
import com.android.volley.VolleyError
import com.syvetor.drama.util.WithdrawUtil
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.DramaInfo
import unnamed.DramaItem
import unnamed.MmkvProvider
import unnamed.UserInfoManager

/**
 * The rules the jobs read from the app config (AppConfigResponse) as DataCenter keeps it: the cached copy
 * (new-user red packet, balance and withdraw threshold) and the server's answer (member state, levels, the
 * episodes a drama has unlocked), and a request whose server is absent.
 */
@RunWith(RobolectricTestRunner::class)
class DataCenterConfigTest {

    private val center = DataCenter.getInstance()

    /** The slot DataCenter reads its cached config from (MmkvHelper: store id and key are hidden strings, i.e. empty). */
    private fun cacheConfig(json: String) {
        MmkvProvider.getInstance().getStore("").encode("", json)
    }

    /** Hands DataCenter a server answer the way its index request does (the answer's data key is a hidden string). */
    private fun answerConfig(config: String) {
        var parsed = false
        SignedInConfig.parse(config) { ok -> parsed = ok }
        assertTrue(parsed)
    }

    @Test
    fun newUserRedPacketFollowsTheFirstUnlockAwardStatus() {
        cacheConfig("""{"firstUnlockAwardStatus":1,"withdrawGuide":2,"newUser":true}""")
        var state: Pair<Boolean, Int>? = null
        center.checkNewUserRedPocket { canReceive, guide -> state = canReceive to guide }
        assertEquals(true to 2, state)
        var isNew: Boolean? = null
        center.isNewUser { isNew = it }
        assertEquals(true, isNew)

        // received already (status 2): no red packet, and the user is no longer new
        cacheConfig("""{"firstUnlockAwardStatus":2,"withdrawGuide":0,"newUser":false}""")
        center.checkNewUserRedPocket { canReceive, guide -> state = canReceive to guide }
        assertEquals(false to 0, state)
        center.isNewUser { isNew = it }
        assertEquals(false, isNew)
    }

    @Test
    fun withdrawThresholdIsReachedWhenTheAwardLiftsTheBalanceOverTheMinimum() {
        cacheConfig("""{"balanceInfo":{"balance":1.5,"withdrawMinMoney":1.0,"userWithdrawInfo":{"configId":7}}}""")
        val results = mutableListOf<Triple<Boolean, Double, Int?>>()
        // before the award 0.5, now 1.5: the award crossed the 1.0 minimum
        WithdrawUtil.isReachWithdrawThreshold(0.5) { can, min, info -> results.add(Triple(can, min, info?.configId)) }
        // already over the minimum before the award: not a new threshold
        WithdrawUtil.isReachWithdrawThreshold(1.2) { can, min, info -> results.add(Triple(can, min, info?.configId)) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(Triple(true, 1.0, 7), Triple(false, 1.0, 7)), results)

        // balance still under the minimum
        cacheConfig("""{"balanceInfo":{"balance":0.8,"withdrawMinMoney":1.0}}""")
        var reached: Boolean? = null
        WithdrawUtil.isReachWithdrawThreshold(0.1) { can, _, _ -> reached = can }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, reached)
    }

    @Test
    fun memberStateLevelsAndUnlockedEpisodesComeFromTheServerConfig() {
        answerConfig(
            """{"memberInfo":{"userMemberInfo":{"memberType":20,"expireTime":0}},
               "configInfo":{"lvConfigs":[{"lv":1,"startExp":0,"endExp":100},{"lv":2,"startExp":100,"endExp":300}]},
               "viewDramaDetails":[{"id":"42","unLockEpisodes":["3"],"finishEpisodes":["1"],"lastViewNo":3}]}"""
        )
        var member: Boolean? = null
        center.isMemberUser { member = it }
        assertEquals(true, member)
        assertEquals(20, center.getConfigInfoId()?.memberType)

        var range: Pair<Long, Long>? = null
        center.getExpRangeForLv(2) { range = it }
        assertEquals(100L to 300L, range)

        // drama 42 of six episodes, the first one free by default: 1 and 3 are open, the rest locked
        val item = DramaItem().apply {
            gzdpDrama = DramaInfo().apply { dramaId = 42; total = 6 }
            indexUnlock = 1
        }
        center.applyDramaRules(item, false)
        assertEquals(listOf(1, 3), (1..6).filter { !item.isEpisodeLocked(it) })
        assertEquals(3, item.lastViewNo)
        assertTrue(item.getEpisode(1).finished)
        assertFalse(item.getEpisode(3).finished)
    }

    // An episode answer without its data object (the data key is hidden: "") and a failed episode request each use
    // up one of the user's current tickets and keep their total, as the ticket counts read back afterwards show
    @Test
    fun anEpisodeAnswerWithoutDataOrAFailedRequestUsesUpOneCurrentTicket() {
        answerConfig("""{"currMovieTicket":3,"totalMovieTicket":5,"userLevel":7}""")
        DataCenter::class.java.getDeclaredMethod(
            "detailsSuccessCallback", DataCenter::class.java, Int::class.javaPrimitiveType, DramaItem::class.java,
            Function1::class.java, Function1::class.java, JSONObject::class.java
        ).apply { isAccessible = true }.invoke(center, center, 3, DramaItem(), null, null, JSONObject())
        DataCenter::class.java.getDeclaredMethod(
            "detailsErrorCallback", DataCenter::class.java, Function1::class.java, VolleyError::class.java
        ).apply { isAccessible = true }.invoke(center, center, null, VolleyError())
        UserInfoManager::class.java.getDeclaredMethod("handleLoginResponse", JSONObject::class.java)
            .apply { isAccessible = true }
            .invoke(UserInfoManager.getInstance(), JSONObject().put("", """{"userId":"u1"}"""))
        center.timestamp = SystemClock.elapsedRealtime()
        var counts: Pair<Int?, Int?>? = null
        center.requestUserMovieTicket { current, total -> counts = current to total }
        SignedInConfig.idleUntil { counts != null }
        assertEquals(1 to 5, counts)
    }

    @Test
    fun aRequestWithoutItsServerEndsInTheErrorPath() {
        val done = CountDownLatch(1)
        var ok: Boolean? = null
        center.refreshBalance { ok = it; done.countDown() }
        // Volley's dispatcher threads hand the error to the main looper: idle it until the answer is there (bounded)
        val deadline = System.currentTimeMillis() + 10_000
        while (done.count > 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            done.await(20, TimeUnit.MILLISECONDS)
        }
        assertNotNull(ok)
        assertEquals(false, ok)
    }
}
