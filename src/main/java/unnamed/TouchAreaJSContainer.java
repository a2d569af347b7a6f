package unnamed;

import com.syvetor.drama.web.DisableTouchAreaBean;

import java.util.List;

import wendu.dsbridge.DWebView;

/**
 * The bridge container of the float web page: passes the page's touch areas on to the web view's owner.
 */
public class TouchAreaJSContainer extends InjectJSContainer {

    private QuanWebCallback callback;

    public TouchAreaJSContainer(DWebView webView) {
        super(webView);
    }

    public void setCallback(QuanWebCallback callback) {
        this.callback = callback;
    }

    public void setDisableTouchAreas(List<DisableTouchAreaBean> areas) {
        if (callback != null && areas != null) {
            callback.onDisableTouchAreas(areas);
        }
    }
}
