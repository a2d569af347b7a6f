package unnamed;

/** Result of a WeChat payment: code 0 success, 1 cancelled, 2 failed, 3 other (see WxPayHelper.parseResponse). */
public interface PayCallback {
    void onResult(int code, String message);
}
