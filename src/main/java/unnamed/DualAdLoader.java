/*
 * Loads a splash-mode primary ad and, when a second unit id is given, a fallback ad into the same
 * container, then reports one combined outcome to an AdStateCallback. Each ad's SDK listener sets
 * shared atomic flags and forwards to a single AdEventListener built in load, which turns those
 * flags into callback events. scheduleTimeouts adds a countdown tick and a load deadline on the
 * main-thread timeoutHandler, and the lock keeps the first load notification and the deadline from
 * both reaching the caller. showAd then picks the loaded ad with the higher eCPM, shows it and may
 * post a close timer; destroy releases both handles.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.syvetor.basis.componentprovider.ComponentManager;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class DualAdLoader {

    public final String logTag = StringDecoder.decode(new byte[]{},
            new byte[]{});

    /**
     * Load timeout in seconds, cached by getLoadTimeout; -1 means it has not been read yet.
     */
    private int cachedTimeout = -1;
    /**
     * Whole seconds stored by the countdown tick (its millisecond argument divided by 1000). It
     * stays -1 until the tick runs, so before then the fallback's onLoaded compares -1000 against
     * computeTimeout() and holds back its notification.
     */
    private final AtomicInteger timeoutSeconds = new AtomicInteger(-1);

    /**
     * Set once callback.onAdLoaded has fired; it blocks a second load notification and turns
     * onLoadTimeout into a no-op.
     */
    private final AtomicBoolean adShown = new AtomicBoolean(false);
    /**
     * Set when the primary reports loaded; showAd treats the primary as showable only when this is
     * true.
     */
    private final AtomicBoolean adLoadNotified = new AtomicBoolean(false);
    /**
     * Set when the fallback reports loaded, whether or not its notification was passed on yet.
     */
    private final AtomicBoolean secondaryAllowed = new AtomicBoolean(false);
    private final AtomicBoolean primaryFailed = new AtomicBoolean(false);
    private final AtomicBoolean fallbackFailed = new AtomicBoolean(false);
    /**
     * Set by onLoadTimeout under the lock; after that, onAdLoaded ignores any late load.
     */
    private final AtomicBoolean timedOut = new AtomicBoolean(false);

    private final Object lock = new Object();

    private final AtomicBoolean fallbackRequested = new AtomicBoolean(false);
    /**
     * Holds only the countdown tick and the load deadline, so cancelTimeouts can clear it
     * wholesale.
     */
    private Handler timeoutHandler = new Handler(Looper.getMainLooper());

    private AdHandle primaryAd;
    private AdHandle fallbackAd;
    private AdHandle shownAd;
    private AdEventListener eventListener;
    private AdStateCallback callback;
    /**
     * Holds the post-show close timer from showAd; the primary ad's timeout, expiry, dismiss,
     * failure and error callbacks clear it.
     */
    private final Handler fallbackHandler = new Handler(Looper.getMainLooper());

    // 输入fallbackUnitId不为空，则fallbackRequested为true
    public void load(@NonNull Context context,
                     @NonNull String primaryUnitId,
                     @Nullable String fallbackUnitId,
                     @NonNull ViewGroup decorView) {

        // One listener shared by both ads, so every event from either unit funnels through the
        // same flag checks before reaching callback.
        eventListener = new AdEventListener() {
            public boolean clicked = false;
            private void notifyVisibility(boolean visible) {
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                if (callback != null) callback.onVisibilityChanged(visible);
            }

            @Override
            public void onVisibilityChanged(boolean visible) {
                notifyVisibility(visible);
            }
            @Override
            public void onAdDismissed() {
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                if (callback == null)return;
                callback.onAdDismissed();

            }
            @Override
            public void onAdExpired(boolean visible){
                notifyVisibility(visible);
            }

            @Override
            public void onAdTimeout(boolean visible){
                notifyVisibility(visible);
            }

            @Override
            public void onAdClosed() {
                if (callback != null) callback.onAdClosed();
            }

            @Override
            public void onAdClicked() {
                clicked=true;
            }

            @Override
            public void onAdFailed(String msg) {
                // Each ad sets its own failed flag before calling here, so these checks already
                // see the failure being reported.
                if (fallbackRequested.get()) {
                    // Both units failed, so nothing can be shown: pending timers are cancelled and
                    // the caller gets onAdTimeout.
                    if (primaryFailed.get() && fallbackFailed.get()) {
                        StringDecoder.decode(new byte[]{},
                                new byte[]{});
                        String message = StringDecoder.decode(new byte[]{},
                                new byte[]{}) + msg;
                        cancelTimeouts();
                        if (callback != null) callback.onAdTimeout();
                        return;
                    }
                    // Only one unit failed. If the other already loaded, its notification may have
                    // been held back (the fallback waits for the countdown), so it is issued now.
                    // For example, if the fallback loaded at 1 s of a 3 s countdown and the
                    // primary then fails, the notification goes out immediately.
                    if (adLoadNotified.get()||secondaryAllowed.get()) {
                        onAdLoaded();
                    }
                } else {
                    // Without a fallback, a primary failure ends the attempt.
                    if (primaryFailed.get()) {
                        StringDecoder.decode(new byte[]{},
                                new byte[]{});
                        String message = StringDecoder.decode(new byte[]{},
                                new byte[]{}) + msg;
                        cancelTimeouts();
                        if (callback != null) callback.onAdTimeout();
                    }
                }
            }

            @Override
            public void onAdLoaded() {
                // Under the lock, this check-and-notify cannot interleave with onLoadTimeout;
                // cancelTimeouts also drops the pending tick and deadline.
                synchronized (lock){
                    if(timedOut.get()) return;
                    cancelTimeouts();

                    // adShown is set only when a callback exists, so with no callback a later load
                    // can still notify once one is set.
                    if (callback != null && !adShown.get() ) {
                        StringDecoder.decode(new byte[]{},
                                new byte[]{});
                        StringDecoder.decode(new byte[]{},
                                new byte[]{});
                        callback.onAdLoaded();
                        adShown.set(true);
                    }
                }
            }
        };

        // Save global flag if fallbackUnitId is not empty
        if (!TextUtils.isEmpty(fallbackUnitId)) {
            fallbackRequested.set(true);
        }

        // Both loads start right away; the fallback request does not wait for the primary's
        // result.
        loadPrimaryAd(context, primaryUnitId, decorView, eventListener);

        // 仅当 fallbackUnitId 不为空，再去加载 fallback 广告
        if (fallbackRequested.get()) {
            loadFallbackAd(context, fallbackUnitId, decorView, eventListener);
        }
    }
    // Private primary ad loader
    private void loadPrimaryAd(
                               Context context,
                               String adUnitId,
                               ViewGroup decorView,
                               @NonNull AdEventListener listener) {
        AdRequestBuilder builder = new AdRequestBuilder();
        builder.setContext(context);
        builder.setAdUnitId(adUnitId);
        builder.setContainer(decorView);
        builder.setSplashMode(true);
        builder.setTag(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        // The handle is stored only after createAd returns, so ready() treats any event that
        // arrives before then as not ready.
        primaryAd = ComponentManager.Companion.getInstance().getAdService().createAd(builder, new AdListener() {
            // Ready means the handle and its info exist and the ad service accepts the info's
            // source id.
            private boolean ready() {
                return primaryAd != null && primaryAd.getAdInfo() != null
                        && ComponentManager.Companion.getInstance().getAdService()
                        .isSourceValid(primaryAd.getAdInfo().getSourceId());
            }
            @Override
            public void onTimeout() {
                fallbackHandler.removeCallbacksAndMessages(null);
                listener.onAdTimeout(ready());
            }

            @Override
            public void onExpired() {
                fallbackHandler.removeCallbacksAndMessages(null);
                listener.onAdExpired(ready());
            }

            @Override
            public void onDismissed() {
                fallbackHandler.removeCallbacksAndMessages(null);
                listener.onVisibilityChanged(ready());
            }

            @Override
            public void onLoaded() {
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                // The flag is set before notifying, so onAdFailed and showAd already see the
                // primary as loaded.
                adLoadNotified.set(true);
                listener.onAdLoaded();
            }

            @Override
            public void onClicked() {
                listener.onAdClicked();
            }

            @Override
            public void onClosed() {
                super.onClosed();
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                listener.onAdClosed();
            }

            @Override
            public void onFailed(String msg) {
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                String msg1 = StringDecoder.decode(new byte[]{},
                        new byte[]{}) + msg;
                fallbackHandler.removeCallbacksAndMessages(null);
                primaryFailed.set(true);
                listener.onAdFailed(msg);
            }

            @Override
            public void onError(PayResult error) {
                super.onError(error);
                fallbackHandler.removeCallbacksAndMessages(null);
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                String msg = StringDecoder.decode(new byte[]{},
                        new byte[]{}) + error.getMessage()
                        + StringDecoder.decode(new byte[]{},
                        new byte[]{});
                // An error is forwarded as a dismissal, not a failure, so primaryFailed stays
                // unset and the both-failed check in onAdFailed is not reached from this path.
                listener.onAdDismissed();
            }
        });
        String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + adUnitId
                + StringDecoder.decode(new byte[]{}, new byte[]{});

        // The handle must be assigned before startAd, which calls prepare and then load on it.
        startAd(primaryAd);
    }

    // Private fallback ad loader
    private void loadFallbackAd(Context context, String adUnitId,
                                ViewGroup decorView,
                                AdEventListener listener) {
        AdRequestBuilder builder = new AdRequestBuilder();
        builder.setContext(context);
        builder.setAdUnitId(adUnitId);
        builder.setContainer(decorView);
        builder.setSplashMode(true);
        builder.setTag(StringDecoder.decode(new byte[]{},
                new byte[]{}));

        fallbackAd = ComponentManager.Companion.getInstance().getAdService().createAd(builder, new AdListener() {
            private boolean ready() {
                return fallbackAd != null
                        && fallbackAd.getAdInfo() != null && ComponentManager.Companion.getInstance().getAdService()
                        .isSourceValid(fallbackAd.getAdInfo().getSourceId());
            }
            @Override
            public void onTimeout() {
                // Unlike the primary, the fallback's timeout, expiry and dismiss events leave
                // fallbackHandler untouched.
                listener.onAdTimeout(ready());
            }

            @Override
            public void onExpired() {
                listener.onAdExpired(ready());
            }

            @Override
            public void onDismissed() {
                listener.onVisibilityChanged(ready());
            }

            @Override
            public void onLoaded() {
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                secondaryAllowed.set(true);
                // Holds the notification until the countdown has passed. With computeTimeout() at
                // 3000, the tick stores 3, and 3 * 1000 >= 3000, so a fallback that loads after
                // the tick notifies at once; before the tick, -1000 fails the check and
                // onCountdownTick or onAdFailed sends it later.
                if (timeoutSeconds.get()*1000 >= computeTimeout()) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onClicked() {
                listener.onAdClicked();
            }

            @Override
            public void onClosed() {
                super.onClosed();
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                listener.onAdClosed();
            }

            @Override
            public void onFailed(String msg) {
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                String msg1 = StringDecoder.decode(new byte[]{},
                        new byte[]{}) + msg;
                fallbackFailed.set(true);
                listener.onAdFailed(msg);
            }

        });

        String message = StringDecoder.decode(new byte[]{},
                new byte[]{}) + adUnitId;
        startAd(fallbackAd);
    }

    private void startAd(AdHandle ad) {
        ad.prepare();
        ad.load();
    }

    /**
     * JSON-mapped config holding a timeout value and a delimited user-group string.
     */
    public static class AdConfig{
        @JSONField(name = "timeout")public int timeout;
        @JSONField(name = "userGroup")public String userGroup;
        public String[] splitUserGroups(){
            // String.split treats the decoded delimiter as a regular expression; a null userGroup
            // yields null, not an empty array.
            if(userGroup != null) return userGroup.split(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            return null;
        }
    }

    /**
     * Releases both ad handles and clears their fields; the flags, shownAd and any posts on the
     * handlers are left as they are.
     */
    public void destroy() {
        if(primaryAd != null) {
            primaryAd.destroy();
            primaryAd = null;
        }
        if(fallbackAd != null) {
            fallbackAd.destroy();
            fallbackAd = null;
        }
    }

    /**
     * onAdLoaded fires at most once; onAdTimeout fires when loading fails for good; onAdExpired
     * fires at the load deadline; onAdDismissed fires on a primary error. AdEventListener's expiry
     * and timeout events reach onVisibilityChanged, not onAdExpired.
     */
    public interface AdStateCallback {

        void onAdLoaded();

        void onAdTimeout();

        void onAdDismissed();

        void onVisibilityChanged(boolean visible);

        void onAdExpired();

        void onAdClosed();
    }

    public void setCallback(AdStateCallback cb) {
        this.callback = cb;
    }


    /**
     * Runs 10 ms before computeTimeout() elapses. It records the elapsed seconds that let the
     * fallback pass its onLoaded check, and releases an already-loaded fallback.
     */
    private void onCountdownTick(int time) {
        String message = StringDecoder.decode(new byte[]{},
                new byte[]{}) + time + StringDecoder.decode(new byte[]{}, new byte[]{});
        timeoutSeconds.set(time/1000);
        if (secondaryAllowed.get()) {
            eventListener.onAdLoaded();
        }
    }

    /**
     * The load deadline: unless a load was already reported, it marks the loader timed out and
     * reports onAdExpired, all under the same lock as onAdLoaded.
     */
    private void onLoadTimeout(int time) {
        timeoutSeconds.set(time/1000);
        String message = StringDecoder.decode(new byte[]{},
                new byte[]{}) + timeoutSeconds.get() + StringDecoder.decode(new byte[]{},
                new byte[]{});
        synchronized (lock) {
            if (adShown.get()) return;
            timedOut.set(true);
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            if (callback != null) callback.onAdExpired();
        }
    }

    /**
     * Runs after the configured display time and closes whichever ad showAd chose.
     */
    private void onFallbackTimeout(int time){
        String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + time
                + StringDecoder.decode(new byte[]{}, new byte[]{});
        if (shownAd != null) shownAd.close();
    }

    /**
     * Takes the smaller of the splash load timeout and the configured timeout, both in
     * milliseconds. For example, 5 s gives 5000; with a config value of 3000 the result is 3000.
     * On a tie, the config value is returned.
     */
    private int computeTimeout() {
        int splashLoadTimeout = getLoadTimeout() * 1000;
        int cfgTimeout = AdConfigStore.getInstance().getTimeoutMillis();
        return splashLoadTimeout >= cfgTimeout ? cfgTimeout : splashLoadTimeout;
    }


    /**
     * 择价格高的那个广告。
     */
    public void showAd(Activity activity) {
        // The choice is made afresh on each call, so a stale choice never carries over.
        shownAd = null;
        if (adLoadNotified.get()) {
            shownAd = primaryAd;
        }
        if (secondaryAllowed.get()) {
            if (shownAd==null) {
                shownAd = fallbackAd;
                String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + computeTimeout()
                        + StringDecoder.decode(new byte[]{},
                        new byte[]{});
            }else{
                // The fallback wins only with a strictly higher eCPM. For example, primary 12.0
                // against fallback 15.5 picks the fallback, while equal prices keep the primary.
                double primaryPrice = shownAd.getAdInfo().getEcpm();
                double fallbackPrice = fallbackAd.getAdInfo().getEcpm();
                String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + primaryPrice
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + fallbackPrice;
                if (fallbackPrice > primaryPrice) {
                    shownAd = fallbackAd;
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                }
            }
        }

        if (shownAd != null) {
            shownAd.prepareShow();
            shownAd.show(activity);
            String pageName = shownAd.getSource() != null ? shownAd.getSource().getName() : "";
            String message = StringDecoder.decode(new byte[]{},
                    new byte[]{}) + pageName;
            // A cached value in seconds; -1 means no close timer. For example, 5 posts
            // onFallbackTimeout 5000 ms after show.
            int time = AdConfigStore.getInstance().getCachedValue();
            if (time != -1) {
                // Any earlier close timer is cleared first, so only one is ever pending.
                fallbackHandler.removeCallbacksAndMessages(null);
                fallbackHandler.postDelayed(() -> onFallbackTimeout(time), time * 1000L);
            }else{
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
            }
        } else {
            fallbackHandler.removeCallbacksAndMessages(null);
            StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

    /**
     * Must be called for the tick and the deadline to exist. totalSecond is already in
     * milliseconds. For example, a config value of 4000 with computeTimeout() at 3000 posts the
     * tick at 2990 ms carrying 3000 and the deadline at 4000 ms. A non-positive computeTimeout()
     * posts no tick.
     */
    public void scheduleTimeouts() {
        cancelTimeouts();
        StringDecoder.decode(new byte[]{}, new byte[]{});
        int totalSecond = AdConfigStore.getInstance().getTimeoutMillis();
        int showSecond = computeTimeout();
        if (showSecond >0 ) {
            timeoutHandler.postDelayed(() -> onCountdownTick(showSecond), showSecond-10);
        }
        timeoutHandler.postDelayed(() -> onLoadTimeout(totalSecond), totalSecond);
    }

    /**
     * Removes every post on timeoutHandler, both the tick and the deadline; the close timer lives
     * on fallbackHandler and is unaffected.
     */
    public void cancelTimeouts() {
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The boolean passed to the timeout, expiry and visibility events is the reporting ad's
     * ready() result.
     */
    public interface AdEventListener {
        void onVisibilityChanged(boolean ready);

        void onAdDismissed();

        void onAdExpired(boolean ready);

        void onAdTimeout(boolean ready);

        void onAdClosed();

        void onAdClicked();

        void onAdFailed(String msg);

        void onAdLoaded();
    }

    /**
     * Reads the splash config once and reuses it; if the config itself returns -1, it is read
     * again on every call.
     */
    public int getLoadTimeout() {
        if(cachedTimeout == -1) {
            cachedTimeout = SplashConfig.getInstance().getTimeout();
        }
        return cachedTimeout;
    }

    /**
     * Null until showAd finds a loaded ad, and reset to null by any call that finds none.
     */
    public AdHandle getShownAd() {
        return shownAd;
    }
}
