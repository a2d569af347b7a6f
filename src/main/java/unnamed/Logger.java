/*
 * Static logger: init installs the adapter, and each level method joins the message and arguments,
 * then writes them under TAG when the adapter allows.
 */
package unnamed;

import android.util.Log;

/** The app's logger: writes to logcat when the installed adapter lets the level through. */
public final class Logger {

    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * volatile so an adapter installed on one thread is seen by others; before init every call is
     * dropped.
     */
    private static volatile LogcatAdapter adapter;

    private Logger() {
    }

    public static void init(LogcatAdapter logAdapter) {
        adapter = logAdapter;
    }

    public static void debug(String message, Object... args) {
        log(Log.DEBUG, message, args);
    }

    public static void info(String message, Object... args) {
        log(Log.INFO, message, args);
    }

    public static void warning(String message, Object... args) {
        log(Log.WARN, message, args);
    }

    private static void log(int priority, String message, Object... args) {
        LogcatAdapter current = adapter;
        if (current == null || !current.isLoggable(priority, TAG)) {
            return;
        }
        StringBuilder sb = new StringBuilder(String.valueOf(message));
        // Each argument is appended after a space: debug("load", 3, "ok") writes "load 3 ok".
        for (Object arg : args) {
            sb.append(' ').append(arg);
        }
        Log.println(priority, TAG, sb.toString());
    }
}
