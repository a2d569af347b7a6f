// Stand-in for the Kuaishou content SDK drama ("tube") page (com.kwad.sdk.api.KsTubePage).
// Its fragment is a plain Fragment; requests answer at once from KsContentStore through the given listener.
package com.kwad.sdk.api;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.kwad.sdk.api.tube.KSTubeChannelData;
import com.kwad.sdk.api.tube.KSTubeParam;
import com.kwad.sdk.api.tube.request.KSTubeLoadListener;

import java.util.List;

public class KsTubePage {

    /** Asked before a locked episode plays; the callback reports whether it was unlocked. */
    public interface PageInteractListener {
        void showAdIfNeeded(Activity activity, KsContentPage.ContentItem item, RewardCallback callback);

        interface RewardCallback {
            void onRewardArrived();

            void onRewardFail(int code);
        }
    }

    private final KsScene scene;
    private final KSTubeParam param;
    private PageInteractListener interactListener;
    private Fragment fragment;

    KsTubePage(KsScene scene, KSTubeParam param) {
        this.scene = scene;
        this.param = param;
    }

    public KsScene getScene() {
        return scene;
    }

    public KSTubeParam getParam() {
        return param;
    }

    public Fragment getFragment() {
        if (fragment == null) {
            fragment = new Fragment();
        }
        return fragment;
    }

    public void setPageInteractListener(PageInteractListener listener) {
        this.interactListener = listener;
    }

    public void requestTube(List<Long> tubeIds, KSTubeLoadListener listener) {
        KsContentStore.request(tubeIds, listener);
    }

    public void requestTube(int page, int pageSize, KSTubeLoadListener listener) {
        KsContentStore.request(page, pageSize, listener);
    }

    public KsContentPage loadTubeContentPage(KSTubeChannelData tube) {
        return tube == null ? null : new KsContentPage(tube, interactListener);
    }
}
