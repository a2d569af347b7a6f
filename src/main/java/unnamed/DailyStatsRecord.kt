package unnamed

import com.alibaba.fastjson.annotation.JSONField

/** Stored daily usage: today's count, all-time count and the time of the last count. */
class DailyStatsRecord {
    var todayCount: Int = 0
    var totalCount: Int = 0
    var lastTimestamp: Long = 0

    /** Today's count. */
    @get:JSONField(serialize = false)
    val count: Int
        get() = todayCount
}
