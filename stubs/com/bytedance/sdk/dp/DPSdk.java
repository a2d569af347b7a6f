// Stand-in for the Pangle/CSJ content SDK entry point (com.bytedance.sdk.dp.DPSdk): no network, no native code.
// init() records the config, start() reports success at once, factory() serves what DPContentStore holds.
package com.bytedance.sdk.dp;

import android.content.Context;

public final class DPSdk {

    public interface StartListener {
        void onStartComplete(boolean success, String message);
    }

    private static boolean initialized;
    private static final IDPWidgetFactory FACTORY = new DPContentStore.Factory();

    private DPSdk() {
    }

    public static void init(Context context, String configName, DPSdkConfig config) {
        initialized = true;
    }

    public static void start(StartListener listener) {
        if (listener != null) {
            listener.onStartComplete(initialized, initialized ? "" : "not initialized");
        }
    }

    public static boolean isStartSuccess() {
        return initialized;
    }

    public static IDPWidgetFactory factory() {
        return FACTORY;
    }
}
