package unnamed;

/** The window set-up helper under another name: see {@link ActivityWindowHelper}. */
public class WindowStyleUtils extends ActivityWindowHelper {
    private WindowStyleUtils() {
    }
}
