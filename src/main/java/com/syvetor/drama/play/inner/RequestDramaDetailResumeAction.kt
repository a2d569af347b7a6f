/*
 * Resumes the fragment's video, notifies its play callback if one is set, then reports the resume
 * with the fragment's module and search data.
 */
package com.syvetor.drama.play.inner

import unnamed.DramaItem
import unnamed.DramaStatistics

/**
 * desc   : 恢复视频播放，通知回调并上报统计
 */
class RequestDramaDetailResumeAction(
    private val fragment: InnerDramaPlayFragment,
    private val dramaItem: DramaItem
) : () -> Unit {


    override fun invoke() {
        fragment.resumeVideo()
        fragment.dramaPlayCallBack?.onResumePlay()
        DramaStatistics.reportPlayResumed(dramaItem, fragment.moduleName, fragment.moduleOrder, fragment.searchKeywords)
    }
}
