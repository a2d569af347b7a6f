/*
 * Wraps one AdCore so its callbacks reach a primary listener plus any number of added listeners,
 * and passes lifecycle calls straight through to it. The constructor builds a forwarding
 * AdListener2 and hands it to AdCore; each forwarded event goes to the primary listener first,
 * then to each added listener in insertion order. start and stop set the started flag and ask the
 * AdLoadQueue singleton for permission. When the answer is false they post AdCore.start or
 * AdCore.pause to the main thread; when it is true, this method makes no further call to AdCore.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdWrapper {
    /**
     * Assigned as the constructor's last step; onAdLoaded and onAdFailed call loader.getAdId, so
     * AdCore must not deliver those two events before its constructor returns, while loader is
     * still null.
     */
    private final AdCore loader;
    /**
     * Reflects only the last start or stop call, set before the queue answers, not whether AdCore
     * actually started.
     */
    private boolean started = false;
    /**
     * The primary listener may be null, in which case only the added listeners receive events.
     */
    private AdListener2 listener;
    /**
     * Copy-on-write iteration walks a snapshot, so addListener from a callback or another thread
     * never throws ConcurrentModificationException; a listener added mid-dispatch misses that
     * event. A listener added twice is called twice.
     */
    private final List<AdListener2> listeners = new CopyOnWriteArrayList<>();


    /**
     * Uses a new AdSettings and no primary listener.
     */
    public AdWrapper(Context context, @NonNull AdConfig adConfig) {
        this(context, adConfig, new AdSettings());
    }

    public AdWrapper(Context context, @NonNull AdConfig adConfig, AdSettings settings) {
        this(context, adConfig, settings, null);
    }

    public AdWrapper(Context context, @NonNull AdConfig adConfig, AdSettings settings, AdListener2 adListener) {
        this.listener = adListener;
        // 将回调转发给当前监听器及所有已添加的监听器
        AdListener2 listenerWrapper = new AdListener2() {
            @Override
            public void onAdLoaded() {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String message = loader.getAdId() + StringDecoder.decode(new byte[]{}, new byte[]{});
                if (listener != null) {
                    listener.onAdLoaded();
                }
                for (AdListener2 item : listeners) {
                    item.onAdLoaded();
                }
            }

            // onAdLoadFailed, onAdStarted and onAdEvent have empty bodies, so these events from
            // AdCore reach no listener.
            @Override
            public void onAdLoadFailed(AdError error) {

            }

            @Override
            public void onAdImpression() {
                if (listener != null) {
                    listener.onAdImpression();
                }
                for (AdListener2 item : listeners) {
                    item.onAdImpression();
                }
            }

            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onAdClicked();
                }
                for (AdListener2 item : listeners) {
                    item.onAdClicked();
                }
            }

            @Override
            public void onSkippedVideo() {
                if (listener != null) {
                    listener.onSkippedVideo();
                }
                for (AdListener2 item : listeners) {
                    item.onSkippedVideo();
                }
            }

            @Override
            public void onAdStarted() {

            }

            @Override
            public void onAdEvent(AdEvent adEvent) {

            }

            // The same AdError object is handed to every listener in turn.
            @Override
            public void onAdError(AdError error) {
                if (listener != null) {
                    listener.onAdError(error);
                }
                for (AdListener2 item : listeners) {
                    item.onAdError(error);
                }
            }

            @Override
            public void onAdClosed() {
                if (listener != null) {
                    listener.onAdClosed();
                }
                for (AdListener2 item : listeners) {
                    item.onAdClosed();
                }
            }

            @Override
            public void onAdFailed(String sdkName) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String message = loader.getAdId() + StringDecoder.decode(new byte[]{}, new byte[]{});
                if (listener != null) {
                    listener.onAdFailed(sdkName);
                }
                for (AdListener2 item : listeners) {
                    item.onAdFailed(sdkName);
                }
            }

            @Override
            public void onAdResumed() {
                if (listener != null) {
                    listener.onAdResumed();
                }
                for (AdListener2 item : listeners) {
                    item.onAdResumed();
                }
            }

            @Override
            public void onAdPaused() {
                if (listener != null) {
                    listener.onAdPaused();
                }
                for (AdListener2 item : listeners) {
                    item.onAdPaused();
                }
            }

            @Override
            public void onAdShown() {
                if (listener != null) {
                    listener.onAdShown();
                }
                for (AdListener2 item : listeners) {
                    item.onAdShown();
                }
            }
        };

        loader = new AdCore(context, adConfig, settings, listenerWrapper);
    }

    /**
     * Listeners cannot be removed; adding null makes the forwarder throw NullPointerException at
     * the next event.
     */
    public void addListener(AdListener2 listener) {
        listeners.add(listener);
    }

    /**
     * Replaces only the primary listener; added listeners keep receiving events.
     */
    public void setListener(AdListener2 listener) {
        this.listener = listener;
    }

    /**
     * 直接加载（无需放入队列）
     */
    public void load(Activity activity) {
        // Leaves the started flag unchanged, so isStarted does not reflect loads made here.
        loader.load(activity, -1);
    }

    /**
     * 标记为已启动并向队列申请，未获许可时在主线程直接启动
     */
    public void start() {
        // started becomes true before the queue replies, so isStarted is already true while the
        // request is pending.
        started = true;
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String message = loader.getAdId() + StringDecoder.decode(new byte[]{}, new byte[]{});

        // The wrapper itself is the queue entry; because the reply may arrive on any thread, the
        // false branch posts to the main thread instead of calling AdCore directly.
        AdLoadQueue.getInstance().requestAd(this, new GuideCallback<Boolean>() {
            @Override
            public void onResult(Boolean permission) {
                // permission is unboxed here, so a null reply would throw NullPointerException.
                if (permission) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String message = loader.getAdId() + StringDecoder.decode(new byte[]{}, new byte[]{});
                } else {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String message = loader.getAdId() + StringDecoder.decode(new byte[]{}, new byte[]{});
                    MainThreadExecutor.post(loader::start);
                }
            }
        });
    }

    public AdLoader getAdLoader() {
        return loader.getAdLoader();
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * 标记为已停止并向队列申请，未获许可时在主线程直接暂停
     */
    public void stop() {
        // Cleared before the queue replies, mirroring start.
        started = false;
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String message = loader.getAdId() + StringDecoder.decode(new byte[]{}, new byte[]{});

        AdLoadQueue.getInstance().requestAd(this, new GuideCallback<Boolean>() {
            @Override
            public void onResult(Boolean permission) {
                if (permission) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String message = loader.getAdId() + StringDecoder.decode(new byte[]{}, new byte[]{});

                } else {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String message = loader.getAdId() + StringDecoder.decode(new byte[]{}, new byte[]{});
                    // A refused stop maps to AdCore.pause, not to release or stop, and runs on the
                    // main thread.
                    MainThreadExecutor.post(loader::pause);
                }
            }
        });
    }

    public void release() {
        loader.release();
    }

    public void clear() {
        loader.clear();
    }

    /**
     * pause and resume go straight to AdCore on the caller's thread, bypassing the queue and
     * leaving started unchanged.
     */
    public void pause() {
        loader.pause();
    }

    public void resume() {
        loader.resume();
    }

    public void reset() {
        loader.reset();
    }

    public String getAdId() {
        return loader.getAdId();
    }

    public AdInfo getAdInfo() {
        return loader.getAdInfo();
    }

    public AdSettings getSettings() {
        return loader.getSettings();
    }

    public void show(@NonNull Activity activity, AdSettings adSettings) {
        loader.show(activity, adSettings);
    }

    /** Loads with these display settings (the slot's container). */
    public void loadWithSettings(Activity activity, AdSettings adSettings) {
        // Calls the AdCore.load overload that takes AdSettings, unlike load(Activity), which
        // passes -1.
        loader.load(activity, adSettings);
    }

    public void bindActivity(Activity activity) {
        loader.bindActivity(activity);
    }
}
