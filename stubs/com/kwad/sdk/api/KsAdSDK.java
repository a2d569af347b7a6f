// Stand-in for the Kuaishou content SDK entry point (com.kwad.sdk.api.KsAdSDK): no network; pages serve KsContentStore.
package com.kwad.sdk.api;

public final class KsAdSDK {

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    private KsAdSDK() {
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    public static void resumeCurrentPlayer() {
    }

    public static void pauseCurrentPlayer() {
    }
}
