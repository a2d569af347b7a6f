package unnamed;

/** The logging helper under another name: see {@link LogHelper}. */
public class LogUtils extends LogHelper {
    private LogUtils() {
    }
}
