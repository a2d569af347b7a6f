package unnamed;

import java.util.Map;

/** Events of a drama detail player widget; every method is a no-op, nothing is blocked by default. */
public class DramaDetailListener2 {

    /** Told when the reward of an unlock ad has arrived, so the widget goes on playing. */
    public interface AdCallback {
        void onDramaRewardArrived();
    }

    public boolean shouldBlockEpisode(DramaInfo drama, int episodeIndex, Map<String, Object> params) {
        return false;
    }

    public void onAdRequested(DramaInfo drama, AdCallback callback, Map<String, Object> params) {}

    public void onVideoPlayed(Map<String, Object> params) {}

    public void onVideoPaused(Map<String, Object> params) {}

    public void onVideoResumed(Map<String, Object> params) {}

    public void onEpisodeUpdated(int index, Map<String, Object> params) {}

    public void onEpisodeFinished(Map<String, Object> params) {}

    public void onProgressRestored(int index, long playPosition) {}
}
