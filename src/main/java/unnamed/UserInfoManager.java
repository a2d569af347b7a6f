/*
 * Singleton that caches the signed-in account's login info and profile in memory and in MMKV,
 * fetching them through AccountApi when the cache is empty. Login-info requests are coalesced: the
 * loading flag lets one request run at a time while callers' callbacks queue in pendingCallbacks,
 * and each completion path answers every queued callback and then clears the list. Profile fetches
 * skip that queue and answer their own callback. Stored entries are keyed by the region code from
 * DeviceInfoUtils, its hashCode, a HashUtils hash, or the user ID. The class also forwards
 * quick-auth login calls to LoginServiceImpl and records user-ID changes in preferences and
 * analytics.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.account.alipay.AlipayAuthBean;
import com.syvetor.basis.componentprovider.push.IPushService;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class UserInfoManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * manager.
     */
    private static volatile UserInfoManager instance;
    /**
     * Profile cache, filled by saveUserInfo or lazily by getUserInfo from MMKV.
     */
    private UserInfo3 userInfo;
    /**
     * Once non-null, requestLoginInfo answers from this value without any network call.
     */
    private UserInfo loginInfo;
    /**
     * True while a login-info request is in flight; each completion path resets it before running
     * callbacks.
     */
    private AtomicBoolean loading;
    /**
     * Callbacks waiting on the in-flight login request; every completion path iterates it and then
     * clears it.
     */
    private List<LoginCallback2> pendingCallbacks;
    private final IPushService pushService;

    private UserInfoManager() {
        pendingCallbacks = new ArrayList<>();
        loading = new AtomicBoolean(false);
        pushService = ComponentManager.Companion.getInstance().getPushService();
    }

    /**
     * Posts to the main thread, so failures reach the queued callbacks on the same thread as
     * success results.
     */
    private void onRequestError(VolleyError error) {
        MainThreadRunner.post(() -> notifyFailure(error));
    }

    private void onLoginResponse(JSONObject responseData) {
        MainThreadRunner.post(() -> handleLoginResponse(responseData));
    }

    /**
     * 重置实例
     */
    public static synchronized void resetInstance() {
        // Only drops the static reference: the next getInstance builds a manager with empty
        // caches, while callers holding the old object keep using it.
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * Unsynchronized fast path, then a recheck under the class lock, so two racing first calls
     * still create one instance.
     */
    public static UserInfoManager getInstance() {
        if (instance == null) {
            synchronized (UserInfoManager.class) {
                if (instance == null) {
                    instance = new UserInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * The key suffix is the region code's String.hashCode, so a hash of -42 yields the prefix
     * followed by "-42"; getUserInfo reads the same key.
     */
    private void saveUserInfo(UserInfo3 info) {
        userInfo = info;
        MMKV kv = MmkvProvider.getInstance().getMMKV(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String json =
                JSON.toJSON(this.userInfo).toString();
        String regionCode = DeviceInfoUtils.getRegionCode(DebugConfig.isDebug());
        kv.putString(StringDecoder.decode(new byte[]{}, new byte[]{}) + regionCode.hashCode(), json);
    }

    /**
     * Preloads SensorsTracker before ending the session through the session service.
     */
    private void logoutPush() {
        SensorsTracker.preload();
        ComponentManager.Companion.getInstance().getSessionService().logout();
    }

    /**
     * The profile comes from one string field; if fastjson parses it to null the callback gets a
     * fixed error message. Otherwise it is cached and persisted before success is posted, so
     * getUserInfo already sees it.
     */
    private void handleUserInfoResponse(UserInfoCallback callback, JSONObject responseData) {
        String userInfoObj = responseData.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        UserInfo3 info = JSON.parseObject(userInfoObj, UserInfo3.class);
        if (info == null) {
            if (callback != null) {
                MainThreadRunner.post(() -> callback.onError(StringDecoder.decode(new byte[]{}, new byte[]{})));
            }
        } else {
            saveUserInfo(info);
            if (callback != null) {
                MainThreadRunner.post(() -> callback.onSuccess(info));
            }
        }
    }

    /**
     * The stored key is hashed from the user ID when it is non-empty and from the region code
     * otherwise, e.g. an empty ID falls back to the region code.
     */
    private void saveLoginInfo(String userId, UserInfo userInfo3) {
        loginInfo = userInfo3;
        SensorsTracker.setProfileOnce(userInfo3.userId);
        String md5Hex;
        MMKV kv = MmkvProvider.getInstance().getMMKV(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String json =
                JSON.toJSON(userInfo3).toString();
        if (TextUtils.isEmpty(userId)) {
            String regionCode = DeviceInfoUtils.getRegionCode(DebugConfig.isDebug());
            md5Hex = regionCode;
        } else {
            md5Hex = userId;
        }
        kv.putString(StringDecoder.decode(new byte[]{}, new byte[]{}) + HashUtils.hashHex(md5Hex), json);
    }

    /**
     * Passes the Volley message to every queued callback, then empties the queue so the next
     * request starts with no stale listeners.
     */
    private void notifyFailure(VolleyError error) {
        loading.set(false);
        for (LoginCallback2 item : pendingCallbacks) {
            if (item != null) {
                item.onError(error.getMessage());
            }
        }
        pendingCallbacks.clear();
    }

    /**
     * Same fan-out as notifyFailure but with a fixed message; used when the response parses to
     * null or the request throws before starting.
     */
    private void notifyEmpty() {
        loading.set(false);
        for (LoginCallback2 item : pendingCallbacks) {
            if (item != null) {
                item.onError(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        pendingCallbacks.clear();
    }

    /**
     * The user-ID field defaults to "", which makes saveLoginInfo key the entry by region code.
     * The cache is set before the callbacks run, so later requests return early.
     */
    private void handleLoginResponse(JSONObject responseData) {
        String loginInfoStr = responseData.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        UserInfo userInfo3 = JSON.parseObject(loginInfoStr, UserInfo.class);
        if (userInfo3 == null) {
            notifyEmpty();
            return;
        }
        String userIdStr = responseData.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        saveLoginInfo(userIdStr, userInfo3);
        loading.set(false);
        for (LoginCallback2 item : pendingCallbacks) {
            if (item != null) {
                item.onSuccess(userInfo3);
            }
        }
        pendingCallbacks.clear();
    }

    /**
     * A cached value answers the caller right away on the calling thread, without queueing.
     * Otherwise the callback is queued and compareAndSet lets only the first caller start a
     * request: three calls during one load give one request and three callbacks answered together.
     */
    private void requestLoginInfo(LoginCallback2 callback) {
        UserInfo cachedInfo = loginInfo;
        if (cachedInfo != null) {
            if (callback != null) {
                callback.onSuccess(cachedInfo);
            }
            return;
        }

        if (callback != null) {
            pendingCallbacks.add(callback);
        }

        if (loading.compareAndSet(false, true)) {
            try {
                AccountApi.getInstance().requestAccountInfo((responseData) -> onLoginResponse(responseData),
                        (error) -> onRequestError(error));
            } catch (Exception e) {
                // A synchronous throw would leave loading stuck at true, so notifyEmpty resets it
                // and fails the queued callbacks.
                MainThreadRunner.post(() -> notifyEmpty());
            }
        }
    }

    //重新请求用户信息

    public void fetchUserInfo(UserInfoCallback callback) {
        // Each call issues its own request. Network errors are posted to the main thread, but a
        // synchronous exception calls back on the caller's thread.
        try {
            AccountApi.getInstance().requestProfile((responseData) -> handleUserInfoResponse(callback, responseData),
                    (error) -> {
                        if (callback != null) {
                            MainThreadRunner.post(() -> callback.onError(error.getMessage()));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    /**
     * A null ID is ignored. An empty ID is still stored but never tracked. The event fires only
     * when the ID differs from the account service's current one, yet the value is written to the
     * config store every time.
     */
    public void updateUserId(String newUserId) {
        if (newUserId == null) {
            return;
        }
        String oldUserId = ComponentManager.Companion.getInstance().getAccountService().getUserId();
        // 如果用户 ID 不为空且与旧的不同，上报事件
        if (!TextUtils.isEmpty(newUserId) && !newUserId.equals(oldUserId)) {
            try {
                JSONObject propertiesObj = new JSONObject();
                propertiesObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), newUserId);
                SensorsDataAPI.sharedInstance().track(StringDecoder.decode(new byte[]{}, new byte[]{}), propertiesObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        PreferenceStore store = PreferenceStore.openConfigStore(AppUtils.getApplication());
        store.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), newUserId);
        store.commit2();
    }

    /**
     * 支付宝授权登录
     *
     * @param context  上下文
     * @param callback 登录结果回调
     */
    public void loginWithAlipay(Context context, AlipayLoginCallback callback) {
        // Wraps the caller's callback and forwards all three outcomes unchanged; callback must be
        // non-null, since it is dereferenced without a check when a result arrives.
        LoginServiceImpl.getInstance().loginAlipay(context, new AlipayLoginCallback() {
            @Override
            public void onSuccess(AlipayAuthBean userInfo) {
                callback.onSuccess(userInfo);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }

    /**
     * Lazily reads the entry written by saveUserInfo; if nothing is stored the field stays null
     * and MMKV is read again on the next call.
     */
    public UserInfo3 getUserInfo() {
        if (userInfo == null) {
            String regionCode = DeviceInfoUtils.getRegionCode(DebugConfig.isDebug());
            String dataStr = MmkvProvider.getInstance().getMMKV(StringDecoder.decode(new byte[]{}, new byte[]{})).getString(StringDecoder.decode(new byte[]{}, new byte[]{}) + regionCode.hashCode(), null);
            userInfo = JSON.parseObject(dataStr, UserInfo3.class);
            return userInfo;
        }
        return userInfo;
    }

    /**
     * If the device store has no value yet, it is read once more after 2000 ms and the result,
     * possibly null, goes to onCacheLoaded.
     */
    public void loadCache() {
        try {
            String data =
                    PreferenceStore.openDeviceStore(AppUtils.getApplication()).getString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            if (TextUtils.isEmpty(data)) {
                MainThreadRunner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String data = PreferenceStore.openDeviceStore(AppUtils.getApplication()).getString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                        onCacheLoaded(data);
                    }
                }, 2000L);
            } else {
                onCacheLoaded(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the quick-auth result, cancel or error to the caller's callback, which must be
     * non-null.
     */
    public void bindAlipay(Context context, AuthCallback callback) {
        LoginServiceImpl.getInstance().loginByQuickAuth(context, new AuthCallback() {
            @Override
            public void onResult(AlipayResult authResult) {
                callback.onResult(authResult);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onError(String errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }

    /**
     * Defers requestLoginInfo through MainThreadRunner instead of running it on the caller's
     * stack.
     */
    public void getLoginInfoAsync(LoginCallback2 callback) {
        MainThreadRunner.post(() -> {
            requestLoginInfo(callback);
        }, false);
    }

    public void onCacheLoaded(String data) {

    }

    /**
     * Tries the key hashed with HashUtils first, then the key built from the region code's
     * hashCode; the result is cached only when one of them parses.
     */
    public UserInfo getLoginInfo() {
        if (loginInfo == null) {
            String deviceId = DeviceInfoUtils.getRegionCode(DebugConfig.isDebug());
            MMKV kv = MmkvProvider.getInstance().getMMKV(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String dataStr = kv.getString(StringDecoder.decode(new byte[]{}, new byte[]{}) + HashUtils.hashHex(deviceId), null);
            loginInfo = JSON.parseObject(dataStr, UserInfo.class);
            if (loginInfo == null) {
                dataStr = kv.getString(StringDecoder.decode(new byte[]{}, new byte[]{}) + deviceId.hashCode(), null);
                loginInfo = JSON.parseObject(dataStr, UserInfo.class);
            }
            return loginInfo;
        }
        return loginInfo;
    }
}
