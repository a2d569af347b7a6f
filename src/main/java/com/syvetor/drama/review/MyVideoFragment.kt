/*
 * Shows a full-screen video list inside the layout's container view and passes the fragment's
 * pause and resume on to that list.
 */
package com.syvetor.drama.review

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.syvetor.basis.base.fragment.LayoutBaseFragment
import com.syvetor.drama.R
import com.syvetor.drama.video.VideoInitBean
import com.syvetor.drama.video.VideoRecyclerView

/**
 * desc   : 我的视频
 */
@Route(path = "/Drama/MyVideoFragment")
class MyVideoFragment : LayoutBaseFragment() {

    private var container: FrameLayout? = null
    /**
     * Stays null if the layout has no container view, so the pause and resume calls then do
     * nothing.
     */
    private var mVideoListView: VideoRecyclerView? = null

    override fun layoutResID(): Int {
        return R.layout.gz_my_video_fragment
    }

    override fun onPause() {
        super.onPause()
        mVideoListView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mVideoListView?.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        container = view.findViewById(R.id.container)
        container?.let { f ->
            val videoInitBean = VideoInitBean()
            // Built with a default VideoInitBean, using the container's context.
            mVideoListView = VideoRecyclerView(f.context, videoInitBean)
            val params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Index 0 makes the list the container's first child, drawn beneath any children the
            // layout already declares.
            f.addView(mVideoListView, 0, params)
        }

    }


}
