/*
 * Exposes native functions to pages loaded in a bridge-enabled WebView, where each
 * JavascriptInterface method can be called from the page's script. onCreate must run first,
 * because it stores the WebView and the injected container that controlMainTabMask and
 * videoDisableTouchArea read. Some methods answer asynchronously through the bridge's
 * CompletionHandler with a JSON string built from data-centre results. The others turn the page's
 * request into UI-thread work, EventBus posts, or state on the shared common web view. JSON keys
 * and status values are read through decoded strings.
 */
package com.syvetor.drama.web;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.JsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.drama.datacenter.DataCenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import unnamed.TouchAreaJSContainer;
import unnamed.JsBridgeInterface;
import unnamed.PlayActivityHandler;
import unnamed.DramaItem;
import unnamed.StringDecoder;
import unnamed.InjectJSContainer;
import kotlin.jvm.functions.Function1;
import unnamed.MainEventHandlerB;
import unnamed.BalanceRefreshEvent;
import kotlin.Unit;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

@Keep
public class DramaWebInterface implements JsBridgeInterface {

    /**
     * Set by onCreate; until then controlMainTabMask returns early.
     */
    private DWebView dWebView;
    private InjectJSContainer injectJSContainer;

    @Override
    public void onCreate(DWebView dWebView, InjectJSContainer injectJSContainer) {
        this.dWebView = dWebView;
        this.injectJSContainer = injectJSContainer;
    }

    @Override
    public void onDestroy(DWebView dWebView) {
    }

    /**
     * 控制主页底部遮罩或导航栏颜色
     */
    @JavascriptInterface
    public void controlMainTabMask(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        if (dWebView == null) {
            return;
        }

        String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
        String tag01 = StringDecoder.decode(new byte[]{}, new byte[]{}) + JsonUtils.formatJson(jsonObject.toString());
        // WebView methods such as getOriginalUrl must be called on the UI thread, so the URL is
        // read inside this runnable.
        ThreadUtils.runOnUiThread(() -> {
            String topUrl = dWebView.getOriginalUrl();
            String colors = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String status = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The delay defaults to 0 ms and the duration to 250 when a key is missing or not
            // numeric, since optLong falls back in both cases.
            long delay = jsonObject.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            long duration = jsonObject.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 250);

            // When the app provider enables the mask, the request becomes a MainEventHandlerB
            // event carrying the show flag, colours, duration and page URL. Otherwise the branch
            // below only recolours the navigation bar. A status matching neither value does
            // nothing in either path.
            if (ComponentManager.Companion.getInstance().getAppProvider().isMainTabMaskEnabled()) {
                ThreadUtils.runOnUiThreadDelayed(() -> {
                    if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(status)) {
                        EventBus.getDefault().post(new MainEventHandlerB(true, colors, duration, topUrl));
                    } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(status)) {
                        EventBus.getDefault().post(new MainEventHandlerB(false, colors, duration, topUrl));
                    }
                }, delay);
                return;
            }

            ThreadUtils.runOnUiThreadDelayed(() -> {
                // The top activity is looked up when the delayed task runs, not when the page made
                // the call.
                final Activity topActivity = ActivityUtils.getTopActivity();
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(status)) {
                    BarUtils.setNavBarColor(topActivity, ContextCompat.getColor(topActivity, com.syvetor.drama.R.color.color_000000));
                } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(status)) {
                    BarUtils.setNavBarColor(topActivity, ContextCompat.getColor(topActivity, com.syvetor.drama.R.color.color_ffffff));
                }
            }, delay);
        });
    }

    /**
     * 播放过的记录
     */
    @JavascriptInterface
    public void dramaHistory(JSONObject jsonObject, final CompletionHandler handler) {
        // The page receives the history list as a JSON array string once the data centre calls
        // back; jsonObject is not read.
        DataCenter.Companion.getInstance().requestDramaListHistory(new Function1<List<? extends DramaItem>, Unit>() {
            @Override
            public Unit invoke(List<? extends DramaItem> dramaItems) {
                handler.complete(JSON.toJSONString(dramaItems));
                return null;
            }
        });
    }

    @JavascriptInterface
    public void isMemberUser(JSONObject jsonObject, final CompletionHandler handler) {
        // The Boolean from the data centre is sent back to the page as a JSON literal string.
        DataCenter.Companion.getInstance().isMemberUser(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean aBoolean) {
                handler.complete(JSON.toJSONString(aBoolean));
                return null;
            }
        });
    }

    @JavascriptInterface
    public void memberUserWhetherItWorks(JSONObject jsonObject, final CompletionHandler handler) {
        // Answers with the result of the data centre's new-user check, serialised as a JSON
        // boolean.
        DataCenter.Companion.getInstance().checkNewUserNow(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean aBoolean) {
                handler.complete(JSON.toJSONString(aBoolean));
                return null;
            }
        });
    }

    @JavascriptInterface
    public void floatWindowStateChange(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
        String tag01 = StringDecoder.decode(new byte[]{}, new byte[]{}) + JsonUtils.formatJson(jsonObject.toString());
        // A missing or empty status is ignored entirely. Otherwise the status is stored on the
        // shared common web view before any event is posted, and certain status values then
        // trigger a balance refresh or a PlayActivityHandler event.
        String status = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(status)) {
            DramaCommonWebView.Companion.getInstance().setFloatWindowState(status);
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(status) || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(status)) {
                EventBus.getDefault().post(new BalanceRefreshEvent());
            }
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(status)) {
                EventBus.getDefault().post(new PlayActivityHandler());
            }
        }
    }

    @JavascriptInterface
    public void videoDisableTouchArea(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
        String tag01 = StringDecoder.decode(new byte[]{}, new byte[]{}) + JsonUtils.formatJson(jsonObject.toString());
        // The array under the key is parsed into DisableTouchAreaBean items on the calling thread,
        // and only the hand-off to the container runs on the UI thread.
        List<DisableTouchAreaBean> list = JSON.parseArray(jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{})), DisableTouchAreaBean.class);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a TouchAreaJSContainer accepts the areas; any other container, or null
                // before onCreate, makes the call have no effect.
                if (injectJSContainer instanceof TouchAreaJSContainer) {
                    ((TouchAreaJSContainer) injectJSContainer).setDisableTouchAreas(list);
                }
            }
        });
    }

}
