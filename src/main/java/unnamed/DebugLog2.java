/*
 * Provides debug-only logging: each method returns at once unless DEBUG, fixed at class load from
 * ScopedStorageChecker, is true; three forward to Logger, while error writes straight to
 * android.util.Log under TAG.
 */
package unnamed;

import android.util.Log;

public class DebugLog2 {
    public static final String TAG = StringDecoder.decode(new byte[]{},
            new byte[]{}
    );
    public static final boolean DEBUG = ScopedStorageChecker.isEnabled();
    public static void info(String info) {
        if (!DEBUG) return;
        Logger.info(info);
    }
    public static void debug(String debug) {
        if (!DEBUG) return;
        Logger.debug(debug);
    }

    public static void warning(String warning) {
        if (!DEBUG) return;
        Logger.warning(warning);
    }

    public static void error(String error) {
        if (!DEBUG) return;
        Log.e(TAG, error);
    }
}
