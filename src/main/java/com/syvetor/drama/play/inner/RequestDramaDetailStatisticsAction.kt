/*
 * Reports drama-detail statistics for one item, reading module name, order and search keywords
 * from the fragment each time it is invoked.
 */
package com.syvetor.drama.play.inner

import unnamed.DramaItem
import unnamed.DramaStatistics

/**
 * desc   : 剧详情统计上报
 */
class RequestDramaDetailStatisticsAction(
    private val dramaItem: DramaItem,
    private val fragment: InnerDramaPlayFragment,
) : () -> Unit {

    override fun invoke() {
        DramaStatistics.reportDramaDetail(
            dramaItem,
            fragment.moduleName,
            fragment.moduleOrder,
            fragment.searchKeywords
        )
    }
}
