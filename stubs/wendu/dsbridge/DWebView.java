// Stand-in for DSBridge's WebView (wendu.dsbridge.DWebView), which no registry serves: a plain WebView that keeps
// the objects added for JavaScript by namespace and calls page handlers through evaluateJavascript.
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {

    private final Map<String, Object> javascriptObjects = new HashMap<>();

    public DWebView(Context context) {
        super(context);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addJavascriptObject(Object object, String namespace) {
        javascriptObjects.put(namespace == null ? "" : namespace, object);
    }

    public void removeJavascriptObject(String namespace) {
        javascriptObjects.remove(namespace == null ? "" : namespace);
    }

    public Object getJavascriptObject(String namespace) {
        return javascriptObjects.get(namespace == null ? "" : namespace);
    }

    /** DSBridge's one-argument form: runs the script in the page, ignoring its value. */
    public void evaluateJavascript(String script) {
        evaluateJavascript(script, null);
    }

    public void callHandler(String method, Object[] args) {
        JSONArray array = new JSONArray();
        if (args != null) {
            for (Object arg : args) {
                array.put(arg);
            }
        }
        evaluateJavascript("window._handleMessageFromNative(" + org.json.JSONObject.quote(method) + "," + array + ")", null);
    }
}
