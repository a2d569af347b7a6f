/*
 * A Volley JSON request that reads the server's response envelope to decide between success and
 * failure. The constructors keep the URL and the body text (an empty object when none is given)
 * for logs and error reports, and they set a 10-second timeout with no retries.
 * parseNetworkResponse turns the response bytes into a JSONObject. handleResponse then reads a
 * nested status object and forwards the whole response to the listener only when success is 1 and
 * code is 0. Otherwise it reports a CommonServerError built by buildServerError. Requests made
 * through create are flagged as prefixed, which selects the cache-key prefix.
 */
package unnamed;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.syvetor.basis.net.CommonServerError;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest extends BaseJsonRequest {

    private String url;

    private String requestBody;

    public static final int MAX_RETRIES = 1;

    /**
     * False by default; only create sets it to true.
     */
    private boolean prefixed = false;

    public ApiRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.url = url;
        if (jsonRequest == null) {
            jsonRequest = new JSONObject();
        }
        this.requestBody = jsonRequest.toString();
        setRetryPolicy();
    }

    /**
     * Goes through the four-argument constructor, which also logs the body through DebugLog2, then
     * marks the request as prefixed.
     */
    public static ApiRequest create(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        ApiRequest request = new ApiRequest(url, jsonRequest, listener, errorListener);
        request.setPrefixed(true);
        return request;
    }

    public ApiRequest(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(url, jsonRequest, listener, errorListener);
        this.url = url;
        if (jsonRequest == null) {
            jsonRequest = new JSONObject();
        }
        this.requestBody = jsonRequest.toString();
        DebugLog2.debug(jsonRequest.toString());
        setRetryPolicy();
    }

    private void setRetryPolicy() {
        // 10000 ms timeout, zero retries and a zero backoff multiplier, so a timeout fails on the
        // first attempt.
        applyRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0f));
    }

    /**
     * Reads the code and message from the status object, and passes status through unchanged;
     * handleResponse supplies its success value here. Code 4 also hands the message to
     * ErrorCodeHandler with the application context before the error is built.
     */
    public static CommonServerError buildServerError(String requestUrl, String requestBody, JSONObject requestObj, JSONObject responseObj, int status) {
        int code = responseObj.optInt(StringCipher.decode(new byte[]{}, new byte[]{}));
        String errMsg = responseObj.optString(StringCipher.decode(new byte[]{}, new byte[]{}));
        if (code == 4) {
            ErrorCodeHandler.handle(AppUtils.getApplication(), errMsg);
        }
        CommonServerError error = new CommonServerError(StringCipher.decode(new byte[]{}, new byte[]{}) + responseObj.toString());
        error.setStatus(status);
        error.setErrorCode(code);
        error.setMessage(errMsg);
        if (DebugConfig.isDebug()) {
            Log.i(StringCipher.decode(new byte[]{}, new byte[]{}), StringCipher.decode(new byte[]{}, new byte[]{}) + code + "   " + errMsg + "   " + requestUrl);
        }

        // Every server error is also recorded with its URL and body.
        RequestLogger.getInstance().logServerError(requestUrl, requestBody, requestObj);
        return error;
    }

    public void setPrefixed(boolean prefixed) {
        this.prefixed = prefixed;
    }

    //重写handleResponse是为了根据服务器端的协议结构分析请求结果
    @Override
    public void handleResponse(JSONObject response) {
        try {
            DebugLog2.debug(response.toString());
            if (DebugConfig.isDebug()) {
                String debugMessage = String.format(StringCipher.decode(new byte[]{}, new byte[]{}), url, requestBody, response.toString());
                StringCipher.decode(new byte[]{}, new byte[]{});
                String line = "\n" + debugMessage;
            }
            // getJSONObject throws when the nested object is missing, which lands in the catch
            // below and is reported as a ParseError.
            JSONObject responseMap = response.getJSONObject(StringCipher.decode(new byte[]{}, new byte[]{}));
            int success = responseMap.optInt(StringCipher.decode(new byte[]{}, new byte[]{}));
            // Code defaults to 0 when absent. For example, success 1 with no code counts as
            // success, while success 1 with code 7 is turned into an error.
            int code = responseMap.optInt(StringCipher.decode(new byte[]{}, new byte[]{}), 0);
            if (success == 1 && code == 0) {
                super.handleResponse(response);
            } else {
                super.handleError(buildServerError(url, requestBody, response, responseMap, success));
            }

            if (DebugConfig.isDebug()) {
                int status = response.optInt(StringCipher.decode(new byte[]{}, new byte[]{}));
                if (status > 500) {
                    Log.i(StringCipher.decode(new byte[]{}, new byte[]{}), StringCipher.decode(new byte[]{}, new byte[]{}) + status + "   " + getDebugSummary());
                }
            }
            // Runs for every parsed response, successful or not.
            RequestLogger.getInstance().logLargeEvent(url, requestBody, response);

        } catch (JSONException e) {
            e.printStackTrace();
            super.handleError(new ParseError(e));
        }
    }

    @Override
    public String getCacheKey() {
        // The prefixed flag chooses which decoded prefix is put before the URL.
        if (prefixed) {
            return StringCipher.decode(new byte[]{}, new byte[]{}) + getUrl();
        } else {
            return StringCipher.decode(new byte[]{}, new byte[]{}) + getUrl();
        }

    }

    @Override
    public void handleError(VolleyError error) {
        // The error listener is notified before the debug-only logging.
        super.handleError(error);
        if (DebugConfig.isDebug()) {
            String debugMessage = String.format(StringCipher.decode(new byte[]{}, new byte[]{}), url, requestBody, error.toString());
            StringCipher.decode(new byte[]{}, new byte[]{});
            String line = "\n" + debugMessage;
            RequestLogger.getInstance().logRequestError(url, debugMessage);
        }
    }

    @Override
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Any exception here, including malformed JSON, becomes a ParseError, so
            // handleResponse only ever receives parsed objects.
            String gzip = FileUtils3.bytesToString(response.data);
            JSONObject jsonObject = new JSONObject(gzip);
            return Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception je) {
            return Response.error(new ParseError(je));
        }
    }
}
