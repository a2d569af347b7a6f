/*
 * Holds one ad position's config, settings, listener and current activity. Nothing here assigns
 * adLoader or adInfo, so every load or show call ends in listener.onAdFailed with the position id.
 * The load overloads and start all lead to load(Activity, int).
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * Loader of one ad position ({@link AdConfig}) with its display {@link AdSettings}; events go to the
 * {@link AdListener2}. No ad source is linked in: there is no {@link AdLoader}, so a load reports a failure.
 */
public class AdCore {
    private final Context context;
    private final AdConfig config;
    private AdSettings settings;
    private final AdListener2 listener;
    private Activity activity;
    private AdInfo adInfo;
    private AdLoader adLoader;

    public AdCore(Context context, AdConfig config, AdSettings settings, AdListener2 listener) {
        this.context = context;
        this.config = config;
        this.settings = settings;
        this.listener = listener;
    }

    public String getAdId() {
        return config != null ? config.adId : null;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public AdLoader getAdLoader() {
        return adLoader;
    }

    public AdSettings getSettings() {
        return settings;
    }

    public void bindActivity(Activity activity) {
        this.activity = activity;
    }

    public void load(Activity activity, int timeout) {
        if (activity != null) this.activity = activity;
        // The failure is reported at once, inside the load call itself, so the listener runs
        // before load returns.
        if (adLoader == null && listener != null) listener.onAdFailed(getAdId());
    }

    public void load(Activity activity, AdSettings settings) {
        if (settings != null) this.settings = settings;
        // A new settings object replaces the stored one only when it is non-null, and the load
        // goes ahead with a timeout of -1.
        load(activity, -1);
    }

    public void start() {
        // start uses the activity left by bindActivity or by an earlier load, which may be null.
        load(activity, -1);
    }

    public void show(Activity activity, AdSettings settings) {
        this.activity = activity;
        if (settings != null) this.settings = settings;
        if (adLoader == null && listener != null) listener.onAdFailed(getAdId());
    }

    public void pause() {}

    public void resume() {}

    public void reset() {
        // reset and clear only drop the ad info; release also drops the activity reference.
        adInfo = null;
    }

    public void clear() {
        reset();
    }

    public void release() {
        reset();
        activity = null;
    }
}
