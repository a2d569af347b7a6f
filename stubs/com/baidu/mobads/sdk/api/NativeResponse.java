// Stand-in for the Baidu mobads native ad (com.baidu.mobads.sdk.api.NativeResponse): the getters the app reads.
package com.baidu.mobads.sdk.api;

public interface NativeResponse {
    int getAdActionType();

    String getAppVersion();

    String getPublisher();

    String getAppPermissionLink();

    String getAppPrivacyLink();
}
