/*
 * A Volley request that sends an encoded JSON body and turns the reply into JSON or a
 * CommonServerError. parseNetworkResponse decompresses and decodes the raw bytes into a string.
 * deliverResponse reads a head object and sends it to the listener only when its status is 1 and
 * its error number is 0; other replies become server errors. deliverError replaces any other
 * failure with a CommonServerError whose response holds a small JSON summary. path and body are
 * kept only for logging.
 */
package unnamed;

import com.android.encode.encode24.GZEncodeUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.syvetor.basis.net.CommonServerError;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonPostRequest extends JsonRequest<String> {

    public static final int METHOD_POST = 1;

    private static final String apiPrefix = StringDecoder.decode(new byte[]{}, new byte[]{});

    private boolean useHttps = true;

    private String body;

    private String path;

    public JsonPostRequest(String url, JSONObject jsonRequest, final Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Passes -1 as the method to the constructor below.
        this(-1, url, jsonRequest, listener, errorListener);
    }

    public JsonPostRequest(int method, String url, JSONObject jsonRequest, final Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The JSON is encoded by GZEncodeUtils.aEn3 before it becomes the body, and the success
        // callback parses the string reply back into a JSONObject; if parsing fails, the error
        // listener gets a VolleyError instead.
        super(method, url, GZEncodeUtils.aEn3(jsonRequest.toString()), response -> {
            if (listener != null) {
                try {
                    JSONObject json = new JSONObject(response);
                    listener.onResponse(json);
                } catch (JSONException e) {
                    errorListener.onErrorResponse(new VolleyError(e));
                }
            }
        }, errorListener);
        path = url;
        body = jsonRequest.toString();
        applyRetryPolicy();
    }

    private void applyRetryPolicy() {
        // A 10-second timeout with no retries and no backoff, so a slow call fails once rather
        // than being sent again.
        setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 0.0f));
    }

    public static CommonServerError buildServerError(String path, String body, JSONObject errorJson, String response, int status) {
        // optInt and optString fall back to 0 and an empty string when a key is missing.
        int errorCode = errorJson.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String msg = errorJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        CommonServerError cmError = new CommonServerError(StringDecoder.decode(new byte[]{}, new byte[]{}) + errorJson);
        cmError.setStatus(status);
        cmError.setErrorCode(errorCode);
        cmError.setMessage(msg);
        cmError.setResponse(response);
        // Each server error is written to the log file together with the path and body.
        LogFileManager.getInstance().writeLog(path, body, errorJson);
        return cmError;
    }

    public void setUseHttps(boolean useHttps) {
        this.useHttps = useHttps;
    }

    @Override
    public void deliverResponse(String response) {
        try {
            if (response == null) {
                // A null reply goes through this class's deliverError, so it reaches the caller as
                // a wrapped CommonServerError.
                deliverError(new VolleyError(StringDecoder.decode(new byte[]{}, new byte[]{})));
                return;
            }
            JSONObject json = new JSONObject(response);
            if (DebugConfig.isDebug()) {
                String traceMsg = "\n" + String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), path, body, json.toString());
            }
            // getJSONObject throws if the head is missing, and that lands in the ParseError branch
            // below.
            JSONObject head = json.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int statusCode = head.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int errno = head.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            // Both checks must pass: status 1 with errno 2 is still an error, and a missing errno
            // counts as 0.
            if (statusCode != 1 || errno != 0) {
                CommonServerError ex = buildServerError(path, body, head, response, statusCode);
                // Calls the parent directly, so this override of deliverError does not wrap the
                // server error again.
                super.deliverError(ex);
            } else {
                super.deliverResponse(response);
            }
            // Logged for success and server errors alike; parse failures skip it.
            LogFileManager.getInstance().logLargeEvent(path, body, head);
        } catch (JSONException e) {
            super.deliverError(new ParseError(e));
        }
    }

    @Override
    public String getUrl() {
       String url;
       // Picks one of two prefixes for the stored URL; ApiService sets the flag to true.
       if(useHttps) {
           url = StringDecoder.decode(new byte[]{}, new byte[]{}) + super.getUrl();
       }else{
           url = StringDecoder.decode(new byte[]{}, new byte[]{}) + super.getUrl();
       }
       return url;
    }

    @Override
    public void deliverError(VolleyError error) {
        JSONObject errorBody = new JSONObject();
        // Failures while building the summary are ignored, so a bare summary with only the first
        // field is still delivered.
        try {
            errorBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
        } catch (Exception e) {
        }
        if(error.networkResponse != null && error.networkResponse.data != null){
            try {
                // Only a body that parses as JSON is added; HTML or empty error pages are dropped.
                errorBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new JSONObject(new String(error.networkResponse.data)));
            }catch (Exception e){}
        }
        CommonServerError requestError = new CommonServerError();
        requestError.setResponse(errorBody.toString());
        // The original error object is not passed on; callers see only the summary in the response
        // field.
        super.deliverError(requestError);
        if(DebugConfig.isDebug()) {
            String msg = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), path, body, error.toString());
            String traceMsg = "\n" + msg;
            LogFileManager.getInstance().logDebug(path, msg);
        }
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // The bytes are decompressed first and then decoded by aDe3; any exception in either
            // step becomes a ParseError.
            String jsonString = FileUtils3.decompressToString(response.data);
            String result = GZEncodeUtils.aDe3(jsonString);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
}
