// Stand-in for the Kuaishou content SDK drama ("tube") page (com.kwad.sdk.api.KsTubePage).
// Its fragment is a plain Fragment; requests answer at once from KsContentStore through the given listener.
package com.kwad.sdk.api;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.kwad.sdk.api.tube.KSTubeChannelData;
import com.kwad.sdk.api.tube.KSTubeParam;
import com.kwad.sdk.api.tube.request.KSTubeLoadListener;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class KsTubePage {

    /** Asked before a locked episode plays; the callback reports whether it was unlocked. */
    public interface PageInteractListener {
        void showAdIfNeeded(Activity activity, KsContentPage.ContentItem item, RewardCallback callback);

        /** A tube the user picked, when the page does not open its play page itself (setDisableAutoOpenPlayPage). */
        void onTubeClick(KSTubeChannelData tube);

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

    private static final Map<Fragment, KsTubePage> SHOWN = new WeakHashMap<>();

    public Fragment getFragment() {
        if (fragment == null) {
            fragment = new Fragment();
            SHOWN.put(fragment, this);
        }
        return fragment;
    }

    /** The page whose fragment this is (where a user taps a tube). */
    public static KsTubePage of(Fragment fragment) {
        return SHOWN.get(fragment);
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

    /** The user picks a tube on this page: the host is told. */
    public void pickTube(KSTubeChannelData tube) {
        if (interactListener != null) {
            interactListener.onTubeClick(tube);
        }
    }

    public KsContentPage loadTubeContentPage(KSTubeChannelData tube) {
        return tube == null ? null : new KsContentPage(tube, interactListener);
    }
}
