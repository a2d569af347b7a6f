package unnamed;

import com.android.volley.Response;

/** Volley's response callbacks (Response.Listener / Response.ErrorListener) under the names the callers use. */
public final class ResponseCallbacks {

    private ResponseCallbacks() {
    }

    public interface ResponseListener<T> extends Response.Listener<T> {
    }

    public interface ErrorListener extends Response.ErrorListener {
    }
}
