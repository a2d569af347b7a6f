package unnamed;

import android.app.Activity;

/**
 * Loads and shows the ad of one {@link AdRequestBuilder}. This base has no ad source: a load or a
 * show reports a failure to the listener; an ad source's manager overrides load/show.
 */
public class AdManager2 {
    protected final AdRequestBuilder request;
    protected AdResponse response;
    private boolean ready;

    public AdManager2(AdRequestBuilder request) {
        this.request = request;
    }

    public AdRequestBuilder getRequest() { return request; }

    public AdResponse getResponse() { return response; }

    public void setListener(AdListener listener) { request.setListener(listener); }

    public boolean isReady() { return ready; }

    protected void setReady(boolean ready) { this.ready = ready; }

    public void attach(Activity activity) { request.setActivity(activity); }

    public void load() { fail(); }

    public void preload() {}

    public void prepare() {}

    public void reload() { load(); }

    public void show(Activity activity) {
        attach(activity);
        if (!ready) fail();
    }

    public void showAd(Activity activity) { show(activity); }

    public void hide() {}

    public void dismiss() {}

    public void pause() {}

    public void resume() {}

    public void destroy() {
        ready = false;
        response = null;
    }

    protected void fail() {
        AdListener listener = request.getListener();
        if (listener != null) listener.onAdFail(request.getPositionId());
    }
}
