/*
 * Holds the string constants and type codes used for event reporting: a default tag, thirty-one
 * event names in ReportNames, and two report type numbers in ReportTypes. Every string is produced
 * by StringDecoder.decode once, when its holding class is initialized, not on each read. @JvmField
 * exposes them to Java as plain static fields instead of getters. The two type codes are
 * compile-time constants that EventReporter puts into startup and session payloads.
 */
package unnamed

/**
 * 上报事件键名配置
 */
class ReportKeys {

    companion object {
        /**
         * Decoded once during class initialization; if decode throws here, first access to the
         * class fails with an initialization error.
         */
        @JvmField
        val DEFAULT_TAG: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    /**
     * The event names share one companion, so touching any single name decodes all thirty-one at
     * once.
     */
    class ReportNames {
        companion object {
            /**
             * Each name is read-only after initialization, so callers may cache the string.
             */
            @JvmField
            val reportNameEvent01: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val reportNameEvent02: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val reportNameEvent03: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val reportNameEvent04: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val reportNameEvent05: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val reportNameEvent06: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

            /**
             * Names are grouped in sixes by blank lines, with the last group, 25 to 31, holding
             * seven; the grouping has no effect on the code.
             */
            @JvmField
            val reportNameEvent07: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val reportNameEvent08: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val reportNameEvent09: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val reportNameEvent10: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val reportNameEvent11: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val reportNameEvent12: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

            @JvmField
            val reportNameEvent13: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val reportNameEvent14: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val reportNameEvent15: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val reportNameEvent16: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val reportNameEvent17: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val reportNameEvent18: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

            @JvmField
            val reportNameEvent19: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val reportNameEvent20: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val reportNameEvent21: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val reportNameEvent22: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val reportNameEvent23: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val reportNameEvent24: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

            /**
             * Adding a name here adds one more decode to this class's initialization.
             */
            @JvmField
            val reportNameEvent25: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val reportNameEvent26: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val reportNameEvent27: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val reportNameEvent28: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val reportNameEvent29: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val reportNameEvent30: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val reportNameEvent31: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
    }

    /**
     * Only startup and session have named codes; EventReporter writes 3, 4, 5 and 6 as literals,
     * so a new code here should avoid those values.
     */
    class ReportTypes {
        companion object {
            /**
             * As a const val this value is inlined into callers at compile time, so changing it
             * takes effect only after they are recompiled.
             */
            const val typeStartup = 1

            const val typeSession = 2
        }
    }
}
