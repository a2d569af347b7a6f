/*
 * Holds the mutable parameters of one ad request: the position id, where the ad is shown (context,
 * activity, containers, view), its listener and two flags. Every setter stores its argument as
 * given, null included, with no checks. AdManager2 writes the activity here on attach, and when it
 * reports a failure it reads the listener and position id from here.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Parameters of one ad request. The position id is set by callers under several names
 * (positionId, posId, position, adId, adUnitId, adUnit, slotId, code): all are the same value.
 */
public class AdRequestBuilder {
    private String positionId;
    private Context context;
    private Activity activity;
    private ViewGroup container;
    private ViewGroup bannerContainer;
    private View view;
    private AdListener listener;
    private String tag;
    private boolean splashMode;
    private boolean preload;

    public String getPositionId() { return positionId; }
    public void setPositionId(String positionId) { this.positionId = positionId; }
    /**
     * Each alias setter delegates to setPositionId, so whichever is called last wins; e.g.
     * setAdId("a") then setSlotId("b") leaves the position id "b".
     */
    public void setPosId(String id) { setPositionId(id); }
    public void setPosition(String id) { setPositionId(id); }
    public void setAdId(String id) { setPositionId(id); }
    public void setAdUnitId(String id) { setPositionId(id); }
    public void setAdUnit(String id) { setPositionId(id); }
    public void setSlotId(String id) { setPositionId(id); }
    /**
     * getCode reads the same field as getPositionId, so the two getters never disagree.
     */
    public String getCode() { return positionId; }
    public void setCode(String code) { setPositionId(code); }

    /**
     * Prefers a context set explicitly and otherwise falls back to the activity, so a request
     * given only an activity still has a context; it is null when neither is set.
     */
    public Context getContext() { return context != null ? context : activity; }
    public void setContext(Context context) { this.context = context; }
    public Activity getActivity() { return activity; }
    public void setActivity(Activity activity) { this.activity = activity; }
    /**
     * attach stores only the activity and leaves the separate context field alone, so getContext
     * keeps returning a context set earlier.
     */
    public void attach(Activity activity) { setActivity(activity); }

    public ViewGroup getContainer() { return container; }
    public void setContainer(ViewGroup container) { this.container = container; }
    public ViewGroup getBannerContainer() { return bannerContainer; }
    public void setBannerContainer(ViewGroup bannerContainer) { this.bannerContainer = bannerContainer; }
    public View getView() { return view; }
    public void setView(View view) { this.view = view; }

    public AdListener getListener() { return listener; }
    /**
     * With a null listener, AdManager2.fail skips the callback, so a failed load or show reports
     * nothing.
     */
    public void setListener(AdListener listener) { this.listener = listener; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public boolean isSplashMode() { return splashMode; }
    public void setSplashMode(boolean splashMode) { this.splashMode = splashMode; }
    public boolean isPreload() { return preload; }
    public void setPreload(boolean preload) { this.preload = preload; }
}
