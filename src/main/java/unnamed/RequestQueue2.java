package unnamed;

import com.android.volley.Request;

/** Puts the app's requests on the application request queue ({@link RequestQueues#getAppQueue()}). */
public final class RequestQueue2 {

    private RequestQueue2() {
    }

    public static <T> Request<T> add(Request<T> request) {
        return RequestQueues.getAppQueue().add(request);
    }

    public static <T> Request<T> addRequest(Request<T> request) {
        return add(request);
    }

    public static <T> Request<T> enqueue(Request<T> request) {
        return add(request);
    }
}
