package unnamed;

/**
 * Debug flags of the app. This build is a release build (BuildConfig.debug), so every debug
 * switch reads false. ScopedStorageChecker and DebugUtils are this helper under other names.
 */
public class DebugConfig {

    protected DebugConfig() {
    }

    public static boolean isDebug() {
        return BuildConfig.debug;
    }

    public static boolean isDebugEnabled() {
        return isDebug();
    }

    public static boolean isDebugMode() {
        return isDebug();
    }

    public static boolean isEnabled() {
        return isDebug();
    }

    public static boolean isScopedStorage() {
        return isDebug();
    }

    /** The debug (test server) switch that the region-url helpers take. */
    public static boolean getServerHost() {
        return isDebug();
    }

    /** The build's configuration value (a hidden string of BuildConfig). */
    public static String getValue() {
        return BuildConfig.configKey01;
    }
}
