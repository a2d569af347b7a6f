package unnamed;

import wendu.dsbridge.DWebView;

/**
 * An object whose @JavascriptInterface methods the H5 pages call; an {@link InjectJSContainer} adds it to a web view.
 */
public interface JsBridgeInterface {

    void onCreate(DWebView dWebView, InjectJSContainer injectJSContainer);

    void onDestroy(DWebView dWebView);
}
