/*
 * Holds compile-time constants for the version code and debug flag, plus three configuration
 * strings that StringDecoder produces once, when the class initializes.
 */
package unnamed;

/**
 * 应用常量
 */
public final class AppConstants4 {
    /**
     * 版本号
     */
    public static final int VERSION_CODE = 5010100;

    /**
     * 是否调试模式
     */
    public static final boolean DEBUG_MODE = false;

    public static final String CONFIG_VALUE_1 = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String CONFIG_VALUE_2 = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String CONFIG_VALUE_3 = StringDecoder.decode(new byte[]{}, new byte[]{});
}
