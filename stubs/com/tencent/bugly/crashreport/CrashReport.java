// Stand-in for the Bugly crash reporter (com.tencent.bugly.crashreport.CrashReport): nothing is sent, no native code.
// testJavaCrash throws as the real one does; the ANR and native tests do nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.Map;

public final class CrashReport {

    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
    }

    public static void postCatchedException(Throwable throwable) {
    }

    public static void testJavaCrash() {
        throw new RuntimeException("Bugly stand-in: test Java crash");
    }

    public static void testANRCrash() {
    }

    public static void testNativeCrash() {
    }

    public static class CrashHandleCallback {
        public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }
    }

    public static class UserStrategy {
        public UserStrategy(Context context) {
        }

        public UserStrategy setUploadProcess(boolean upload) {
            return this;
        }

        public UserStrategy setDeviceID(String id) {
            return this;
        }

        public UserStrategy setDeviceModel(String model) {
            return this;
        }

        public UserStrategy setAppChannel(String channel) {
            return this;
        }

        public UserStrategy setAppVersion(String version) {
            return this;
        }

        public UserStrategy setAppPackageName(String packageName) {
            return this;
        }

        public UserStrategy setCrashHandleCallback(CrashHandleCallback callback) {
            return this;
        }
    }
}
