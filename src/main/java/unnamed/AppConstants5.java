/*
 * Holds application constants: a debug switch set to false, a version code, and three strings
 * decoded once at class initialization.
 */
package unnamed;

public final class AppConstants5 {
    public static final boolean DEBUG = false;

    public static final String apiHost = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String apiPath = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final int versionCode = 3020000;
    public static final String cacheDir = StringDecoder.decode(new byte[]{}, new byte[]{});
}
