/*
 * Mutable settings holder with chained setters; build returns the same instance, so later setter
 * calls still change the built config. Unset fields keep Java defaults: debug false, both levels
 * 0, tag null.
 */
package unnamed;

/** Settings of the app logger (tag, levels, debug output), built once at start-up. */
public class LogConfigBuilder {

    private boolean debug;
    private int level;
    private int logLevel;
    private String tag;

    public static LogConfigBuilder builder() {
        return new LogConfigBuilder();
    }

    public LogConfigBuilder setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public LogConfigBuilder setLevel(int level) {
        this.level = level;
        return this;
    }

    public LogConfigBuilder setLogLevel(int logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public LogConfigBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public LogConfigBuilder build() {
        return this;
    }

    public boolean isDebug() {
        return debug;
    }

    public int getLevel() {
        return level;
    }

    public int getLogLevel() {
        return logLevel;
    }

    /**
     * LogcatAdapter uses this tag when a log call gives none; a null tag then logs under an empty
     * tag.
     */
    public String getTag() {
        return tag;
    }
}
