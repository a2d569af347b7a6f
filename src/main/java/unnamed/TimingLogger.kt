package unnamed

/** Lightweight timing logger that measures elapsed time between log calls. */
object TimingLogger {

    @JvmField
    val TAG: String = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())

    private var lastTimestamp: Long = 0L

    private var logCount = 1

    fun logElapsed(message: String) {
        val now = System.currentTimeMillis()

        if (lastTimestamp == 0L) {
            // First call — mark initialization time
            lastTimestamp = now
            val entry = message + i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
        } else {
            // Build the elapsed time since the last call
            logCount++
            val entry = StringBuilder()
                .append(i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()))
                .append(logCount)
                .append(",")
                .append(message)
                .append(i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()))
                .append(now - lastTimestamp)
                .toString()
        }

        lastTimestamp = now
    }
}
