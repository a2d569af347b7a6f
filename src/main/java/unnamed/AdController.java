/*
 * Wraps an ad manager from the component provider's ad provider so screens can load, preload and
 * show an ad while getting callbacks through an inner proxy listener. Each constructor that takes
 * a listener wraps it in AdListenerProxy and registers the proxy with the manager, so ad events
 * pass through the proxy before reaching the caller. The show methods first clear the shared
 * handler and store a tip text or dialog config, then ask the manager to show; the proxy's
 * onAdReady later reads and clears what was stored. showWithTimeout arms a delayed failure on the
 * handler, and the shared timedOut flag lets the proxy drop the one late fail or close that
 * follows a timeout.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.widget.AdTipView;
import com.syvetor.drama.debug.DramaDebug;
import com.syvetor.web.view.webdialog.Dialog2;

public class AdController {

    /**
     * Wraps the caller's listener; stays null with the builder-only constructor until setListener
     * is called, and then the timeout and fallback paths report nothing.
     */
    private AdListenerProxy listenerProxy;
    private final AdManager2 adManager;

    /**
     * Bound to the looper of the thread that builds the controller; it holds only the pending
     * timeout, which every show method and the proxy's close and fail callbacks clear.
     */
    private Handler handler = new Handler();

    /**
     * Set once the timeout has already reported failure; the next onAdClose or onAdFail from the
     * manager is then dropped and resets it, so the caller hears only one outcome.
     */
    private boolean timedOut = false;

    /**
     * Opened on the top activity at the next onAdReady, then cleared; it is skipped when tipText
     * is also set, because the tip wins.
     */
    private Dialog2.DialogConfig pendingDialog = null;

    /**
     * Shown over the top activity at the next onAdReady and then cleared; showWithTip sets it,
     * possibly to null.
     */
    private String tipText;

    public AdController(AdRequestBuilder builder, AdListener listener) {
        adManager = ComponentManager.Companion.getInstance().getAdProvider().createAdManager(builder);
        listenerProxy = new AdListenerProxy(adManager ,listener);
        adManager.setListener(listenerProxy);
    }

    /**
     * Leaves listenerProxy null, so call setListener before showing if callbacks are needed.
     */
    public AdController(AdRequestBuilder builder) {
        adManager = ComponentManager.Companion.getInstance().getAdProvider().createAdManager(builder);
    }

    /**
     * @param positionId 广告位id
     */
    public AdController(Context context, String positionId, AdListener listener) {
        AdRequestBuilder builder = new AdRequestBuilder();
        builder.setContext(context);
        builder.setPositionId(positionId);
        adManager = ComponentManager.Companion.getInstance().getAdProvider().createAdManager(builder);

        listenerProxy = new AdListenerProxy(adManager,listener);
        adManager.setListener(listenerProxy);
    }

    /**
     * @param positionId 广告位id
     * @param bannerContainer Banner广告放置容器
     */
    public AdController(Context context, String positionId, ViewGroup bannerContainer, AdListener listener) {
        AdRequestBuilder builder = new AdRequestBuilder();
        builder.setContext(context);
        builder.setPositionId(positionId);
        builder.setBannerContainer(bannerContainer);
        adManager = ComponentManager.Companion.getInstance().getAdProvider().createAdManager(builder);

        listenerProxy = new AdListenerProxy(adManager, listener);
        adManager.setListener(listenerProxy);
    }

    /**
     * A fresh manager is created on each call and used only for its preload, so nothing from it is
     * kept. With a delay above zero the work is posted through MainThreadRunner after that many
     * milliseconds; otherwise it runs at once on the calling thread.
     */
    public static void preload(AdRequestBuilder builder,int delay){
        if (delay > 0) {
            MainThreadRunner.postDelayed(() -> {
                ComponentManager.Companion.getInstance().getAdProvider() .createAdManager(builder) .preload();
            }, delay);
        } else {
            //warm up request
            ComponentManager.Companion.getInstance().getAdProvider().createAdManager(builder).preload();
        }

    }

    public AdListener getListener() {
        return listenerProxy == null ? null : listenerProxy.listener;
    }

    public void preload() {
        adManager.preload();
    }

    /**
     * Replaces the proxy and registers it on the manager's request object.
     */
    public void setListener(AdListener listener) {
        listenerProxy = new AdListenerProxy(adManager, listener);
        adManager.getRequest().setListener(listenerProxy);
    }

    public AdResponse getAdResponse() {
        return adManager.getResponse();
    }

    public void show(Activity activity) {
        showWithTip(activity,null);
    }

    /**
     * timeoutMiss is in milliseconds. In debug mode this may return early: if a stored value
     * matches a decoded constant, onVipSkip runs after 2 s; if the debug switch is on,
     * onDebugTimeout runs after 2 s. In both cases the manager is never prepared.
     */
    public void showWithTimeout(long timeoutMiss) {
        handler.removeCallbacksAndMessages(null);

        if (DebugConfig.isDebugMode()
                && StorageKeyValue.getInstance().get(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))
                .equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            MainThreadRunner.postDelayed(() -> onVipSkip(), 2000);
            return;
        }


        if (DebugConfig.isDebugMode() && DramaDebug.getBooleanSwitch()) {
            MainThreadRunner.postDelayed(() -> onDebugTimeout(), 2000);
            return;
        }

        adManager.prepare();

        // Reset before arming, so a flag left over from an earlier timeout cannot drop this
        // attempt's result.
        timedOut = false;

        // Unless onAdClose or onAdFail clears the handler first, onTimeout reports failure after
        // timeoutMiss ms, for example 5000 ms via showDefault.
        handler.postDelayed(() -> onTimeout(), timeoutMiss);
    }

    public AdRequestBuilder getParams() {
        return adManager.getRequest();
    }

    /**
     * In debug mode, when the stored value matches, the ad is skipped and the listener gets
     * onAdReady and then onAdComplete on the next tick.
     */
    public void showWithTip(Activity activity, String tip) {
        handler.removeCallbacksAndMessages(null);

        if (DebugConfig.isDebugMode()
                && StorageKeyValue.getInstance().get(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))
                .equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            MainThreadRunner.postDelayed(() -> onTipFallback(), 1L);
            return;
        }

        // Stored before showAd so that the proxy's onAdReady finds it; a null tip clears a tip
        // left from an earlier call.
        this.tipText = tip;

        adManager.showAd(activity);
    }

    public void onResume() {
        // Preloads on resume only while the app preference flag is on.
        if (AppPreferences.getInstance().isFeatureEnabled()) {
            adManager.preload();
        }
    }

    public void showDefault() {
        showWithTimeout(5000);
    }

    public void pause() {
        adManager.pause();
    }

    public void showDialog(Activity activity, String text) {
        handler.removeCallbacksAndMessages(null);

        if (DebugConfig.isDebugMode()
                && StorageKeyValue.getInstance().get(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))
                .equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            MainThreadRunner.postDelayed(() -> onDialogFallback(), 1L);
            return;
        }

        // Built here but shown from onAdReady, on whichever activity is on top at that moment;
        // countdown and content are passed to the dialog as set.
        pendingDialog = new Dialog2.DialogConfig();
        pendingDialog.countdown = -1L;
        pendingDialog.content = text;

        adManager.showAd(activity);
    }

    /**
     * Failure is forwarded while timedOut is still false, so the proxy passes it on. Only after
     * that is the flag set, so the manager's own later fail or close is dropped once.
     */
    private void onTimeout() {
        if (listenerProxy != null) {
            listenerProxy.onAdFail(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        timedOut = true;
    }

    /**
     * Unlike onTimeout, this leaves timedOut alone because no real request was made.
     */
    private void onDebugTimeout() {
        if (listenerProxy != null) {
            listenerProxy.onAdFail(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    private void onTipFallback() {
        if (listenerProxy != null) {
            listenerProxy.onAdReady();
            listenerProxy.onAdComplete();
        }
    }

    private void onDialogFallback() {
        if (listenerProxy != null) {
            listenerProxy.onAdReady();
            listenerProxy.onAdComplete();
        }
    }

    /**
     * Reports a close with no ready or complete event before it.
     */
    private void onVipSkip() {
        if (listenerProxy != null) {
            listenerProxy.onAdClose();
        }
    }

    public void reload() {
        adManager.reload();
    }

    public boolean isReady() {
        return adManager.isReady();
    }

    public void destroy() {
        adManager.destroy();
    }

    public void load() {
        adManager.load();
    }

    /**
     * A non-static inner class, so it can use the controller's handler, timedOut, tipText,
     * pendingDialog and getParams. Each callback calls the base implementation and then forwards
     * to the wrapped listener, which must not be null.
     */
    public class AdListenerProxy extends AdListener {

        private final AdListener listener;

        private final AdManager2 adManager;

        public AdListenerProxy(AdManager2 adManager ,AdListener listener) {
            this.adManager = adManager;
            this.listener = listener;
        }

        @Override
        public void onAdShow() {
            super.onAdShow();
            listener.onAdShow();
        }

        @Override
        public void onAdClick() {
            super.onAdClick();
            listener.onAdClick();
        }

        @Override
        public void onAdClose() {
            super.onAdClose();
            // A callback that ends the ad clears the pending timeout, so a close before the
            // deadline stops onTimeout.
            handler.removeCallbacksAndMessages(null);

            // Example: the timeout fires at 5000 ms and the caller gets onAdFail; a close at 6000
            // ms finds timedOut true, clears it and is not forwarded.
            if (timedOut) {
                timedOut = false;
            } else {
                listener.onAdClose();
            }
        }

        @Override
        public void onAdComplete() {
            super.onAdComplete();
            listener.onAdComplete();
        }

        @Override
        public void onAdSkip() {
            super.onAdSkip();
            listener.onAdSkip();
        }

        @Override
        public void onAdFail(String msg) {
            super.onAdFail(msg);
            // Same rule as onAdClose: a real failure before the deadline cancels the timeout, and
            // one after it is dropped once.
            handler.removeCallbacksAndMessages(null);

            if (timedOut) {
                timedOut = false;
            } else {
                listener.onAdFail(msg);
            }
        }

        @Override
        public void onAdPause() {
            super.onAdPause();
            listener.onAdPause();
        }

        @Override
        public void onAdResume() {
            super.onAdResume();
            listener.onAdResume();
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            listener.onAdImpression();
        }

        @Override
        public void onAdReady() {
            super.onAdReady();

            // Counts each ready event per position id in AppUsageStore, and skips the count when
            // the request or its id is null.
            if (adManager.getRequest() != null && adManager.getRequest().getPositionId() != null) {
                AppUsageStore.INSTANCE.incrementCount(adManager.getRequest().getPositionId());
            }

            //弹窗广告
            if (!TextUtils.isEmpty(tipText)) {
                Activity activity = ActivityUtils.getTopActivity();
                if (activity != null) {
                    AdTipView tip = new AdTipView(activity);
                    tip.bind(getParams().getPositionId(), tipText, null);
                    tip.show(getParams().getPositionId());
                }
                tipText = null;
            } else if (pendingDialog != null) {
                Activity activity = ActivityUtils.getTopActivity();
                if (activity != null) {
                    new Dialog2(activity).show(pendingDialog);
                }
                pendingDialog = null;
            }
            // Forwarded only after the tip or dialog has been put up.
            listener.onAdReady();
        }

        @Override
        public void onAdLoad() {
            super.onAdLoad();
            listener.onAdLoad();
        }

        @Override
        public void onAdError(PayResult result) {
            super.onAdError(result);
            listener.onAdError(result);
        }
    }

    /** A listener that keeps every callback of [AdListener] as it is: callers override the ones they need. */
    public static class DefListener extends AdListener {
    }
}
