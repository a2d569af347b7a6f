package unnamed;

/** The debug-flag helper under another name: see {@link DebugConfig}. */
public class ScopedStorageChecker extends DebugConfig {
    private ScopedStorageChecker() {
    }
}
