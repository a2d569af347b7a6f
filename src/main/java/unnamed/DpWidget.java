package unnamed;

import androidx.fragment.app.Fragment;

/** A drama player widget of the content SDK, shown through its fragment. */
public interface DpWidget {
    Fragment getFragment();

    int getCurrentDramaIndex();

    void setCurrentDramaIndex(int index);

    void seekTo(int dramaIndex, long position);

    boolean canBackPress();

    void backRefresh();

    void refresh();

    void scrollToTop();

    void destroy();
}
