/*
 * Holds app-wide constants: three string keys decoded once at class load through StringDecoder, a
 * debug flag fixed to false, and a numeric version code.
 */
package unnamed;

public final class AppConstants {
    public static final String KEY_PRIMARY = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_SECONDARY = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_TERTIARY = StringDecoder.decode(new byte[]{}, new byte[]{});
    //是否是Debug版本
    public static final boolean IS_DEBUG = false;
    public static final int VERSION_CODE = 1000200;

}
