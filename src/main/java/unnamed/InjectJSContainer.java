package unnamed;

import java.util.ArrayList;
import java.util.List;

import wendu.dsbridge.DWebView;

/**
 * The JS-bridge objects of one web view: adds each to the page's default namespace and tells it of its web view.
 */
public class InjectJSContainer {

    protected final DWebView webView;
    private final List<JsBridgeInterface> bridges = new ArrayList<>();

    public InjectJSContainer(DWebView webView) {
        this.webView = webView;
    }

    public void addJsBridge(JsBridgeInterface bridge) {
        bridges.add(bridge);
        bridge.onCreate(webView, this);
        webView.addJavascriptObject(bridge, null);
    }

    public List<JsBridgeInterface> getJsBridges() {
        return bridges;
    }

    public void destroy() {
        for (JsBridgeInterface bridge : bridges) {
            bridge.onDestroy(webView);
        }
        webView.removeJavascriptObject(null);
        bridges.clear();
    }
}
