package unnamed

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Book-keeping of the ad slots ([AdSlotWrapper]): runs their load/show tasks one after another off the main
 * thread, remembers when each position last reported a load result, and whether a reward video is on screen.
 */
class AdReporter private constructor() {

    companion object {
        private val INSTANCE = AdReporter()

        @JvmStatic
        fun getInstance() = INSTANCE
    }

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    private val lastEvents = ConcurrentHashMap<String, Long>()

    @Volatile
    var isRewardShowing = false
        private set

    fun postTask(positionId: String?, task: () -> Unit) {
        executor.execute(task)
    }

    fun recordEvent(positionId: String?) {
        positionId?.let { lastEvents[it] = System.currentTimeMillis() }
    }

    fun setRewardFlag(showing: Boolean) {
        isRewardShowing = showing
    }
}
