package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * Base of the app-server APIs. A subclass names its service path under one of the three names
 * (server / service / api path); getHost() and getBasePath() give that path to the URL builder.
 */
public class BaseRequest {

    protected final Application application;
    protected final Context context;

    public BaseRequest(Application application) {
        this.application = application;
        this.context = application;
    }

    public String getServerPath() {
        return "";
    }

    public String getApiPath() {
        return getServerPath();
    }

    public String getServicePath() {
        return getApiPath();
    }

    public String getBasePath() {
        return getServicePath();
    }

    public String getHost() {
        return getServicePath();
    }
}
