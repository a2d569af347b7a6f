/*
 * Lazily created singleton client that posts a match result with device info as a JSON body over
 * HTTPS. postRequest builds the URL from the service path, adds the three match fields to the
 * device-info object and wraps it. It then queues the request and returns a handle for it.
 */
package unnamed;

import com.android.volley.Response;

import org.json.JSONObject;

public class RequestClient extends BaseRequest {
    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile RequestClient instance;
    public RequestClient() {
        super(Utils2.getApplication());
    }
    public static RequestClient getInstance() {
        if (instance == null) {
            synchronized (RequestClient.class) {
                if (instance == null) {
                    instance = new RequestClient();
                }
            }
        }
        return instance;
    }

    @Override
    public String getApiPath() {
        return StringCipher.decrypt(new byte[]{}, new byte[]{});
    }

    public RequestHandle postRequest(MatchResultInfo matchResult, Response.Listener<JSONObject> successCallback, Response.ErrorListener errorCallback) throws Exception {
        String requestUrl = DeviceInfoUtils.buildKeyWithSuffix(StringCipher.decrypt(new byte[]{}, new byte[]{}), getServicePath(), DebugConfig.isDebug());
        JSONObject dataJson = DeviceInfoUtils.getDeviceInfoWithDefaults(application);
        // 将 matchFlag owner testName 添加到JSON中
        dataJson.put(StringCipher.decrypt(new byte[]{}, new byte[]{}), matchResult.matchFlag);
        dataJson.put(StringCipher.decrypt(new byte[]{}, new byte[]{}), matchResult.owner);
        dataJson.put(StringCipher.decrypt(new byte[]{}, new byte[]{}), matchResult.testName);
        JsonPostRequest request = new JsonPostRequest(requestUrl, DeviceInfoUtils.wrapJson(dataJson, DebugConfig.isDebug()), successCallback, errorCallback);
        request.setUseHttps(true);
        RequestQueue2.addRequest(request);
        // The request is already queued at this point. The returned handle only wraps it, so
        // callers must not add it again.
        return RequestHandle.wrap(request);
    }
}
