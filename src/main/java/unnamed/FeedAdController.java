/*
 * Places feed ads inside a FeedAdContainerView and manages them by a string ad key taken from JSON
 * requests, reporting each ad's events back as JSON strings through a JsCallback. loadAd creates
 * or reuses one AdHandle per key, attaches a listener and starts loading; when the ad shows, the
 * listener inserts its view into the container, sizes it and reports its height. Three maps keyed
 * by ad key are the shared state: the handles, whether each ad has shown, and the last visibility
 * requested for it. updatePosition only moves ads whose show event has fired, and destroy sets a
 * flag that most later calls and callbacks check before doing anything.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.widget.FeedAdContainerView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedAdController {
    private static final String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
    private     FeedAdContainerView container;
    private Activity activity;
    /**
     * One handle per ad key, so a second loadAd for the same key reuses the existing ad instead of
     * creating another.
     */
    private HashMap<String, AdHandle> adHolders = new HashMap<>();
   /**
    * True for a key only after onAdShow and until the next loadAd for that key resets it;
    * updatePosition ignores ads whose flag is not true.
    */
   private HashMap<String,Boolean> shownFlags = new HashMap<>();
   /**
    * Last visibility sent by updatePosition, read by onAdReady and updateVisibility; a key with no
    * entry is treated as hidden.
    */
   private HashMap<String,Boolean> visibleFlags = new HashMap<>();
    /**
     * Container's window origin, read once in the constructor and added to every requested
     * position; later moves of the container are not reflected here.
     */
    private final int[] location;
    /**
     * Set only by destroy and never cleared, so a destroyed controller stays inert for position,
     * visibility, show and error handling.
     */
    private boolean destroyed;
    public FeedAdController(FeedAdContainerView container, Activity activity) {
        this.container = container;
        this.activity = activity;
        this.location = new int[]{0, 0};
        container.getLocationInWindow(location);
    }


    /**
     * Converts the requested dp offsets to pixels and moves the ad view by the container's window
     * origin, so callers give positions relative to the container.
     */
    public void updatePosition(JSONObject data) {
        if (data == null) return;
        
        final int originX = DisplayAdapter.dpToPx((float) data.optDouble(StringDecoder.decode(new byte[]{}, new byte[]{})));
        final int originY = DisplayAdapter.dpToPx((float) data.optDouble(StringDecoder.decode(new byte[]{}, new byte[]{})));
        final String adKey = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        final boolean isVisible = data.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
        final boolean isLevitate = data.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The visibility is stored before the handle is looked up, so a value sent before the ad
        // exists or has shown is still used once it becomes ready.
        visibleFlags.put(adKey,isVisible);
        AdHandle adHandle = adHolders.get(adKey);
        // Unshown or unknown keys are skipped, because their view has not yet been added to the
        // container by onAdShow.
        if (adHandle != null && Boolean.TRUE.equals(shownFlags.get(adKey))) {
            if (destroyed) return;
            
            AdContainer container = adHandle.getAdContainer();
            if (container == null) return;
            
            ViewGroup adView = container.getViewGroup();
            if (adView == null) return;

            // For example, if the offsets convert to (30, 40) px and the container sits at window
            // (0, 200), the ad is placed at (30, 240).
            this.container.updateAdPosition(adView, originX + location[0], originY + location[1], isVisible, isLevitate);
        }
    }

    /**
     * Returns true only when the key is non-empty and a handle is registered for it; an absent key
     * reads as an empty string from optString and returns false.
     */
    public boolean pauseAd(JSONObject data) {
        if (data == null) return false;
        
        final String viewId = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if(TextUtils.isEmpty(viewId)){
            return false;
        }

        AdHandle adHandle = adHolders.get(viewId);
        if (adHandle != null) {
            adHandle.pause();
            StringDecoder.decode(new byte[]{}, new byte[]{});
            return true;
        }
        return false;
    }
    
    /**
     * Mirrors pauseAd, with the same key lookup and the same true or false result, but resumes the
     * ad.
     */
    public boolean resumeAd(JSONObject data) {
        if (data == null) return false;
        
        final String viewId = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if(TextUtils.isEmpty(viewId)){
            return false;
        }

        AdHandle adHandle = adHolders.get(viewId);
        if (adHandle != null) {
            adHandle.resume();
            StringDecoder.decode(new byte[]{}, new byte[]{});
            return true;
        }
        return false;
    }

    /**
     * Static accessors used by the listener inside loadAd to reach this controller's state; they
     * return raw maps, so callers cast the values they read.
     */
    public static HashMap getShownFlags(FeedAdController m){
        return m.shownFlags;
    }

    public static HashMap getVisibleFlags(FeedAdController m){
        return m.visibleFlags;
    }

    public static HashMap getAdHolders(FeedAdController m){
        return m.adHolders;
    }

    public static Activity getActivity(FeedAdController m){
        return m.activity;
    };

    public static FeedAdContainerView getContainer(FeedAdController m){
        return m.container;
    }

    public static boolean isDestroyed(FeedAdController m){
        return m.destroyed;
    }

 
    /**
     * Returns null without doing anything when data or the activity is missing; otherwise it
     * returns the handle after loading has started.
     */
    public AdHandle loadAd(final JSONObject data, final JsCallback callback) throws JSONException {
        if (data == null || activity == null) return null;
        
        final String adKey = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        final int width = DisplayAdapter.dpToPx((float) data.optDouble(StringDecoder.decode(new byte[]{}, new byte[]{})));

        // One response object is shared by every event of this load, and each event overwrites the
        // same keys, so a later message can still carry values put by an earlier one, such as the
        // width.
        final JSONObject json = new JSONObject();
        json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adKey);

        AdHandle adHandle = adHolders.get(adKey);
        // Resets the shown flag even for a reused handle, so updatePosition leaves the ad alone
        // until it shows again.
        shownFlags.put(adKey,false);
        if (adHandle == null) {      
   
            FrameLayout view = new FrameLayout(activity);
            // When a positive width is requested, the frame gets that horizontal extent before any
            // layout pass; otherwise its bounds are left as created.
            if (width > 0) {
                view.setLeft(0);
                view.setRight(width);
            }
           AdContainer container = new AdContainer();
            container.setActivity(activity);
            container.setAdKey(adKey);
            container.setLayout(view);

            // Only a new handle is stored; a reused one keeps its existing container and view.
            adHandle = ComponentManager.Companion.getInstance().getAdProvider().createAd(container);
            adHolders.put(adKey, adHandle);
            final String holderInfo = StringDecoder.decode(new byte[]{}, new byte[]{}) + adKey;

        }

        // The listener is set on every call, new or reused handle, and captures this call's
        // callback, width and response object.
        adHandle.setListener(new AdListener() {
            @Override
            public void onAdReady() {
                try {
                    json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 6);
                } catch (JSONException e) {

                }
                if (callback != null) {
                    callback.call(json.toString());
                }
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});

                // Looks the handle up again by key instead of using the captured one, so after
                // destroy clears the map the visibility update is skipped.
                AdHandle holder = (AdHandle) getAdHolders(FeedAdController.this).get(adKey);
                if (holder != null) {
                    ViewGroup adView = holder.getAdContainer().getViewGroup();
                    Boolean visible = (Boolean) getVisibleFlags(FeedAdController.this).get(adKey);
                    if (visible == null) {
                        visible = false;
                    }

                    getContainer(FeedAdController.this).updateAdVisibility(adView, visible);
                }
            }

            @Override
            public void onAdShow() {
                // Events that arrive after destroy are dropped before the shown flag or any
                // callback is touched.
                if (isDestroyed(FeedAdController.this)) return;
                
               // Marking the ad as shown here is what lets updatePosition start moving it.
               getShownFlags(FeedAdController.this).put(adKey,true);
                try {
                    json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
                } catch (JSONException e) {
 
                }

                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});

                if (callback != null) {
                    callback.call(json.toString());
                }
                
            
                AdHandle holder = (AdHandle) getAdHolders(FeedAdController.this).get(adKey);
                if (holder != null) {
                   AdContainer container = holder.getAdContainer();
                    // The container is null after destroy, so the view is not attached in that
                    // case.
                    if(getContainer(FeedAdController.this) == null){
                        return;
                    }
                    if (container != null) {
                        ViewGroup adView = container.getViewGroup();
                        if (adView != null) {
                            getContainer(FeedAdController.this).addAdView(width, adView);


                            // Clears the view's earlier children before attach, so a reused view
                            // ends up holding only the newly attached ad.
                            adView.removeAllViews();
                            ViewGroup.LayoutParams lp = adView.getLayoutParams();
                            // Width zero or below means no fixed width was requested, so the view
                            // fills its parent; this relies on addAdView having given the view
                            // layout params.
                            lp.width = width <= 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width;
                            adView.setLayoutParams(lp);
                            holder.attach(getActivity(FeedAdController.this));

                            // Posting waits until the view has gone through layout after attach,
                            // so its height can be read; a height of zero or less means layout has
                            // not sized it yet.
                            adView.post(() -> {
                                try {
                                    json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 9);
                                    json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DisplayAdapter.pxToDpRounded(width));

                                    final int adHeight = adView.getHeight();
                                    if(adHeight <= 0){
                                        StringDecoder.decode(new byte[]{}, new byte[]{});
                                        StringDecoder.decode(new byte[]{}, new byte[]{});

                                        // Height is not known yet: report it after the next layout pass
                                        ViewTreeObserver.OnGlobalLayoutListener heightLayoutListener = () -> {
                                            int newHeight = adView.getHeight();
                                            try {
                                                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 9);
                                                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DisplayAdapter.pxToDpRounded(newHeight));
                                                StringDecoder.decode(new byte[]{}, new byte[]{});
                                                
                                                String heightChangedMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + adKey + StringDecoder.decode(new byte[]{}, new byte[]{}) + width + StringDecoder.decode(new byte[]{}, new byte[]{}) + newHeight;

                                                if (callback != null) {
                                                    callback.call(json.toString());
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            // The listener removes itself through the tag after
                                            // its first report, so each wait yields exactly one
                                            // height message.
                                            Object tag = adView.getTag();
                                            if (tag instanceof ViewTreeObserver.OnGlobalLayoutListener) {
                                                adView.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) tag);
                                                adView.setTag(null);
                                            }
                                        };
                                        Object oldTag = adView.getTag();
                                        if (oldTag instanceof ViewTreeObserver.OnGlobalLayoutListener) {
                                            adView.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) oldTag);
                                        }
                                        adView.setTag(heightLayoutListener);
                                        adView.getViewTreeObserver().addOnGlobalLayoutListener(heightLayoutListener);
                                    }else {
                                        // The height is already known, so it is reported at once
                                        // without waiting for another layout pass.
                                        json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DisplayAdapter.pxToDpRounded(adHeight));
                                        StringDecoder.decode(new byte[]{}, new byte[]{});

                                        String heightInfo3 = StringDecoder.decode(new byte[]{}, new byte[]{}) + adKey + StringDecoder.decode(new byte[]{}, new byte[]{}) + width + StringDecoder.decode(new byte[]{}, new byte[]{}) + adHeight;

                                        if (callback != null) {
                                            callback.call(json.toString());
                                        }
                                    }
                                } catch (JSONException e) {

                                }

                            });

                        }
                    }
                }
            }

            @Override
            public void onAdError(String error) {
                // Errors after destroy are ignored; click and close below have no such check and
                // are still reported after destroy.
                if (isDestroyed(FeedAdController.this)) return;
                
                try {
                    json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.call(json.toString());
                }
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String adMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + error;

            }

            @Override
            public void onAdClick() {
                try {
                    json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 4);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.call(json.toString());
                }
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});

            }

            @Override
            public void onAdClose() {
                try {
                    json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.call(json.toString());
                }
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});

            }
        });
        
        // Loading starts only after the listener is set, so events raised by the load reach this
        // call's callback.
        adHandle.load();
        return adHandle;
    }



    /**
     * Applies the stored visibility to the ad's view and then asks the handle to show; nothing
     * happens after destroy or for an unknown key.
     */
    public void updateVisibility(JSONObject data) {
        if (destroyed || adHolders == null) return;
        
        final String adKey = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        AdHandle adHandle = adHolders.get(adKey);
        if (adHandle != null) {

            ViewGroup adView = adHandle.getAdContainer().getViewGroup();
            Boolean visible = visibleFlags.get(adKey);
            if (visible == null) {
                visible = false;
            }

           container.updateAdVisibility(adView, visible);

           adHandle.show();
        }
    }


    /**
     * The flag is set before anything is cleared, so callbacks that arrive during or after
     * teardown take their early returns.
     */
    public void destroy() {
        destroyed = true;
        
        if (container != null) {
            container.removeAllViews();
        }
        // Clearing the reference makes onAdShow return early and stop adding views after destroy.
        container = null;
        
        if (adHolders != null) {
            // Only the handle map is cleared, so later pause, resume, position and listener
            // lookups find no ad; the shown and visibility maps are left as they are.
            adHolders.clear();
        }
    }

}
