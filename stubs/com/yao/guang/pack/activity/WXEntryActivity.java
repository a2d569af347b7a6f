// Stand-in for the maker's WeChat callback page (com.yao.guang.pack.activity.WXEntryActivity), over the real
// WeChat OpenSDK: it hands the intent WeChat sent to the SDK; a payment response is passed on through
// WxPayHelper (PayResultEvent on EventBus), then the page closes. Without WeChat no response comes: the page closes
// at once and a payment stays unpaid.
package com.yao.guang.pack.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.StringDecoder;
import unnamed.WxPayHelper;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        boolean handled = false;
        try {
            handled = api.handleIntent(intent, this);
        } catch (Exception ignored) {
        }
        if (!handled) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp != null && resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Pair<Integer, String> result = WxPayHelper.parseResponse(resp);
            WxPayHelper.postPayResult(result.first, result.second);
        }
        finish();
    }
}
