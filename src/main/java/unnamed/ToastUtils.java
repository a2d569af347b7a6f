package unnamed;

/** The toast helper under another name: see {@link ToastUtils2}. */
public class ToastUtils extends ToastUtils2 {
    private ToastUtils() {
    }
}
