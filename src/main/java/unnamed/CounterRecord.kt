package unnamed

/** Stored launch counter: today's count, all-time count and the time of the last count. */
class CounterRecord {
    var todayCount: Int = 0
    var totalCount: Int = 0
    var lastTimestamp: Long = 0
}
