// Stand-in only (not part of the Pangle/CSJ content SDK): the widget the DPSdk stand-in hands out.
// Its fragment is a plain Fragment. Moving to an episode or page reports through the listener it was given
// (asking isNeedBlock / showAdIfNeeded first for a drama episode); refresh() of a news widget hands the
// listener the news in DPContentStore.
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class DPStandInWidget implements IDPWidget {

    public final IDPDramaListener dramaListener;
    public final IDPDrawListener drawListener;
    public final IDPNewsListener newsListener;
    public final DPDrama drama;
    private Fragment fragment;
    private int currentIndex;
    private boolean destroyed;

    private DPStandInWidget(DPDrama drama, int index, IDPDramaListener dramaListener,
                            IDPDrawListener drawListener, IDPNewsListener newsListener) {
        this.drama = drama;
        this.currentIndex = index;
        this.dramaListener = dramaListener;
        this.drawListener = drawListener;
        this.newsListener = newsListener;
    }

    static DPStandInWidget dramaDetail(DPWidgetDramaDetailParams params) {
        DPDrama drama = DPContentStore.findDrama(params.mId);
        if (drama == null) {
            drama = new DPDrama();
            drama.id = params.mId;
        }
        IDPDramaListener listener = params.mDetailConfig == null ? null : params.mDetailConfig.mListener;
        return new DPStandInWidget(drama, params.mIndex, listener, null, null);
    }

    static DPStandInWidget draw(DPWidgetDrawParams params) {
        return new DPStandInWidget(null, 0, null, params.mListener, null);
    }

    static DPStandInWidget news(DPWidgetNewsParams params) {
        return new DPStandInWidget(null, 0, null, null, params.mListener);
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public Fragment getFragment() {
        // Made once and kept; it is an empty Fragment, where the SDK's widget fragment shows and
        // plays the content.
        if (fragment == null) {
            fragment = new Fragment();
        }
        return fragment;
    }

    @Override
    public void destroy() {
        destroyed = true;
    }

    @Override
    public void refresh() {
        if (newsListener != null) {
            newsListener.onDPRefreshStart();
            newsListener.onDPNewsFilter(DPContentStore.news());
            newsListener.onDPRefreshFinish();
        }
    }

    @Override
    public void backRefresh() {
        refresh();
    }

    @Override
    public boolean canBackPress() {
        return true;
    }

    @Override
    public void scrollToTop() {
    }

    @Override
    public int getCurrentDramaIndex() {
        return currentIndex;
    }

    @Override
    public void setCurrentDramaIndex(int index) {
        if (dramaListener == null) {
            currentIndex = index;
            return;
        }
        final Map<String, Object> map = new HashMap<>();
        map.put("drama_id", drama.id);
        map.put("index", index);
        if (dramaListener.isNeedBlock(drama, index, map)) {
            dramaListener.showAdIfNeeded(drama, () -> enterEpisode(index, map), map);
        } else {
            enterEpisode(index, map);
        }
    }

    private void enterEpisode(int index, Map<String, Object> map) {
        currentIndex = index;
        drama.index = index;
        dramaListener.onDPPageChange(index, map);
        dramaListener.onDPVideoPlay(map);
    }

    @Override
    public void setCurrentPage(int page) {
        currentIndex = page;
        if (drawListener != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("position", page);
            drawListener.onDPPageChange(page, map);
        }
    }

    /**
     * Only tells the drama listener; nothing plays here, so no video position moves.
     */
    @Override
    public void seekTo(long position) {
        if (dramaListener != null) {
            dramaListener.onDPSeekTo(currentIndex, position);
        }
    }
}
