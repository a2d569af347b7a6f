package unnamed;

import wendu.dsbridge.DWebView;

/** A JS bridge object: told when its web view and container are created and when the web view goes. */
public interface JsBridgeInterface {
    void onCreate(DWebView dWebView, InjectJSContainer injectJSContainer);

    void onDestroy(DWebView dWebView);
}
