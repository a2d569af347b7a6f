package unnamed;

/** Sends a result (JSON text) back to the web page that asked for it. */
public interface JsCallback {
    void call(String data);
}
