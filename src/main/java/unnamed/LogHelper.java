package unnamed;

import android.util.Log;

/** Error logging to logcat. LogUtils is this helper under another name. */
public class LogHelper {

    protected LogHelper() {
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void logError(String tag, Throwable error, String message) {
        Log.e(tag, String.valueOf(message), error);
    }
}
