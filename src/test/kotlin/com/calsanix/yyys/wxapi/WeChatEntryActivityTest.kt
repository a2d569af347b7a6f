/*
 * Robolectric tests start the two WeChat entry activities with an intent shaped like WeChat's
 * reply and check that each closes. intentFromWeChat writes the response into a bundle and adds
 * the OpenSDK message extras. The pay test registers this class on the default EventBus so that
 * onPayResult collects the PayResultEvent the page posts. The After hook then unregisters it.
 */
package com.calsanix.yyys.wxapi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.channel.a.b as MessageChecksum
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.PayResultEvent

/** WeChat answers the app through its wxapi entry pages; each hands the response on and closes. */
@RunWith(RobolectricTestRunner::class)
class WeChatEntryActivityTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val payResults = mutableListOf<PayResultEvent>()

    @Subscribe
    fun onPayResult(result: PayResultEvent) {
        payResults.add(result)
    }

    @After
    fun unregister() {
        // Only the pay test registers, so the check keeps the other test's teardown from
        // unregistering a subscriber that was never added.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    /** The intent WeChat sends: the response's bundle with the OpenSDK's message fields and checksum. */
    private fun intentFromWeChat(page: Class<out Activity>, resp: BaseResp): Intent {
        val bundle = Bundle()
        // Writes the response's fields, errCode among them, into the bundle, so the page can read
        // the same response type back from the intent extras.
        resp.toBundle(bundle)
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
        val content = "weixin://sendresp?appid="
        val sdkVersion = Build.SDK_INT
        return Intent(context, page).putExtras(bundle)
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", sdkVersion)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", MessageChecksum.a(content, sdkVersion, "com.tencent.mm"))
    }

    @Test
    fun signInResponseIsHandledAndThePageCloses() {
        val resp = SendAuth.Resp()
        // A cancelled sign-in still has to close the page; success is not needed to finish.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL
        val page = Robolectric.buildActivity(WXEntryActivity::class.java, intentFromWeChat(WXEntryActivity::class.java, resp))
            .setup().get()

        assertTrue(page.isFinishing)
    }

    @Test
    fun payResponseIsPassedOnAsPayResultEventAndThePageCloses() {
        // Registration has to come before buildActivity, because the event is posted while setup
        // runs and a later subscriber would miss it.
        EventBus.getDefault().register(this)
        val resp = PayResp()
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL
        val page = Robolectric.buildActivity(WXPayEntryActivity::class.java, intentFromWeChat(WXPayEntryActivity::class.java, resp))
            .setup().get()

        assertTrue(page.isFinishing)
        assertEquals(listOf(1), payResults.map { it.code }) // 1: cancelled
    }
}
