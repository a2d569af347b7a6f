package unnamed;

/** The callback of a running WeChat payment (WxPayHelper hands it to PayManager; the tree names only its type). */
public interface PayCallback {
}
