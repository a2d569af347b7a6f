// Stand-in for the maker's ad loader (com.yao.guang.adcore.ad.loader.AdLoader): no network, no real ads.
// load() reports a plain loaded ad (or a failure, see setLoadSucceeds) on the main thread; show() reports
// shown, reward and closed. The short member names are the ones the app calls (ad, id, price, size, ready).
package com.yao.guang.adcore.ad.loader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdLoader {

    public interface AdListener {
        void onAdLoaded();

        void onAdFailed(String msg);

        void onAdShowed();

        void onRewardFinish();

        void onAdClosed();
    }

    public static class NativeAd {
        public String title;

        public String getTitle() {
            return title;
        }
    }

    private static boolean loadSucceeds = true;

    private final String adId;
    private final AdListener listener;
    private NativeAd nativeAd;
    private boolean ready;

    public AdLoader(String adId, AdListener listener) {
        this.adId = adId;
        this.listener = listener;
    }

    /** Stand-in only: whether the next loads fill (default true). */
    public static void setLoadSucceeds(boolean succeeds) {
        loadSucceeds = succeeds;
    }

    public void load() {
        final boolean fill = loadSucceeds;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                nativeAd = new NativeAd();
                ready = true;
                if (listener != null) listener.onAdLoaded();
            } else if (listener != null) {
                listener.onAdFailed("no fill");
            }
        });
    }

    public void show(Activity activity) {
        if (!ready) {
            if (listener != null) listener.onAdFailed("not loaded");
            return;
        }
        ready = false;
        if (listener != null) {
            listener.onAdShowed();
            listener.onRewardFinish();
            listener.onAdClosed();
        }
    }

    /** The loaded ad. */
    public NativeAd lI1IlIi1I() {
        return nativeAd;
    }

    /** The ad position id. */
    public String ilIlI11i() {
        return adId;
    }

    /** The ad's price (ecpm). */
    public double liilli1iI() {
        return 0;
    }

    /** The ad's size. */
    public int I1IIii() {
        return 0;
    }

    /** Whether an ad is loaded and not shown yet. */
    public boolean Il1IIi11l() {
        return ready;
    }
}
