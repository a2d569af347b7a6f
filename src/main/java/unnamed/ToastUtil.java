package unnamed;

/** The toast helper under another name: see {@link ToastUtils2}. */
public class ToastUtil extends ToastUtils2 {
    private ToastUtil() {
    }
}
