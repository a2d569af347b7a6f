package unnamed;

import com.android.volley.Request;

/** What a request method hands back to its caller: lets it cancel the queued request. */
public class RequestHandle implements IJsonPostRequest {

    private final Request<?> request;

    private RequestHandle(Request<?> request) {
        this.request = request;
    }

    public static RequestHandle wrap(Request<?> request) {
        return new RequestHandle(request);
    }

    public static RequestHandle from(Request<?> request) {
        return wrap(request);
    }

    @Override
    public void cancel() {
        request.cancel();
    }

    @Override
    public boolean isCanceled() {
        return request.isCanceled();
    }
}
