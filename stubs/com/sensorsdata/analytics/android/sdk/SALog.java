// Stand-in for the Sensors analytics SDK log (com.sensorsdata.analytics.android.sdk.SALog): prints the stack trace.
package com.sensorsdata.analytics.android.sdk;

public final class SALog {

    private SALog() {
    }

    public static void printStackTrace(Exception e) {
        if (e != null) {
            e.printStackTrace();
        }
    }
}
