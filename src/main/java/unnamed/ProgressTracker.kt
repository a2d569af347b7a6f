/*
 * A process-wide singleton that loads one ad per start call and hands a single ecpm value to an
 * observer. start builds the request and controller, and every callback ends in publishProgress.
 * observe either gets the stored value at once or is kept until publishProgress runs. A shared
 * lock keeps the stored value, the completion flag and the listener consistent between those two
 * methods.
 */
package unnamed

import android.content.Context
import com.syvetor.drama.debug.DramaDebug
import java.util.concurrent.atomic.AtomicBoolean

class ProgressTracker private constructor() {

    companion object {
        val instance: ProgressTracker = Holder.instance
    }

    private object Holder {
        val instance = ProgressTracker()
    }

    private var task: AdController? = null
    private var listener: ((Double) -> Unit)? = null
    private var progress: Double = 0.0
    private var completed = AtomicBoolean(false)
    private val lock = Object()

    fun start(context: Context, adUnitId: String) {
        // Resetting before the new request makes a later observe wait for this load instead of
        // getting the previous value; progress and the listener are not cleared.
        completed.set(false)
        val builder = AdRequestBuilder().apply {
            setContext(context)
            setAdUnit(adUnitId)
        }

        task = AdController(builder)
        task!!.setListener(object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                if (DebugConfig.isDebug()) {
                    val debugEcpm = DramaDebug.getEcpm()
                    if (debugEcpm.isNotEmpty()) {
                        val value = debugEcpm.toDouble()
                        publishProgress(value)

                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        val finalKey = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + value.toString()

                        return
                    }
                }
                // A missing controller or response yields 0.0, the same value the error path
                // publishes.
                val realEcpm = task?.getAdResponse()?.getEcpm() ?: 0.0
                publishProgress(realEcpm)
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val finalKey = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + progress.toString()
            }

            override fun onAdError(message: String?) {
                super.onAdError(message)
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val finalKey = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + message.toString()
                publishProgress(0.0)
            }
        })

        task!!.showWithTimeout(20_000L)
    }

    fun publishProgress(value: Double) {
        synchronized(lock) {
            progress = value
            completed.set(true)
            // The listener stays registered after firing, so every later publish, including one
            // from a new start, calls it again.
            listener?.invoke(progress)
        }
    }

    fun observe(listener: (Double) -> Unit) {
        synchronized(lock) {
            // Checking and storing under the same lock as publishProgress means a concurrent
            // result is either seen here or delivered to the stored listener, never lost; only one
            // listener is kept, and a new one replaces the old.
            if (completed.get()) {
                listener(progress)
            } else {
                this.listener = listener
            }
        }
    }
}
