/*
 * Collects static helpers that configure Android WebViews, run fixed JavaScript snippets in them,
 * rewrite and test URLs, and hand some URLs to other apps through intents.
 * setupWebViewWithDatabase adds the view it configures to a class-wide list of weak references.
 * setBlockNetworkImageAll later walks that list to switch network image loading on or off across
 * the views still alive, and both methods hold the class lock while touching the list. The
 * JavaScript helpers all go through runJavascript, which picks evaluateJavascript or a loadUrl
 * call by SDK level. setupWebView installs a WebViewClient that forwards page-finished and
 * navigation events to a WebPageCallback.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.syvetor.web.view.BaseWebView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONObject;

import wendu.dsbridge.DWebView;

/**
 * WebView 顶层帮助类，收敛 webview api 兼容处理
 */
public class WebViewHelper {

    /**
     * Returned by encodeUrlParam in place of an encoded URL when URLEncoder rejects the charset
     * name.
     */
    public static final String defaultString = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Weak references, so the list does not keep views alive. It is created lazily by
     * registerWebView and only read or changed under the WebViewHelper.class lock. Entries whose
     * view was collected are dropped on the next register or setBlockNetworkImageAll call.
     */
    private static ArrayList<WeakReference<DWebView>> webViewRefs;

    /**
     * Rewrites a URL in up to two steps. A URL with a given prefix first gets another string put
     * in front of it. The result is then returned unchanged if it fully matches the pattern in
     * matchesPattern, or else passed to encodeUrlParam. url must not be null, since startsWith is
     * called on it directly.
     */
    public static String normalizeUrl(@NonNull String url) {
        if (url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            url = StringDecoder.decode(new byte[]{}, new byte[]{}) + url;
        }
        if (matchesPattern(url)) {
            return url;
        }
        return encodeUrlParam(url);
    }

    /**
     * Returns true when the URL contains either of two fixed substrings; a null URL yields false
     * instead of throwing.
     */
    public static boolean containsMarker(String url) {
        if (url == null) {
            return false;
        }
        if (url.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return true;
        } else if (url.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return true;
        }
        return false;
    }

