/*
 * Holds shared constants for the ad code: string keys for log tags, request parameters, endpoints,
 * device and app fields and cache entries, plus numeric limits and feature flags. The class has no
 * behaviour beyond its static initialization. During that step the keys near the end are computed
 * by calling StringDecoder.decode. Every other field is fixed where it is declared, and callers
 * read the fields directly.
 */
package unnamed;

/**
 * 广告常量类
 */
public final class AdConstants {

    // 日志标签
    public static final String LOG_TAG_AD = null;
    /**
     * These String fields are initialized to null, which is not a compile-time constant
     * expression, so callers read the field at run time instead of inlining a value; concatenating
     * one yields the text "null".
     */
    public static final String LOG_TAG_LOAD = null;
    public static final String LOG_TAG_SHOW = null;
    public static final String LOG_TAG_ERROR = null;
    public static final String LOG_TAG_CACHE = null;
    public static final String LOG_TAG_REQUEST = null;

    // 请求参数key
    public static final String KEY_PLACEMENT = null;
    /**
     * A request-parameter key that is still null cannot be used as a key in a map that rejects
     * null keys, so check the field before using it that way.
     */
    public static final String KEY_AD_TYPE = null;
    public static final String KEY_SDK_VERSION = null;
    public static final String KEY_CHANNEL = null;
    public static final String KEY_APP_ID = null;
    public static final String KEY_POSITION = null;

    // 接口URL
    public static final String URL_CONFIG = null;
    public static final String URL_REPORT = null;
    public static final String URL_AD_REQUEST = null;
    public static final String URL_IMPRESSION = null;
    // 安全相关
    public static final String PARAM_SIGN = null;
    public static final String PARAM_TIMESTAMP = null;

    // 缓存有效期（毫秒）
    public static final long AD_CACHE_TIMEOUT_MS = 600000L;
    // 广告队列最大size
    public static final int MAX_QUEUE_SIZE = 100;

    // 设备信息相关
    public static final String KEY_USER_ID = null;
    /**
     * Device and app field keys share the null initializer described above, so the same rules
     * apply to every group down to KEY_CLEAR.
     */
    public static final String KEY_DEVICE_ID = null;
    public static final String KEY_OAID = null;
    public static final String KEY_IMEI = null;
    public static final String KEY_MAC = null;
    public static final String KEY_ANDROID_ID = null;
    public static final String KEY_MODEL = null;
    public static final String KEY_BRAND = null;
    public static final String KEY_OS_VERSION = null;
    public static final String KEY_NETWORK = null;
    public static final String KEY_CARRIER = null;
    public static final String KEY_SCREEN = null;
    public static final String KEY_LANGUAGE = null;
    public static final String KEY_TIMEZONE = null;

    // 应用相关
    public static final String KEY_PACKAGE = null;
    public static final String KEY_VERSION_NAME = null;
    public static final String KEY_VERSION_CODE = null;
    public static final String KEY_SIGNATURE = null;

    // 安全相关
    public static final String KEY_NONCE = null;
    public static final String KEY_TOKEN = null;
    public static final String KEY_SECRET = null;

    // 缓存相关
    public static final String KEY_CACHE_DIR = null;
    public static final String KEY_CACHE_KEY = null;
    public static final String KEY_ERROR_CODE = null;
    public static final String KEY_ERROR_MSG = null;
    public static final String KEY_RETRY = null;
    public static final String KEY_LOAD_TIME = null;
    public static final String KEY_AD_INFO = null;
    public static final String KEY_CLEAR = null;

    // 功能开关
    public static final boolean DEBUG_MODE = false;
    /**
     * DEBUG_MODE and ENABLE_CACHE are false compile-time constants, so javac folds any if on them
     * and the guarded branches drop out; turning one on needs every class that reads it
     * recompiled.
     */
    public static final boolean ENABLE_CACHE = false;

    // 组合广告相关常量
    public static final String KEY_LISTENER =
            StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * These keys call StringDecoder.decode once, during AdConstants class initialization, so the
     * first access to any non-constant field runs every decode call in declaration order; an
     * exception there becomes ExceptionInInitializerError and leaves the class unusable.
     */
    public static final String KEY_LOADER =
            StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_STARTED =
            StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_GET =
            StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_SHOW =
            StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_ACTIVITY =
            StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_BIND =
            StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_SETTINGS =
            StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_RESET =
            StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_STOP =
            StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_PAUSE =
            StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_RESUME =
            StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_RELEASE =
            StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_LOAD =
            StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_CLEAR_CACHE =
            StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_SWITCH =
            StringDecoder.decode(new byte[]{}, new byte[]{});

    // 请求超时（秒）与重试次数：与 ApiRequest 的请求策略相同（10 s，不重试）
    public static final int TIMEOUT_SECONDS = 10;
    public static final int RETRY_COUNT = 0;

    /**
     * These three are boxed, so they are not inlined into callers and == compares object identity;
     * 2500000 lies outside the Integer cache range, so compare with equals or unbox first, which
     * is fine because none is null.
     */
    public static final Integer MAX_CACHE_BYTES = 2500000;
    public static final Long NO_VALUE = -1L;
    /**
     * The underscore is only a digit separator, so the value is the int 315.
     */
    public static final Integer SDK_VERSION_CODE = 3_15;

}
