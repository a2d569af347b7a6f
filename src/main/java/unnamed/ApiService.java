/*
 * Keeps one lazily created instance that builds and queues JSON POST calls. sendJsonRequest puts
 * the caller's method, data and compress flag into the device-info object, wraps it and queues a
 * JsonPostRequest through RequestQueue2, returning a handle to it.
 */
package unnamed;

import com.android.volley.Response;

import org.json.JSONObject;

public class ApiService extends BaseRequest {

    private static volatile ApiService instance;

    public static ApiService getInstance() {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both passed the outer test from each building one.
        if (null == instance) {
            synchronized (ApiService.class) {
                if (null == instance) {
                    instance = new ApiService();
                }
            }
        }
        return instance;
    }

    private ApiService() {
        super(AppUtils.getApplication());
    }

    @Override
    public String getServicePath() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public RequestHandle sendJsonRequest(String method, String data, int compress, Response.Listener<JSONObject> success, Response.ErrorListener error) throws Exception {
        String full = DeviceInfoUtils.buildKeyWithSuffix(StringDecoder.decode(new byte[]{}, new byte[]{}), getHost(), DebugConfig.isDebug());
        JSONObject jsonRequest = DeviceInfoUtils.getDeviceInfoWithDefaults(context);
        // Any JSONException from these puts leaves the method before anything is queued.
        jsonRequest.put(StringDecoder.decode(new byte[]{}, new byte[]{}), method);
        jsonRequest.put(StringDecoder.decode(new byte[]{}, new byte[]{}), data);
        jsonRequest.put(StringDecoder.decode(new byte[]{}, new byte[]{}), compress);
        JsonPostRequest request = new JsonPostRequest(full, DeviceInfoUtils.wrapJson(jsonRequest, DebugConfig.isDebug()), success, error);
        // Chooses the first of the two prefixes that JsonPostRequest.getUrl puts in front of the
        // URL.
        request.setUseHttps(true);
        RequestQueue2.addRequest(request);
        return RequestHandle.from(request);
    }
}
