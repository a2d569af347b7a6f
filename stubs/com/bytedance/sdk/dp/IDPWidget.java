// Stand-in for the Pangle/CSJ content SDK widget (com.bytedance.sdk.dp.IDPWidget): a widget is a plain Fragment.
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

public interface IDPWidget {

    Fragment getFragment();

    void destroy();

    void refresh();

    void backRefresh();

    boolean canBackPress();

    void scrollToTop();

    int getCurrentDramaIndex();

    void setCurrentDramaIndex(int index);

    void setCurrentPage(int page);

    void seekTo(long position);
}