    /**
     * The pattern is compiled from its trimmed source on every call. matches() needs the whole
     * trimmed URL to match, not just part of it, and a null url throws NullPointerException from
     * trim().
     */
    public static boolean matchesPattern(String url) {
        Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}).trim());

        final boolean matches = pattern.matcher(url.trim()).matches();
        return matches ? matches : matches;
    }

    /**
     * 回退页面
     *
     * @return true 回退成功，false 不执行回退
     */
    public static boolean goBackIfPossible(WebView webView) {
        // canGoBack checks this WebView's own history, so false tells the caller the WebView did
        // not consume the back action.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * 释放资源
     */
    public static void destroyWebView(WebView wv) {
        if (wv != null) {
            //  移除webview
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                // The WebView is detached from its parent before destroy(), because the platform
                // expects destroy() to run only after the view is out of the view hierarchy. Below
                // API 15 this step is skipped and only the child views are removed.
                ViewGroup parent = (ViewGroup) wv.getParent();
                if (parent != null) {
                    parent.removeView(wv);
                }
            }
            wv.removeAllViews();
            wv.destroy();
        }
    }

    /**
     * Applies setBlockNetworkImage(flag) to every registered view that is still reachable: true
     * stops the views fetching network images, false lets them resume. Does nothing until
     * registerWebView has created the list.
     */
    public static void setBlockNetworkImageAll(boolean flag) {
        synchronized (WebViewHelper.class) {
            if (webViewRefs == null) {
                return;
            }
            // Dead or null references are collected here and removed after the loop, because
            // removing from the ArrayList while iterating it would throw
            // ConcurrentModificationException.
            ArrayList<WeakReference<DWebView>> invalidRefs = new ArrayList<>();
            for (WeakReference<DWebView> webViewRef : webViewRefs) {
                if (webViewRef == null) {
                    invalidRefs.add(webViewRef);
                    continue;
                }

                DWebView webView = webViewRef.get();
                if (webView == null) {
                    invalidRefs.add(webViewRef);
                    continue;
                }

                WebSettings webSettings = webView.getSettings();
                if (webSettings != null) {
                    webSettings.setBlockNetworkImage(flag);
                }
            }

            webViewRefs.removeAll(invalidRefs);
        }
    }

    /**
     * Passes a fixed script to runJavascript, as callJsOnResume does with its own script; wv must
     * not be null because runJavascript uses it without a check.
     */
    public static void callJsOnPause(DWebView wv) {
        runJavascript(wv, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static void callJsOnResume(DWebView wv) {
        runJavascript(wv, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Adds wv to the weak list at most once; a null view is ignored.
     */
    public static void registerWebView(DWebView wv) {
        if (wv == null) {
            return;
        }
        synchronized (WebViewHelper.class) {
            if (webViewRefs == null) {
                webViewRefs = new ArrayList<>();
            }
            //清理空引用
            ArrayList<WeakReference<DWebView>> invalidRefs = new ArrayList<>();
            for (WeakReference<DWebView> ref : webViewRefs) {
                if (ref == null) {
                    invalidRefs.add(ref);
                    continue;
                }

                DWebView webView = ref.get();
                if (webView == null) {
                    invalidRefs.add(ref);
                    continue;
                }

                // Returning here ends the call before removeAll, so stale references found earlier
                // in this scan stay until a later call prunes them.
                if (webView == wv) {
                    //已经注册过
                    return;
                }
            }
            webViewRefs.removeAll(invalidRefs);
            webViewRefs.add(new WeakReference<>(wv));
        }
    }

    /**
     * URLEncoder.encode is applied to the whole URL, so separators such as ':' '/' '?' '&' are
     * percent-encoded too, and the encoded text is appended to a fixed prefix. The exception is
     * printed and defaultString returned instead.
     */
    public static String encodeUrlParam(@NonNull String url) {
        try {
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + URLEncoder.encode(url, StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return defaultString;
    }

    /**
     * Chooses one of two fixed scripts by flag and runs it through runJavascript.
     */
    public static void runJsForFlag(DWebView wv, boolean flag) {
        runJavascript(wv, (flag ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{})));
    }

    /**
     * On API 19 and above the prefixed script goes to evaluateJavascript with a null callback, so
     * any result value is discarded. On older versions the same prefix and script are loaded as a
     * URL, and that URL is also passed to the analytics helper's loadUrl2.
     */
    private static void runJavascript(DWebView wv, String js) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wv.evaluateJavascript(
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + js
                    , null);
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            stringBuilder.append(js);
            String url = stringBuilder.toString();
            wv.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(wv, url);
        }
    }

    /**
     * Runs script text through BaseWebView's own evaluateJavascript, with url passed as the
     * script. A null view, a null script or a blank script is ignored, and any exception from the
     * call is printed and swallowed.
     */
    public static void evaluateScript(BaseWebView webView, String url) {
        try {
            if (webView == null) {
                return;
            }
            if (url == null || TextUtils.isEmpty(url.trim())) {
                return;
            }
            webView.evaluateJavascript(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like callJsOnPause, passes a fixed script to runJavascript.
     */
    public static void notifyJsReady(DWebView wv) {
        runJavascript(wv, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Acts only below API 17, removing three fixed interface names; on newer versions the method
     * returns without removing anything.
     */
    public static void removeJsInterfaces(WebView wv) {
        if (wv == null) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wv.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, new byte[]{}));
            wv.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, new byte[]{}));
            wv.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Sends a POST whose body is a JSON envelope: two fixed keys set to 0 and a third key holding
     * postData, serialized as UTF-8. If a put throws, the error is printed and the body is still
     * sent with the keys added so far. The same url and body are then handed to the analytics
     * helper's postUrl2, and webView must not be null.
     */
    public static void postJsonToUrl(WebView webView, String url, JSONObject postData) {
        JSONObject data = new JSONObject();
        try {
            data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), postData);

        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] requestBody = data.toString().getBytes(StandardCharsets.UTF_8);
        webView.postUrl(url, requestBody);
        SensorsDataAutoTrackHelper.postUrl2(webView, url, requestBody);
    }

    /**
     * 设置 webview 通用配置
     *
     * @param wv       WebView 实例
     * @param isDebug  是否开启调试模式
     * @param callback WebPageCallback
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setupWebView(DWebView wv, boolean isDebug, final WebPageCallback callback) {
        if (wv == null) {
            return;
        }
        wv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        int ver = Build.VERSION.SDK_INT;
        if (ver >= Build.VERSION_CODES.KITKAT) {
            // This switch is static and applies to every WebView in the process, not only wv.
            WebView.setWebContentsDebuggingEnabled(isDebug);
        }
        wv.setWebChromeClient(new WebChromeClient());
        WebSettings settings = wv.getSettings();
        // If getSettings returns null the method stops here, leaving the chrome client set but no
        // settings or WebViewClient applied.
        if (settings == null) {
            return;
        }
        // JavaScript and DOM storage are on and file access of every kind is off. Zoom works by
        // gesture with the on-screen controls hidden, and database storage and geolocation are
        // disabled, unlike in setupWebViewWithDatabase.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowContentAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSupportMultipleWindows(false);
        settings.setDatabaseEnabled(false);
        settings.setGeolocationEnabled(false);
        if (ver >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 a secure page may not load insecure subresources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        removeJsInterfaces(wv);
        // The user agent string is read after the settings above are applied and is passed to
        // DeviceInfo2.setChannel.
        DeviceInfo2.setChannel(settings.getUserAgentString());
        /*
         * 设置不需要触发用户手势
         */
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Unlike setupWebViewWithDatabase, this method installs a WebViewClient and does not
        // register wv for setBlockNetworkImageAll.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (callback != null) {
                    // The callback runs before the superclass handler.
                    callback.onPageFinished2(view, url);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (callback != null) {
                    // 回调页面内跳转
                    if (callback.shouldOverrideUrl(view, url)) {
                        return true;
                    }
                }

                // If the callback is null or returns false, the default client returns false and
                // the WebView loads the URL itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setupWebViewWithDatabase(Context context, DWebView wv, boolean isDebug) {
        if (wv == null) {
            return;
        }
        int ver = Build.VERSION.SDK_INT;
        if (ver >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(isDebug);
        }
        wv.setWebChromeClient(new WebChromeClient());
        WebSettings settings = wv.getSettings();
        if (settings == null) {
            return;
        }
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSupportMultipleWindows(false);
        settings.setDatabaseEnabled(true);
        String databasePath = context.getDir(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE).getPath();
        settings.setDatabasePath(databasePath);
        settings.setGeolocationEnabled(true);
        WebViewHelper.registerWebView(wv);

        if (ver >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        removeJsInterfaces(wv);
        SensorsTracker.enableWebViewTracking(wv);
        DeviceInfo2.setChannel(settings.getUserAgentString());
        /*
         * 设置不需要触发用户手势
         */
        settings.setMediaPlaybackRequiresUserGesture(false);
    }

    // null 或特定前缀的地址不做跳转处理
    private static boolean shouldIgnoreUrl(String url) {
        if (url == null) {
            return true;
        }
        if (url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return true;
        } else if (url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return true;
        } else if (url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return true;
        }
        return url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Tries to hand a URL to another app through an Intent. URLs starting with either of two
     * prefixes launch only when they also end with a fixed suffix, and return true only if
     * startActivity succeeds. Every other URL returns true: ignored ones without launching
     * anything, the rest whether or not startActivity succeeds. url must not be null, since
     * startsWith runs before any check.
     */
    public static boolean openExternalUrl(Context context, String url) {
        if (url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})) || url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            if (url.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                try {
                    Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}), Uri.parse(url));
                    context.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
            return false;
        } else {
            if (WebViewHelper.shouldIgnoreUrl(url)) {
                //ignore it
                return true;
            } else {
                try {
                    Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}), Uri.parse(url));
                    context.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return true;
                }
            }
        }
    }


    /**
     * setupWebView calls these from its WebViewClient, so they run on the UI thread where WebView
     * delivers client callbacks. A null callback there means neither method is called.
     */
    public interface WebPageCallback {

        /**
         * 页面跳转 url
         *
         * @return true 表示当前 url 已经被处理了，url 将不会被 webview 加载，false 则相反
         */
        boolean shouldOverrideUrl(WebView view, String url);

        /**
         * 页面加载完毕回调
         *
         * @param url  页面地址
         */
        void onPageFinished2(WebView view, String url);
    }
}
