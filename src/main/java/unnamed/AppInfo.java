package unnamed;

import com.syvetor.basis.componentprovider.AppProvider;
import com.syvetor.basis.componentprovider.ComponentManager;

/**
 * The app's own settings: its channel (the app provider ComponentManager hands out) and the ad slots of its
 * build configuration. The slot ids are hidden strings, so here they come out empty (0).
 */
public class AppInfo {

    private static final AppInfo INSTANCE = new AppInfo();

    private final AppConfig appConfig = new AppConfig();

    private AppInfo() {
    }

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    /** The channel settings of the app. */
    public AppProvider getConfig() {
        return ComponentManager.Companion.get().getAppInfoProvider();
    }

    /** The ad slots of the build configuration. */
    public AppConfig getAppConfig() {
        return appConfig;
    }

    public static class AppConfig {
        /** The Kuaishou drama (tube) page's position id. */
        public long getKsPosId() {
            String posId = StringDecoder.decode(new byte[] {}, new byte[] {});
            try {
                return Long.parseLong(posId);
            } catch (NumberFormatException e) {
                return 0L;
            }
        }
    }
}
