package unnamed;

/** The toast helper under another name: see {@link ToastUtils2}. */
public class ToastHelper extends ToastUtils2 {
    private ToastHelper() {
    }
}
