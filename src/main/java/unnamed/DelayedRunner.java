package unnamed;

/** The main-thread helper under another name: see {@link MainThreadRunner}. */
public class DelayedRunner extends MainThreadRunner {
    private DelayedRunner() {
    }
}
