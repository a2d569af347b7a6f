/*
 * Sends analytics events through SensorsTracker.trackEvent. Each event carries a JSON payload that
 * buildPayload makes from a data string, a numeric type and the current StageReporter.isEnabled
 * value. reportStartup, reportSession and reportEvent each guard with their own AtomicBoolean, so
 * each sends at most once, because nothing here resets the flags. reportCount, reportFlag and
 * reportStatus send on every call. All JSON keys and event names are decoded through StringDecoder
 * at call time.
 */
package unnamed

import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import org.json.JSONObject

object EventReporter {

    // 事件只触发一次的标记
    private val startupSent = AtomicBoolean(false)
    private val sessionSent = AtomicBoolean(false)
    private val eventSent = AtomicBoolean(false)
    private val extraSent = AtomicBoolean(false)

    /**
     * 构建事件JSON对象
     * @param data 数据
     * @param type 类型
     * @return 构建好的JSONObject
     */
    private fun buildPayload(data: String, type: Int): JSONObject {
        val json = JSONObject()
        // A JSONException from any put is printed and swallowed, so the caller still gets the
        // payload with whatever fields were added before the failure.
        try {
            json.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), data)
            json.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), type)
            // The flag is read on each build, so the payload carries its value at send time.
            json.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StageReporter.isEnabled)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return json
    }

    fun reportSession(data: String) {
        // compareAndSet lets only the first caller through, even when threads race; every later
        // call is dropped along with its data.
        if (sessionSent.compareAndSet(false, true)) {
            val payload = buildPayload(data, ReportKeys.ReportTypes.typeSession)
            SensorsTracker.trackEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), payload)
        }
    }

    fun reportEvent(data: String) {
        if (eventSent.compareAndSet(false, true)) {
            // Type codes used here are 1 startup, 2 session, 3 event, 4 flag, 5 count and 6
            // status; only 1 and 2 come from ReportKeys.
            val payload = buildPayload(data, 3)
            SensorsTracker.trackEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), payload)
        }
    }

    fun reportStartup() {
        if (startupSent.compareAndSet(false, true)) {
            // Startup has no caller data, so a decoded constant stands in as the data field.
            val payload = buildPayload(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                ReportKeys.ReportTypes.typeStartup
            )
            SensorsTracker.trackEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), payload)
        }
    }

    /**
     * 上报计数（不受只触发一次限制）
     */
    fun reportCount(count: Int) {
        // The data is a decoded prefix followed by the count's decimal text; for example, count 7
        // gives the prefix plus "7".
        val payload = buildPayload(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + count, 5)
        SensorsTracker.trackEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), payload)
    }

    /**
     * 上报开关状态信息
     * @param index 开关索引
     * @param status 开关状态
     */
    fun reportFlag(index: Int, status: Boolean) {
        // Picks one of two decoded labels for the boolean.
        val statusText = if (status) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        } else {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        // Data is index, decoded separator, then label; for example, index 2 with status true
        // gives "2", the separator, then the true label.
        val payload = buildPayload(
            "$index" + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + statusText,
            4
        )
        SensorsTracker.trackEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), payload)
    }

    /**
     * 上报多个开关状态信息
     * @param status1 第一个开关状态
     * @param status2 第二个开关状态
     * @param status3 第三个开关状态
     */
    fun reportStatus(index: Int, status1: Boolean, status2: Boolean, status3: Boolean) {
        // For example, index 1 with true, false, true gives "1", the separator, then
        // "true_false_true".
        val payload = buildPayload(
            "$index" + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + "${status1}_${status2}_$status3",
            6
        )
        SensorsTracker.trackEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), payload)
    }
}
