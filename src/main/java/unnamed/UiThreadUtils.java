package unnamed;

/** The main-thread helper under another name: see {@link MainThreadRunner}. */
public class UiThreadUtils extends MainThreadRunner {
    private UiThreadUtils() {
    }
}
