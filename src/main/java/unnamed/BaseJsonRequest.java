/*
 * Volley JSON request whose deliverResponse and deliverError go through the overridable
 * handleResponse and handleError. By default these pass on to Volley's listener delivery. A
 * subclass can inspect or swallow an answer there, and it still supplies the network-response
 * parsing.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONObject;

/**
 * Volley JSON-object request with hooks: handleResponse/handleError see every answer before the listeners do.
 * The subclass parses the network response.
 */
public abstract class BaseJsonRequest extends JsonRequest<JSONObject> {

    public BaseJsonRequest(int method, String url, JSONObject jsonRequest,
                           Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // A null JSON body is sent as no body at all, not as the text "null".
        super(method, url, jsonRequest == null ? null : jsonRequest.toString(), listener, errorListener);
    }

    public BaseJsonRequest(String url, JSONObject jsonRequest,
                           Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // With no body the request is a GET; with one it is a POST.
        this(jsonRequest == null ? Method.GET : Method.POST, url, jsonRequest, listener, errorListener);
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        handleResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        handleError(error);
    }

    /**
     * An override that skips the super call keeps the answer from the listener.
     */
    public void handleResponse(JSONObject response) {
        super.deliverResponse(response);
    }

    public void handleError(VolleyError error) {
        super.deliverError(error);
    }

    public void applyRetryPolicy(RetryPolicy retryPolicy) {
        setRetryPolicy(retryPolicy);
    }

    public String getDebugSummary() {
        return toString();
    }
}
