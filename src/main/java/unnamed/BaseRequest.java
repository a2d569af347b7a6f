package unnamed;

import android.content.Context;

/**
 * Base of the app server's request classes: holds the context the device parameters are read from and the path
 * of the service on the server. A subclass names its path by overriding one of the path getters; the others
 * follow it.
 */
public abstract class BaseRequest {

    protected final Context context;

    protected final Context application;

    public BaseRequest(Context context) {
        this.context = context;
        this.application = context;
    }

    public String getApiPath() {
        return "";
    }

    public String getServicePath() {
        return getApiPath();
    }

    public String getServerPath() {
        return getServicePath();
    }

    public String getBasePath() {
        return getServerPath();
    }

    public String getHost() {
        return getServerPath();
    }
}
