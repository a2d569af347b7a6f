package unnamed

import com.syvetor.drama.review.TabBaiduNewsFragment

/** The news channels loaded for TabBaiduNewsFragment: hands them to the fragment. */
class ChannelCallback(private val fragment: TabBaiduNewsFragment) : (List<String>) -> Unit {
    override fun invoke(channels: List<String>) {
        fragment.onChannelsLoaded(channels)
    }
}
