/*
 * Wraps android.util.Log behind a level gate. Each logging method first asks the shared DeviceTier
 * instance whether its level passes, and only then writes with a tag made by buildTag. When an
 * object is passed, the tag includes the object's class name and the caller's method name, read
 * from a stack trace. printLog returns Log.println's result, or -1 when the message is filtered.
 */
package unnamed;

import android.util.Log;

/**
 * 应用调试日志组件。
 * <p>
 * 封装 Android Log，根据日志级别控制日志输出。
 */
public final class AppLog {

    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * These values equal the android.util.Log priority constants, so printLog can pass a level
     * straight to Log.println.
     */
    public static final int LEVEL_VERBOSE = 2;
    public static final int LEVEL_DEBUG = 3;
    public static final int LEVEL_INFO = 4;
    public static final int LEVEL_WARN = 5;
    public static final int LEVEL_ERROR = 6;
    public static final int LEVEL_ASSERT = 7;

    /**
     * Shared by every method; each level check and both enabled queries read it.
     */
    private static DeviceTier logConfig = new DeviceTier();

    /**
     * 检查调试日志是否启用。
     */
    public static final boolean isEnabled() {
        return logConfig.isSupported();
    }

    /** 输出 info 级别日志 */
    public static final void info(String tag, String message, Object obj) {
        if (logConfig.meetsLevel(LEVEL_INFO))
            Log.i(buildTag(tag, obj), message);
    }

    /** 输出 info 级别日志 */
    public static final void infoMessage(String tag, String message) {
        if (logConfig.meetsLevel(LEVEL_INFO))
            Log.i(buildTag(tag, null), message);
    }

    /** 输出 info 级别日志（带异常堆栈） */
    public static final void infoWithThrowable(String tag, String message, Throwable throwable) {
        if (logConfig.meetsLevel(LEVEL_INFO))
            Log.i(buildTag(tag, null), message, throwable);
    }

    /** 输出 warn 级别日志 */
    public static final void warn(String tag, String message, Throwable throwable) {
        if (logConfig.meetsLevel(LEVEL_WARN))
            Log.w(buildTag(tag, null), message, throwable);
    }

    /** 输出 warn 级别日志 */
    public static final void warnMessage(String tag, String message) {
        if (logConfig.meetsLevel(LEVEL_WARN))
            Log.w(buildTag(tag, null), message);
    }

    /** 输出 warn 级别日志 */
    public static final void warnWithObject(String tag, String message, Object obj) {
        if (logConfig.meetsLevel(LEVEL_WARN))
            Log.w(buildTag(tag, obj), message);
    }

    /** 输出 verbose 级别日志 */
    public static final void verbose(String tag, String message, Object obj) {
        if (logConfig.meetsLevel(LEVEL_VERBOSE))
            Log.v(buildTag(tag, obj), message);
    }

    /** 输出 verbose 级别日志 */
    public static final void verboseMessage(String tag, String message) {
        if (logConfig.meetsLevel(LEVEL_VERBOSE))
            Log.v(buildTag(tag, null), message);
    }

    /** 输出 verbose 级别日志（带异常堆栈） */
    public static final void verboseWithThrowable(String tag, String message, Throwable throwable) {
        if (logConfig.meetsLevel(LEVEL_VERBOSE))
            Log.v(buildTag(tag, null), message, throwable);
    }

    /** 输出 debug 级别日志 */
    public static final void debug(String tag, String message) {
        if (logConfig.meetsLevel(LEVEL_DEBUG))
            Log.d(buildTag(tag, null), message);
    }

    /** 输出 debug 级别日志 */
    public static final void debugWithObject(String tag, String message, Object obj) {
        if (logConfig.meetsLevel(LEVEL_DEBUG))
            Log.d(buildTag(tag, obj), message);
    }

    /** 输出 debug 级别日志（带异常堆栈） */
    public static final void debugWithThrowable(String tag, String message, Throwable throwable) {
        if (logConfig.meetsLevel(LEVEL_DEBUG))
            Log.d(buildTag(tag, null), message, throwable);
    }

    /** 输出 error 级别日志 */
    public static final void error(String tag, String message) {
        if (logConfig.meetsLevel(LEVEL_ERROR))
            Log.e(buildTag(tag, null), message);
    }

    /** 输出 error 级别日志 */
    public static final void errorWithObject(String tag, String message, Object obj) {
        if (logConfig.meetsLevel(LEVEL_ERROR))
            Log.e(buildTag(tag, obj), message);
    }

    /** 输出 error 级别日志（带异常堆栈） */
    public static final void errorWithThrowable(String tag, String message, Throwable throwable) {
        if (logConfig.meetsLevel(LEVEL_ERROR))
            Log.e(buildTag(tag, null), message, throwable);
    }

    /** 根据当前日志级别判断是否可输出 */
    public static final int printLog(int level, String tag, String message) {
        // For example, printLog(LEVEL_WARN, ...) passes 5 to Log.println and returns the byte
        // count it writes, or -1 when meetsLevel(5) is false.
        if (logConfig.meetsLevel(level))
            return Log.println(level, buildTag(tag, null), message);
        return -1;
    }

    public static final boolean isLoggable(String tag, int level) {
        // Asks the system directly and bypasses logConfig, unlike the other methods.
        return Log.isLoggable(tag, level);
    }

    public static final boolean isDebugEnabled() {
        // Reads isLimited, a different check from the isSupported used by isEnabled.
        return logConfig.isLimited();
    }

    public static final String stackTraceOf(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }

    /** 组装完整日志标签：前缀 + 类名 + 方法名 + 自定义标签 */
    private static final String buildTag(String tag, Object obj) {
        String fullTag = StringDecoder.decode(new byte[]{}, new byte[]{});
        try {
            if (obj != null) {
                fullTag = fullTag + obj.getClass().getName();
                fullTag = fullTag + StringDecoder.decode(new byte[]{}, new byte[]{});
                // Frame 0 is buildTag and frame 1 is the public AppLog method, so frame 2 is the
                // code that called AppLog.
                fullTag = fullTag + new Exception().getStackTrace()[2].getMethodName();
                fullTag = fullTag + StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            return fullTag + tag;
        } catch (Exception e) {
            return fullTag;
        }
    }
}
