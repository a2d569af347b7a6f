// Stand-in for the Kuaishou content SDK play page (com.kwad.sdk.api.KsContentPage).
// Its fragment is a plain Fragment; playEpisode (stand-in only) reports the episode through the listeners it was
// given, asking the interact listener first when the episode is past the tube's free episodes.
package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

import com.kwad.sdk.api.tube.KSTubeChannelData;

public class KsContentPage {

    public interface PageListener {
        void onPageEnter(ContentItem item);

        void onPageResume(ContentItem item);

        void onPagePause(ContentItem item);

        void onPageLeave(ContentItem item);
    }

    public interface VideoListener {
        void onVideoPlayStart(ContentItem item);

        void onVideoPlayPaused(ContentItem item);

        void onVideoPlayResume(ContentItem item);

        void onVideoPlayCompleted(ContentItem item);

        void onVideoPlayError(ContentItem item, int what, int extra);
    }

    public static class ContentItem {
        public String id;
        public int position;
        public long videoDuration;
        public TubeData tubeData;
    }

    public static class TubeData {
        public String authorId;
        public String authorName;
        public long tubeId;
        public String tubeName;
        public int episodeNumber;
        public int totalEpisodeCount;
        public long playCount;
        public String coverUrl;
        public boolean isFinished;
        public boolean isLocked;
        public int freeEpisodeCount;
        public int unlockEpisodeCount;
    }

    private final KSTubeChannelData tube;
    private final KsTubePage.PageInteractListener interactListener;
    private PageListener pageListener;
    private VideoListener videoListener;
    private Fragment fragment;

    KsContentPage(KSTubeChannelData tube, KsTubePage.PageInteractListener interactListener) {
        this.tube = tube;
        this.interactListener = interactListener;
    }

    public Fragment getFragment() {
        if (fragment == null) {
            fragment = new Fragment();
        }
        return fragment;
    }

    public void setPageListener(PageListener listener) {
        this.pageListener = listener;
    }

    public void setVideoListener(VideoListener listener) {
        this.videoListener = listener;
    }

    /** Stand-in only: moves the page to an episode (1-based). */
    public void playEpisode(int episodeNumber) {
        // The id and position are built here from the tube id and the 1-based episode number: tube
        // 7, episode 3 gives id 7_3 and position 2.
        final ContentItem item = new ContentItem();
        item.id = tube.tubeId + "_" + episodeNumber;
        item.position = episodeNumber - 1;
        TubeData data = new TubeData();
        data.authorId = tube.authorId;
        data.authorName = tube.authorName;
        data.tubeId = tube.tubeId;
        data.tubeName = tube.tubeName;
        data.episodeNumber = episodeNumber;
        data.totalEpisodeCount = tube.totalEpisodeCount;
        data.playCount = tube.playCount;
        data.coverUrl = tube.coverUrl;
        data.isFinished = tube.isFinished;
        data.isLocked = episodeNumber > tube.freeEpisodeCount;
        data.freeEpisodeCount = tube.freeEpisodeCount;
        data.unlockEpisodeCount = tube.unlockEpisodeCount;
        item.tubeData = data;
        if (data.isLocked && interactListener != null) {
            // getActivity() is null while this plain fragment is not attached, so the listener can
            // receive a null activity here.
            interactListener.showAdIfNeeded(getFragment().getActivity(), item, new KsTubePage.PageInteractListener.RewardCallback() {
                @Override
                public void onRewardArrived() {
                    item.tubeData.isLocked = false;
                    enter(item);
                }

                @Override
                public void onRewardFail(int code) {
                }
            });
        } else {
            enter(item);
        }
    }

    private void enter(ContentItem item) {
        if (pageListener != null) {
            pageListener.onPageEnter(item);
        }
        if (videoListener != null) {
            videoListener.onVideoPlayStart(item);
        }
    }
}
