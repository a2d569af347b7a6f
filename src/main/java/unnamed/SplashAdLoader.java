/*
 * Loads, shows and tracks ads on behalf of a web page, keyed by the ad id read from each JSON
 * request. loadAd creates one AdManager2 per id, or reuses it, and registers a listener that
 * reports every ad event back to the page through the latest JsCallback stored for that id.
 * showCachedAd and setCallback post work to the main thread, and that work only runs while the
 * loader is not destroyed. A cached ad can be shown only after its listener has reported a load. A
 * static loading flag and timestamp are shared by every instance and are changed by close, click
 * and failed payment results.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.statistics.SensorsMustangAD;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashAdLoader {
    private static final String logTag = StringDecoder.decode(
        new byte[]{},
        new byte[]{}
    );

    /**
     * Static, so every loader instance and any caller of isLoading sees the same flag. Only
     * onClose sets it to true; onClick and a failed payment result set it back to false.
     */
    private static boolean loadingFlag = false;
    /**
     * Milliseconds from System.currentTimeMillis, written only when a click clears the loading
     * flag; zero until then.
     */
    private static long lastLoadTime = 0;

    private Activity activity;
    /**
     * Set by destroy. Only the main-thread tasks in launchAd and registerCallback check it; the ad
     * listeners keep reporting events.
     */
    private boolean destroyed;
    // 所有广告在此管理 < 广告id, AdManager2 >
    private HashMap<String, AdManager2> loaders = new HashMap<>();
    // 广告加载状态 < 广告id, 是否加载完成 >
    private HashMap<String, Boolean> loadedStates = new HashMap<>();
    // 回调缓存 <广告id, 回调>
    private HashMap<String, Runnable> pendingCallbacks = new HashMap<>();
    // 页面回调 <广告id, 最近一次加载的回调>
    private HashMap<String, JsCallback> jsCallbacks = new HashMap<>();

    public SplashAdLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns null for null params. Otherwise it returns the manager for the id: an existing one
     * is reused and resumed; a new one gets a listener built here. The sized-ad branch returns
     * before resume is called.
     */
    public AdManager2 loadAd(JSONObject params, JsCallback jsCallback) throws JSONException {
        if (params == null || loaders == null) {
            return null;
        }

        String adId = params.optString(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));

        // This payload object is captured by the listener made on the first call for an id. Each
        // event overwrites one numeric field in it before it is sent, so the page always receives
        // the id plus the latest event code.
        JSONObject jsonParams = new JSONObject();
        jsonParams.put(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ), adId);

        AdManager2 am = loaders.get(adId);
        // Reset on every call, including when a manager is reused, so showCachedAd refuses to show
        // this id until the listener reports onLoaded again.
        loadedStates.put(adId, false);
        // Replaces any earlier page callback for the id. The listener looks it up when each event
        // fires, so events from a reused manager reach the page that called most recently.
        jsCallbacks.put(adId, jsCallback);
        if (am == null) {
            AdRequestBuilder arb = new AdRequestBuilder();
            arb.attach(activity);
            arb.setAdId(adId);

            // Each event sends its own code: loaded 1, error 2, ready 3, close 4, failed payment
            // 5, click 6, start 7, shown 8, finish 9, load failed 10.
            AdListener cb = new AdListener() {
                @Override
                public void onLoaded() {
                    // This is the only place that sets the state to true, and it is what
                    // showCachedAd checks.
                    loadedStates.put(adId, true);

                    String tag = StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                    );
                    String msg = StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                    );

                    try {
                        jsonParams.put(StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        ), 1);
                        jsCallbacks.get(adId).call(jsonParams.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLoadFailed() {
                    String tag = StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                    );
                    String msg = StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                    );
                    try {
                        jsonParams.put(StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        ), 10);
                        jsCallbacks.get(adId).call(jsonParams.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onShown() {
                    String tag = StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                    );
                    String msg = StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                    );
                    try {
                        jsonParams.put(StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        ), 8);
                        jsCallbacks.get(adId).call(jsonParams.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onClick() {
                    String tag = StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                    );
                    String msg = StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                    );
                    try {
                        jsonParams.put(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                        ), 6);
                        jsCallbacks.get(adId).call(jsonParams.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // A click only updates shared state when a close has set the flag. The flag is
                    // then cleared and the current time is saved, so getLastLoadTime reports when
                    // the last flagged ad was clicked.
                    if (SplashAdLoader.isLoading()) {
                        SplashAdLoader.setLoading(false);
                        SplashAdLoader.setLastLoadTime(System.currentTimeMillis());
                    }
                }

                @Override
                public void onError(String error) {
                    String tag = StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                    );
                    String msg = StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                    ) + error;
                    try {
                        jsonParams.put(StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        ), 2);
                        jsCallbacks.get(adId).call(jsonParams.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStart() {
                    String tag = StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                    );
                    String msg = StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                    );
                    try {
                        jsonParams.put(StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        ), 7);
                        jsCallbacks.get(adId).call(jsonParams.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish() {
                    String tag = StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                    );
                    String msg = StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                    );

                    try {
                        jsonParams.put(StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        ), 9);
                        jsCallbacks.get(adId).call(jsonParams.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onClose() {
                    String tag = StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                    );
                    String msg = StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                    );

                    // The pending action from setCallback is dropped here without being run; only
                    // a successful payment result runs it.
                    Runnable callback = pendingCallbacks.get(adId);
                    if (callback != null) {
                        pendingCallbacks.remove(adId);
                    }

                    try {
                        jsonParams.put(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                        ), 4);
                        jsCallbacks.get(adId).call(jsonParams.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Marks the shared loading flag after every close, whether or not the payment
                    // flow ran.
                    SplashAdLoader.setLoading(true);

                    // The three analytics calls run only when the config value has the decoded
                    // prefix. Each call is given the manager stored for this id.
                    if (AppConstants6.CONFIG_VALUE_44.startsWith(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                    ))) {
                        SensorsMustangAD.Companion.getInstance()
                                .trackAdInfo(loaders.get(adId));
                        SensorsMustangAD.Companion.getInstance()
                                .trackAdSource(loaders.get(adId));
                        SensorsMustangAD.Companion.getInstance()
                                .trackAdPosition(loaders.get(adId), adId);
                    }
                }

                @Override
                public void onReady() {
                    String tag = StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                    );
                    String msg = StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                    );
                    try {
                        jsonParams.put(StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        ), 3);
                        jsCallbacks.get(adId).call(jsonParams.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResult(PayResult result) {
                    // The superclass handler runs first, then the result code is compared with the
                    // pay component's success code.
                    super.onResult(result);
                    String tag = StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                    );
                    String msg = StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                    );

                    if (result.getCode() == ComponentManager.Companion.getInstance()
                            .getPayComponent().getSuccessCode()) {
                        // On success the action saved by setCallback runs once and is removed, so
                        // a repeated success result does nothing.
                        Runnable callback = pendingCallbacks.get(adId);
                        if (callback != null) {
                            callback.run();
                            pendingCallbacks.remove(adId);
                        }
                    } else {
                        // On any other code the page gets event 5 and the shared loading flag is
                        // cleared, even if it was never set.
                        try {
                            jsonParams.put(StringDecoder.decode(
                                    new byte[]{},
                                    new byte[]{}
                            ), 5);
                            jsCallbacks.get(adId).call(jsonParams.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SplashAdLoader.setLoading(false);
                    }
                }
            };

            // The ad type defaults to -1 when it is missing, so only an explicit 1 selects the
            // sized path.
            int adType = params.optInt(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ), -1);
            if (adType == 1) {
                double widthRatio = params.optDouble(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ), -1);
                double heightRatio = params.optDouble(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ), -1);
                // Both ratios must be present, because -1 is the missing-value default; if either
                // is absent, the code falls through to the regular load.
                if (widthRatio != -1 && heightRatio != -1) {
                    // 按屏幕宽高比例设置容器大小
                    FrameLayout container = new FrameLayout(activity);
                    container.setLeft(0);
                    // The container's size is a fraction of the screen. For example, a 1080-pixel
                    // width with a 0.5 ratio gives a right edge of 540.
                    container.setRight((int) (ScreenUtils.getScreenWidth() * widthRatio));
                    container.setTop(0);
                    container.setBottom((int) (ScreenUtils.getScreenHeight() * heightRatio));
                    arb.setContainer(container);
                    // The sized load receives the activity, the raw params and the listener. Its
                    // manager is cached like any other, but it is returned without resume.
                    am = ComponentManager.Companion.getInstance().getAdComponent()
                            .loadSizedAd(activity, params, cb);
                    String tag = StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                    ) + adId;
                    loaders.put(adId, am);
                    return am;
                }
            }

            // The regular load uses the builder, which carries the activity and the id.
            am = ComponentManager.Companion.getInstance().getAdComponent()
                    .loadAd(arb, cb);
            String tag = StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            ) + adId;
            loaders.put(adId, am);
        }

        // Runs for a newly built regular ad and for every reused manager.
        am.resume();

        return am;
    }

    /**
     * Returns true only when the id is non-empty and has a cached manager. The manager stays in
     * the map, so a later loadAd with the same id reuses it.
     */
    public boolean dismissAd(JSONObject params) {
        if (params == null) {
            return false;
        }

        String adId = params.optString(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
        if (!TextUtils.isEmpty(adId)) {
            AdManager2 am = loaders.get(adId);
            if (am != null) {
                am.dismiss();
                String tag = StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
                );
                return true;
            }
        }

        return false;
    }

    /**
     * Same lookup and result rule as dismissAd, but it calls hide instead of dismiss. The manager
     * is kept for reuse.
     */
    public boolean hideAd(JSONObject params) {
        if (params == null) {
            return false;
        }

        String adId = params.optString(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
        if (!TextUtils.isEmpty(adId)) {
            AdManager2 am = loaders.get(adId);
            if (am != null) {
                am.hide();
                String tag = StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
                );
                return true;
            }
        }

        return false;
    }

    /**
     * Shows an ad only when it has a manager and onLoaded has fired since the last loadAd for that
     * id; otherwise the request is ignored without any callback.
     */
    public void showCachedAd(JSONObject params) throws JSONException {
        if (loaders == null) {
            return;
        }

        String adId = params.optString(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
        int adType = params.optInt(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
        AdManager2 am = loaders.get(adId);
        if (am != null && Boolean.TRUE.equals(loadedStates.get(adId))) {
            // The show is posted to the main thread, so it can run after destroy; launchAd checks
            // for that.
            MainThreadRunner.post(
                () -> launchAd(adType, params, am),
                false
            );
        }
    }

    /**
     * Does nothing unless a manager already exists for the id, so loadAd must be called first. The
     * callback is stored on the main thread by registerCallback.
     */
    public void setCallback(JSONObject params, Runnable callback) {
        if (params == null) {
            return;
        }
        if (loaders == null) {
            return;
        }

        String adId = params.optString(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
        AdManager2 am = loaders.get(adId);
        if (am != null) {
            MainThreadRunner.post(
                () -> registerCallback(adId, callback, am),
                false
            );
        }
    }

    /**
     * The ad is shown on the current top activity, falling back to the activity given to the
     * constructor when there is none.
     */
    private void launchAd(int adType, JSONObject params, AdManager2 am) {
        if (destroyed) {
            return;
        }

        Activity act = ActivityUtils.getTopActivity();
        if (act == null) {
            act = activity;
        }

        // Type 1 goes through the ad component's showAd with the params. Any other type, including
        // a missing type read as 0, is shown directly by the manager.
        if (adType == 1) {
            ComponentManager.Companion.getInstance().getAdComponent()
                    .showAd(act, params, am);
        } else {
            am.show(act);
        }
    }

    /**
     * Skipped after destroy. Otherwise it replaces any earlier pending action for the id, which is
     * later run on payment success or discarded on close, and attaches the manager to the
     * constructor's activity.
     */
    private void registerCallback(String adId, Runnable callback, AdManager2 am) {
        if (destroyed) {
            return;
        }

        pendingCallbacks.put(adId, callback);
        am.attach(activity);
    }

    public static boolean isLoading() {
        return loadingFlag;
    }

    /**
     * Returns the value just stored, so a caller can set the flag and test it in one expression.
     */
    public static boolean setLoading(boolean loadingFlag) {
        SplashAdLoader.loadingFlag = loadingFlag;
        return loadingFlag;
    }

    public static long getLastLoadTime() {
        return lastLoadTime;
    }

    /**
     * Returns the stored time; it is called by the click handler with the current time in
     * milliseconds.
     */
    public static long setLastLoadTime(long lastLoadTime) {
        SplashAdLoader.lastLoadTime = lastLoadTime;
        return lastLoadTime;
    }

    /**
     * Only sets the flag. Cached managers and callbacks stay in their maps, and any tasks already
     * posted return early when they run.
     */
    public void destroy() {
        destroyed = true;
    }
}
