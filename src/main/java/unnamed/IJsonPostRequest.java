package unnamed;

import com.android.volley.Request;

/** A queued request as its caller sees it: it can be cancelled. */
public interface IJsonPostRequest {

    void cancel();

    boolean isCanceled();

    static IJsonPostRequest of(Request<?> request) {
        return RequestHandle.wrap(request);
    }
}
