package unnamed;

import android.app.Application;

/** Start-up delegate of the host Application: keeps it and hands it to the helpers that need the app context. */
public class BaseApplication {

    protected final Application application;

    public BaseApplication(Application application) {
        this.application = application;
    }

    public void initSdk() {
        ConfigHolder.init(application);
    }
}
