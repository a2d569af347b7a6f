package unnamed;

import android.util.Log;

import androidx.annotation.Nullable;

/** Writes log lines to logcat under the configured tag; a subclass decides which lines pass (isLoggable). */
public class LogcatAdapter {

    private final LogConfigBuilder config;

    public LogcatAdapter(LogConfigBuilder config) {
        this.config = config;
    }

    public boolean isLoggable(int level, @Nullable String tag) {
        return true;
    }

    public void log(int level, @Nullable String tag, String message) {
        String logTag = tag != null ? tag : config.getTag();
        if (isLoggable(level, logTag)) {
            Log.println(level, logTag == null ? "" : logTag, message);
        }
    }
}
