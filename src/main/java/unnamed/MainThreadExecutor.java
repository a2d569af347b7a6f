package unnamed;

/** The main-thread helper under another name: see {@link MainThreadRunner}. */
public class MainThreadExecutor extends MainThreadRunner {
    private MainThreadExecutor() {
    }
}
