/*
 * Builds and sends account-related HTTPS POST requests. Each request method resolves an endpoint
 * string, starts from the device-info JSON from DeviceInfoUtils.getDeviceInfoWithDefaults, adds
 * its own fields, wraps the body with DeviceInfoUtils.wrapJson, queues it on RequestQueue2 and
 * returns a RequestHandle. Endpoints come one of two ways: buildKeyWithSuffix with getSignKey(),
 * or a region code from getRegionCode passed to buildKeyFormatted with getBasePath(). The methods
 * return right after queueing, and results reach callers only through the Volley listeners they
 * pass in. The shared instance comes from getInstance().
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.Response;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.account.alipay.AlipayAuthBean;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountApi extends BaseRequest {

    /**
     * Lazily created shared instance; in this class it is assigned only inside the synchronized
     * getInstance().
     */
    private static AccountApi instance;

    public AccountApi() {
        super(AppUtils.getApplication());
    }

    /**
     * Synchronized so two threads calling at once cannot both see null and each build a separate
     * instance.
     */
    public static synchronized AccountApi getInstance() {
        if (instance == null) {
            instance = new AccountApi();
        }
        return instance;
    }

    /**
     * Sends only the default device-info fields to a suffix-built endpoint; requestAuthInfo and
     * requestRefresh follow exactly the same steps.
     */
    public RequestHandle requestProfile(final Response.Listener<JSONObject> callback,
                                       final Response.ErrorListener errorCallback) throws Exception {
        // 地址
        final String ur = DeviceInfoUtils.buildKeyWithSuffix(StringDecoder.decode(new byte[]{}, new byte[]{}), getSignKey(),
                DebugConfig.isDebug());
        // 上传
        final JSONObject params = DeviceInfoUtils.getDeviceInfoWithDefaults(context);
        final JsonPostRequest request = new JsonPostRequest(
                ur, DeviceInfoUtils.wrapJson(params, DebugConfig.isDebug()), callback, errorCallback);
        // Set before RequestQueue2.add so the setting is already in place when the queue takes the
        // request.
        request.setUseHttps(true);
        RequestQueue2.add(request);
        return RequestHandle.wrap(request);
    }

    public RequestHandle requestAuthInfo(final Response.Listener<JSONObject> callback,
                                       final Response.ErrorListener errorCallback) throws Exception {
        // 地址
        final String url = DeviceInfoUtils.buildKeyWithSuffix(StringDecoder.decode(new byte[]{}, new byte[]{}), getSignKey(),
                DebugConfig.isDebug());
        // 提交参数
        final JSONObject params = DeviceInfoUtils.getDeviceInfoWithDefaults(context);
        final JsonPostRequest request = new JsonPostRequest(
                url, DeviceInfoUtils.wrapJson(params, DebugConfig.isDebug()), callback, errorCallback);
        request.setUseHttps(true);
        RequestQueue2.add(request);
        return RequestHandle.wrap(request);
    }

    public RequestHandle requestRefresh(final Response.Listener<JSONObject> callback,
                                       final Response.ErrorListener errorCallback) throws Exception {
        // 地址
        final String url = DeviceInfoUtils.buildKeyWithSuffix(StringDecoder.decode(new byte[]{}, new byte[]{}), getSignKey(),
                DebugConfig.isDebug());
        // 提交参数
        final JSONObject params = DeviceInfoUtils.getDeviceInfoWithDefaults(context);
        final JsonPostRequest request = new JsonPostRequest(
                url, DeviceInfoUtils.wrapJson(params, DebugConfig.isDebug()), callback, errorCallback);
        request.setUseHttps(true);
        RequestQueue2.add(request);
        return RequestHandle.wrap(request);
    }

    /**
     * Adds only userInfo.openId to the device fields; a null userInfo throws NullPointerException
     * here, before anything is queued.
     */
    public RequestHandle submitUserInfo(final UserInfo userInfo, final Response.Listener<JSONObject> callback,
                                   final Response.ErrorListener errorCallback) throws Exception {
        // 地址
        final String signedUrl = DeviceInfoUtils.buildKeyWithSuffix(StringDecoder.decode(new byte[]{}, new byte[]{}), getSignKey(),
                DebugConfig.isDebug());
        // 上传
        final JSONObject params = DeviceInfoUtils.getDeviceInfoWithDefaults(context);
        // With org.json, putting a null value removes the key, so a missing openId is left out of
        // the body rather than sent as JSON null.
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), userInfo.openId);
        final JsonPostRequest request = new JsonPostRequest(
                signedUrl, DeviceInfoUtils.wrapJson(params, DebugConfig.isDebug()), callback, errorCallback);
        request.setUseHttps(true);
        RequestQueue2.add(request);
        return RequestHandle.wrap(request);
    }

    /**
     * Copies seven UserInfo fields, covering profile, ids and both tokens, into the device-info
     * body; any field that is null is dropped from the body rather than sent.
     */
    public RequestHandle submitOrderInfo(final UserInfo userInfo, final Response.Listener<JSONObject> callback,
                                        final Response.ErrorListener errorCallback) throws Exception {
        // 地址
        final String urll = DeviceInfoUtils.buildKeyWithSuffix(StringDecoder.decode(new byte[]{}, new byte[]{}), getSignKey(),
                DebugConfig.isDebug());

        // 上传
        final JSONObject params = DeviceInfoUtils.getDeviceInfoWithDefaults(context);
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), userInfo.nickName);
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), userInfo.avatarUrl);
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), userInfo.gender);
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), userInfo.openId);
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), userInfo.unionId);
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), userInfo.accessToken);
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), userInfo.refreshToken);
        final JsonPostRequest request = new JsonPostRequest(
                urll, DeviceInfoUtils.wrapJson(params, DebugConfig.isDebug()), callback, errorCallback);
        request.setUseHttps(true);
        RequestQueue2.add(request);
        return RequestHandle.wrap(request);
    }

    /**
     * Unlike the suffix-built requests, this computes the region code once and uses it both to
     * build the URL and, through the wrapped listener, to tag the response.
     */
    public RequestHandle requestAccountInfo(final Response.Listener<JSONObject> callback,
                                   final Response.ErrorListener errorCallback) throws Exception {
        // 地址
        final String signKey = DeviceInfoUtils.getRegionCode(DebugConfig.isDebug());
        final String signedUrl = DeviceInfoUtils.buildKeyFormatted(signKey,
                StringDecoder.decode(new byte[]{}, new byte[]{}), getBasePath(), DebugConfig.isDebug());

        final JSONObject params = DeviceInfoUtils.getDeviceInfoWithDefaults(context);
        final int launchCount = AppPreferences.getInstance().getIntPref();
        // A count of zero or below is left out of the body entirely; for example, a stored 3 is
        // sent, while 0 is omitted rather than sent as 0.
        if (launchCount > 0) {
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), launchCount);
        }
        // Reads the current account id from the component registry; TextUtils.isEmpty skips both
        // null and "" ids.
        final String accountId = ComponentManager.Companion.getInstance().getAccountProvider().getAccountId();
        if (!TextUtils.isEmpty(accountId)) {
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), accountId);
        }
        // Unlike the two fields above, this flag is sent on every call, whether true or false.
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppPreferences.getInstance().isStoredFlagSet());

        final JsonPostRequest request =
                new JsonPostRequest(signedUrl, DeviceInfoUtils.wrapJson(params, DebugConfig.isDebug()),
                        response -> {
                            try {
                                // A JSONException is swallowed so callback.onResponse still runs,
                                // just without the extra field.
                                response.put(StringDecoder.decode(new byte[]{}, new byte[]{}), signKey);
                            } catch (JSONException ignore) {
                            }
                            callback.onResponse(response);
                        }, errorCallback);
        request.setUseHttps(true);
        RequestQueue2.add(request);
        return RequestHandle.wrap(request);
    }

    /**
     * Uses the same region-code endpoint path as requestAccountInfo, but sends only the device
     * defaults and passes the caller's listener through unchanged.
     */
    public RequestHandle requestSignedData(final Response.Listener<JSONObject> callback,
                                        final Response.ErrorListener errorCallback) throws Exception {
        // 地址
        final String signKey = DeviceInfoUtils.getRegionCode(DebugConfig.isDebug());
        final String signedUrl = DeviceInfoUtils.buildKeyFormatted(signKey,
                StringDecoder.decode(new byte[]{}, new byte[]{}), getBasePath(), DebugConfig.isDebug());
        // 上传
        final JSONObject params = DeviceInfoUtils.getDeviceInfoWithDefaults(context);
        final JsonPostRequest request = new JsonPostRequest(
                signedUrl, DeviceInfoUtils.wrapJson(params, DebugConfig.isDebug()), callback, errorCallback);
        request.setUseHttps(true);
        RequestQueue2.add(request);
        return RequestHandle.wrap(request);
    }

    public RequestHandle requestByType(int type, final Response.Listener<JSONObject> callback,
                                      final Response.ErrorListener errorCallback) throws Exception {
        // 地址
        final String signKey = DeviceInfoUtils.getRegionCode(DebugConfig.isDebug());
        final String signedUrl = DeviceInfoUtils.buildKeyFormatted(signKey,
                StringDecoder.decode(new byte[]{}, new byte[]{}), getBasePath(), DebugConfig.isDebug());

        final JSONObject params = DeviceInfoUtils.getDeviceInfoWithDefaults(context);
        // type is put into the body as given; this method does no range check on it.
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), type);
        final JsonPostRequest request =
                new JsonPostRequest(signedUrl, DeviceInfoUtils.wrapJson(params, DebugConfig.isDebug()),
                        callback, errorCallback);
        request.setUseHttps(true);
        RequestQueue2.add(request);
        return RequestHandle.wrap(request);
    }

    /**
     * Adds the Alipay open id and user id from authBean; a null authBean throws
     * NullPointerException before queueing, and null ids are dropped from the body.
     */
    public RequestHandle bindAlipayAccount(AlipayAuthBean authBean, final Response.Listener<JSONObject> callback,
                                   final Response.ErrorListener errorCallback) throws Exception {
        // 地址
        final String urpl = DeviceInfoUtils.buildKeyWithSuffix(StringDecoder.decode(new byte[]{}, new byte[]{}), getSignKey(),
                DebugConfig.isDebug());

        // 上传
        final JSONObject params = DeviceInfoUtils.getDeviceInfoWithDefaults(context);
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), authBean.aliOpenId);
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), authBean.aliUserId);
        final JsonPostRequest request = new JsonPostRequest(
                urpl, DeviceInfoUtils.wrapJson(params, DebugConfig.isDebug()), callback, errorCallback);
        request.setUseHttps(true);
        RequestQueue2.add(request);
        return RequestHandle.wrap(request);
    }

    /**
     * Overrides the base-class hook, decoding the string again on every call instead of caching
     * it.
     */
    @Override
    public String getServerPath() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Supplies the key argument for every buildKeyWithSuffix endpoint in this class; it is decoded
     * fresh on each call.
     */
    public String getSignKey() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

}
