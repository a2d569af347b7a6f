package unnamed;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * Holds the app's Application for the helpers that need a Context (AppUtils.getApplication() reads
 * it). The host sets it at start; until then it is the running Application as utilcode finds it.
 */
public final class ConfigHolder {

    private static final ConfigHolder INSTANCE = new ConfigHolder();

    private volatile Application application;

    private ConfigHolder() {
    }

    public static ConfigHolder get() {
        return INSTANCE;
    }

    public static void init(Application application) {
        INSTANCE.application = application;
    }

    public Application getContext() {
        Application app = application;
        if (app == null) {
            app = Utils.getApp();
            application = app;
        }
        return app;
    }
}
