package unnamed;

import com.syvetor.drama.video.ListVideoAdapter;
import com.syvetor.drama.video.VideoShowBean;

/** Life of a short-video list row: bound, attached/detached, page resumed/paused, recycled. */
public interface ViewHolderLifecycle {
    void onBind(ListVideoAdapter listVideoAdapter, VideoShowBean item);

    void onAttachedToWindow();

    void onDetachedFromWindow();

    void onResume(boolean pageResume);

    void onPause(boolean pagePause);

    void onRecycled();
}
