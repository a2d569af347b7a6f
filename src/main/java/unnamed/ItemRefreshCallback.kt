package unnamed

import androidx.fragment.app.Fragment
import com.syvetor.drama.review.TabBaiduNewsItemFragment

/** The content page of one news channel is ready: hands it and its refresh action to the fragment. */
class ItemRefreshCallback(private val fragment: TabBaiduNewsItemFragment) : (Fragment, Runnable) -> Unit {
    override fun invoke(contentFragment: Fragment, refresh: Runnable) {
        fragment.onContentReady(contentFragment, refresh)
    }
}
