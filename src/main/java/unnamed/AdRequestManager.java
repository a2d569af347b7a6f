/*
 * Builds and sends JSON POST requests through a lazily created singleton that inherits its context
 * and server host from BaseRequest2. Each request method decodes an endpoint name and joins it
 * with the server host and debug flag to form the URL. It then packs the caller's JSON body into a
 * compressed Base64 field inside a device-info object and wraps that object for the debug flag.
 * The finished JsonPostRequest uses HTTPS and is handed to RequestQueue2. The caller gets it back
 * through IJsonPostRequest.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;

import org.json.JSONObject;

public class AdRequestManager extends BaseRequest2 {

    /**
     * volatile makes the double-checked locking in getInstance work: other threads never see a
     * reference to a half-built manager.
     */
    private static volatile AdRequestManager instance;

    private AdRequestManager() {
        super(AppUtils.getApplication());
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static AdRequestManager getInstance() {
        if (instance == null) {
            synchronized (AdRequestManager.class) {
                if (instance == null) {
                    instance = new AdRequestManager();
                }
            }
        }
        return instance;
    }

    @Override
    public String getBaseUrl() {
        return StringDecoder.decode(new byte[] {}, new byte[] {});
    }


    /**
     * Unlike postRequestWithTimeout, this method adds the stored int preference to the body and
     * keeps the queue's default retry policy. The caller's jsonBody is changed in place.
     */
    public IJsonPostRequest postRequest(JSONObject jsonBody, Response.Listener<JSONObject> successCallback, Response.ErrorListener errorCallback) throws Exception {
        String key = DeviceInfoUtils.buildKeyWithSuffix(
                StringDecoder.decode(new byte[] {
                }, new byte[] {
                }),
                getServerHost(), DebugConfig.isDebug()
        );
        JSONObject deviceInfoJson = DeviceInfoUtils.getDeviceInfoWithDefaults(context);
        int appId = AppPreferences.getInstance().getIntPref();
        jsonBody.put(StringDecoder.decode(new byte[] {} , new byte[] {}), appId);
        // Must run after the appId put so that the appId is inside the packed payload and not left
        // out of it.
        String encodedData = buildEncryptedPayload(jsonBody);
        deviceInfoJson.put(StringDecoder.decode(new byte[] {}, new byte[] {}), encodedData);
        JsonPostRequest request = new JsonPostRequest(
                key, DeviceInfoUtils.wrapJson(deviceInfoJson, DebugConfig.isDebug()),
                successCallback,
                errorCallback
        );
        request.setUseHttps(true);
        RequestQueue2.enqueue(request);
        return IJsonPostRequest.of(request);
    }

    /**
     * Adds three more fields to jsonBody, which changes the caller's object. The fields are a
     * constant, the device identity and the current time in milliseconds. It then compresses the
     * UTF-8 JSON text and Base64-encodes it without line breaks.
     */
    private String buildEncryptedPayload(JSONObject jsonBody) {

        try {
            jsonBody.put(StringDecoder.decode(new byte[] {}, new byte[] {}), SdkConstants.CONFIG_VALUE_44);
            jsonBody.put(StringDecoder.decode(new byte[] {}, new byte[] {})
                    , DeviceInfoUtils.getDeviceIdentity(context));
            jsonBody.put(StringDecoder.decode(new byte[] {}, new byte[] {})
                    , System.currentTimeMillis());
            // getBytes() here uses the platform default charset, while the Base64 result is read
            // back as UTF-8.
            byte[] compressedData = ByteCompressor.compress(jsonBody.toString().getBytes(), 3);
            return new String(Base64.encode(compressedData, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only if putting, compressing or encoding threw. It sends the plain JSON text
        // with whatever fields were added before the failure.
        return jsonBody.toString();

    }

    /**
     * Same flow as postRequest without the appId field, plus a fixed retry policy.
     */
    public IJsonPostRequest postRequestWithTimeout(JSONObject jsonBody, Response.Listener<JSONObject> successCallback, Response.ErrorListener errorCallback)
            throws Exception {
        String key = DeviceInfoUtils.buildKeyWithSuffix(
                StringDecoder.decode(new byte[] {}, new byte[] {}),
                getServerHost(), DebugConfig.isDebug()
        );
        JSONObject deviceInfoJson = DeviceInfoUtils.getDeviceInfoWithDefaults(context);
        String encodedData = buildEncryptedPayload(jsonBody);
        deviceInfoJson.put(StringDecoder.decode(new byte[] {}, new byte[] {}), encodedData);
        // Volley's DefaultRetryPolicy takes (initial timeout ms, max retries, backoff multiplier).
        // These values give one attempt with a 5000 ms timeout, no retries and no backoff.
        int maxRetrySetting = 5000;
        float retryMultiplier = 0.0f;
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(maxRetrySetting,
                0,
                retryMultiplier);
        JsonPostRequest request = new JsonPostRequest(
                key, DeviceInfoUtils.wrapJson(deviceInfoJson, DebugConfig.isDebug()),
                successCallback,
                errorCallback
        );
        request.setUseHttps(true);
        request.setRetryPolicy(retryPolicy);
        RequestQueue2.enqueue(request);
        return IJsonPostRequest.of(request);
    }
}
