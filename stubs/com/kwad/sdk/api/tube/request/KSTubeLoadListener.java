// Stand-in for the Kuaishou content SDK drama-list listener (com.kwad.sdk.api.tube.request.KSTubeLoadListener).
package com.kwad.sdk.api.tube.request;

public interface KSTubeLoadListener {
    void onSuccess(KSTubeResult result);

    void onError(int code, String msg);
}
