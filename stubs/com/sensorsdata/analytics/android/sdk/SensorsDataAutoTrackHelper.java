// Stand-in for the Sensors analytics SDK auto-track hooks (com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper):
// no-op; the real plugin inserts these calls next to the app's own (the app still does its own loadUrl/postUrl).
package com.sensorsdata.analytics.android.sdk;

import android.content.DialogInterface;
import android.view.View;

public final class SensorsDataAutoTrackHelper {

    private SensorsDataAutoTrackHelper() {
    }

    public static void trackViewOnClick(View view) {
    }

    public static void trackDialog(DialogInterface dialog, int which) {
    }

    public static void trackTabLayoutSelected(Object object, Object tab) {
    }

    public static void loadUrl2(View webView, String url) {
    }

    public static void postUrl2(View webView, String url, byte[] postData) {
    }
}
