/*
 * Queues ad load requests per placement ID so that one load per placement owns the work and later
 * requests wait behind it. requestAd hands each AdWrapper to loadAd on a single background thread.
 * Started requests register an owner key in adQueues and attach a listener that, on load or
 * failure, pauses every follower queued behind the owner and drops the placement's pool. Requests
 * not yet started either join the first owner's follower list or mark the placement in
 * loadingPlacements until their own listener clears it. The callback gets true when the request
 * rides on an existing load, and false when it loads itself or has no placement ID.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdLoadQueue {

    // 存储每个广告位的请求池
    private final ConcurrentHashMap<String, ConcurrentHashMap<AdRequestKey, CopyOnWriteArrayList<AdRequestKey>>> adQueues;

    // 正在加载的广告位 ID 列表
    private final CopyOnWriteArrayList<String> loadingPlacements;

    // 异步任务执行器
    private final ExecutorService executorService;

    public AdLoadQueue() {
        this.adQueues = new ConcurrentHashMap<>();
        this.loadingPlacements = new CopyOnWriteArrayList<>();
        this.executorService = Executors.newSingleThreadExecutor();
    }

    /**
     * Holder idiom: INSTANCE is built when the holder class is first initialized on the first
     * getInstance call, and the JVM's class initialization makes that happen once.
     */
    public static class SingletonHolder {
        private static final AdLoadQueue INSTANCE = new AdLoadQueue();

        private SingletonHolder() {
        }

        public static AdLoadQueue getInstance() {
            return INSTANCE;
        }
    }

    public static AdLoadQueue getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Returns the live map rather than a copy, so the listeners' removals change the queue itself.
     */
    public static ConcurrentHashMap getAdQueues(AdLoadQueue queue) {
        return queue.adQueues;
    }

    public static CopyOnWriteArrayList getLoadingPlacements(AdLoadQueue queue) {
        return queue.loadingPlacements;
    }

    public static List getPendingRequests(AdLoadQueue queue, AdWrapper currentRequest) {
        return queue.findPendingRequests(currentRequest);
    }

    // 广告请求封装
    public static class AdRequestKey {
        private AdWrapper request;

        private AdRequestKey() {
        }

        /**
         * Returns the request it stored, so the call can be used as an expression.
         */
        public static AdWrapper setRequest(AdRequestKey _this, AdWrapper request) {
            _this.request = request;
            return request;
        }


        public static AdWrapper getRequest(AdRequestKey _this) {
            return _this.request;
        }


        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof AdRequestKey)) {
                return false;
            }
            AdRequestKey other = (AdRequestKey) obj;
            return request.equals(other.request);
        }

        @Override
        public int hashCode() {
            return request.hashCode();
        }
    }

    // 广告监听器
    public static class AdListenerAdapter extends SimpleAdListener {
        /**
         * Holds the request whose load events this listener receives.
         */
        public final AdWrapper request;

        public AdListenerAdapter(AdWrapper request) {
            this.request = request;
        }
    }

    /**
     * Returns the follower list of the first owner found in the placement's pool. Returns null
     * when the ID is null, when there is no pool or it is empty, or when no owner has a list.
     */
    private List<AdRequestKey> findPendingRequests(AdWrapper currentRequest) {
        String placementId = currentRequest.getAdId();
        if (placementId == null) {
            return null;
        }

        // 尝试从 adQueues 中获取对应 placementId 的请求池
        if (adQueues.containsKey(placementId)) {
            ConcurrentHashMap<AdRequestKey, CopyOnWriteArrayList<AdRequestKey>> queue = adQueues.get(placementId);
            if (queue != null && !queue.isEmpty()) {
                for (AdRequestKey key : queue.keySet()) {
                    CopyOnWriteArrayList<AdRequestKey> pendingRequests = queue.get(key);
                    if (pendingRequests != null) {
                        return pendingRequests;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Example for placement "p": a first started request creates pool {key→[]} and gets false. A
     * second started request sees the non-empty pool and gets true. A non-started request is then
     * appended to the owner's list and also gets true.
     */
    private void loadAd(AdWrapper currentRequest, GuideCallback<Boolean> callback) {
        String placementId = currentRequest.getAdId();
        // A null or empty ID is reported as false and nothing is recorded.
        if (TextUtils.isEmpty(placementId)) {
            callback.onResult(false);
            return;
        }

        AdRequestKey newRequestKey = new AdRequestKey();
        AdRequestKey.setRequest(newRequestKey, currentRequest);

        if (currentRequest.isStarted()) {
            // A placement marked by a non-started load makes a started request report true without
            // touching adQueues.
            if (loadingPlacements.contains(placementId)) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String logMessage = currentRequest.getAdId() + StringDecoder.decode(new byte[]{}, new byte[]{});
                callback.onResult(true);
            } else {
                ConcurrentHashMap<AdRequestKey, CopyOnWriteArrayList<AdRequestKey>> adQueue;
                if (adQueues.containsKey(placementId)) {
                    adQueue = adQueues.get(placementId);
                    if (adQueue == null) {
                        adQueue = new ConcurrentHashMap<>();
                    }
                } else {
                    adQueue = new ConcurrentHashMap<>();
                    adQueues.put(placementId, adQueue);
                }

                // The pool already has an owner, so this request's new key is dropped and it rides
                // on that load.
                if (!adQueue.isEmpty()) {
                    callback.onResult(true);
                    return;
                }

                // The owner goes in with an empty list before the listener is attached, so later
                // requests have a list to join.
                adQueue.put(newRequestKey, new CopyOnWriteArrayList<>());
                AdRequestKey.getRequest(newRequestKey).addListener(new AdListenerAdapter(currentRequest) {
                    @Override
                    public void onAdLoaded() {
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        String logMessage = currentRequest.getAdId() + StringDecoder.decode(new byte[]{}, new byte[]{});
                        // Null here means the pool is already gone; the method then returns
                        // without pausing anything or removing anything.
                        List<AdRequestKey> pendingRequests = getPendingRequests(AdLoadQueue.this, currentRequest);
                        if (pendingRequests == null) return;

                        for (AdRequestKey requestKey : pendingRequests) {
                            AdRequestKey.getRequest(requestKey).pause();
                        }

                        // Removing the whole pool lets the next started request for this ID become
                        // a new owner.
                        getAdQueues(AdLoadQueue.this).remove(currentRequest.getAdId());
                    }

                    @Override
                    public void onAdFailed(String errorMessage) {
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        String logMessage = currentRequest.getAdId() + StringDecoder.decode(new byte[]{}, new byte[]{});
                        List<AdRequestKey> pendingRequests = getPendingRequests(AdLoadQueue.this, currentRequest);
                        if (pendingRequests == null) return;

                        for (AdRequestKey requestKey : pendingRequests) {
                            AdRequestKey.getRequest(requestKey).pause();
                        }

                        AdLoadQueue.getAdQueues(AdLoadQueue.this).remove(currentRequest.getAdId());
                    }
                });

                callback.onResult(false);
            }
        } else {
            // A request that is not started joins the first owner's follower list if the pool has
            // an owner.
            if (adQueues.containsKey(placementId)) {
                ConcurrentHashMap<AdRequestKey, CopyOnWriteArrayList<AdRequestKey>> adQueue = adQueues.get(placementId);
                if (adQueue != null && !adQueue.isEmpty()) {
                    Iterator<AdRequestKey> iterator = adQueue.keySet().iterator();
                    if (iterator.hasNext()) {
                        AdRequestKey existingRequestKey = iterator.next();
                        CopyOnWriteArrayList<AdRequestKey> pendingRequests = adQueue.get(existingRequestKey);
                        if (pendingRequests == null) {
                            pendingRequests = new CopyOnWriteArrayList<>();
                            adQueue.put(existingRequestKey, pendingRequests);
                        }
                        pendingRequests.add(newRequestKey);
                        callback.onResult(true);
                        return;
                    }
                }
            }

            // The mark is cleared on success or failure alike, which reopens the placement for
            // this path.
            AdRequestKey.getRequest(newRequestKey).addListener(new AdListenerAdapter(currentRequest) {
                @Override
                public void onAdLoaded() {
                    AdLoadQueue.getLoadingPlacements(AdLoadQueue.this).remove(placementId);
                }

                @Override
                public void onAdFailed(String errorMessage) {
                    AdLoadQueue.getLoadingPlacements(AdLoadQueue.this).remove(placementId);
                }
            });

            loadingPlacements.add(placementId);
            callback.onResult(false);
        }
    }

    // 在单线程执行器中异步处理广告请求
    public void requestAd(AdWrapper currentRequest, GuideCallback<Boolean> callback) {
        // Returns at once; loadAd and the callback run later on the executor thread.
        executorService.execute(() -> loadAd(currentRequest, callback));
    }
}
