// Stand-in for the Pangle/CSJ content SDK drama-detail listener (com.bytedance.sdk.dp.IDPDramaListener): no-op defaults.
package com.bytedance.sdk.dp;

import java.util.Map;

public abstract class IDPDramaListener {

    /** Handed to showAdIfNeeded: the app calls it once the episode is unlocked. */
    public interface Callback {
        void onDramaRewardArrived();
    }

    public boolean isNeedBlock(DPDrama drama, int index, Map<String, Object> map) {
        return false;
    }

    public void showAdIfNeeded(DPDrama drama, Callback callback, Map<String, Object> map) {
    }

    public void onDPPageChange(int index, Map<String, Object> map) {
    }

    public void onDPVideoPlay(Map<String, Object> map) {
    }

    public void onDPVideoPause(Map<String, Object> map) {
    }

    public void onDPVideoContinue(Map<String, Object> map) {
    }

    public void onDPVideoCompletion(Map<String, Object> map) {
    }

    public void onDPVideoOver(Map<String, Object> map) {
    }

    public void onDPSeekTo(int index, long position) {
    }

    public void onDPClose() {
    }
}
