/*
 * Receives WeChat's callback intents and hands each one to the WeChat API with itself as the
 * handler. It finishes on any request, response or handling failure.
 */
package com.syvetor.basis.wx

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import unnamed.StringDecoder

/** The activity WeChat calls back: hands the intent to the WeChat API and closes. */
open class WXEntryActivity : Activity(), IWXAPIEventHandler {

    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Updates getIntent so it returns the latest callback intent, not the one that started the
        // activity.
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent?) {
        try {
            api?.handleIntent(intent, this)
        } catch (e: Exception) {
            finish()
        }
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        finish()
    }
}
