/*
 * Writes debug-level messages to the Android log under one tag; logIf writes only when its flag is
 * true.
 */
package unnamed;

import android.util.Log;

public class DebugLog {

    private static final String tag = StringDecoder.decode(
            new byte[] {},
            new byte[] {});

    public static void logIf(final String str, final boolean b) {
        if (b) {
            log(str);
        }
    }

    public static void log(final String str) {
        Log.d(DebugLog.tag, str);
    }
}
