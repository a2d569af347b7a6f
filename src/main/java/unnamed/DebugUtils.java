package unnamed;

/** The debug-flag helper under another name: see {@link DebugConfig}. */
public class DebugUtils extends DebugConfig {
    private DebugUtils() {
    }
}
