// Stand-in for the Umeng crash reporter (com.umeng.umcrash.UMCrash): no-op, nothing is sent.
package com.umeng.umcrash;

public final class UMCrash {

    private UMCrash() {
    }

    public static void setAppVersion(String version, String subVersion, String buildId) {
    }

    public static void registerUMCrashCallback(UMCrashCallback callback) {
    }
}
