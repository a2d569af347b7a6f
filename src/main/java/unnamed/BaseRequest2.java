package unnamed;

import android.app.Application;
import android.content.Context;

/** Base of the ad-server API: the subclass names its base path, getServerHost() gives it to the URL builder. */
public class BaseRequest2 {

    protected final Context context;

    public BaseRequest2(Application application) {
        this.context = application;
    }

    public String getBaseUrl() {
        return "";
    }

    public String getServerHost() {
        return getBaseUrl();
    }
}
