package unnamed

import com.syvetor.drama.review.TabBaiduNewsFragment4

/** The news channels loaded for TabBaiduNewsFragment4: hands them to the fragment. */
class Fragment4ChannelCallback(private val fragment: TabBaiduNewsFragment4) : (List<String>) -> Unit {
    override fun invoke(channels: List<String>) {
        fragment.onChannelsLoaded(channels)
    }
}
