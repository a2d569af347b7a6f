/*
 * Exposes three string constants, each produced once by i1ilill.li1llI1ll when the companion
 * loads, as Java static fields.
 */
package unnamed

/** Shared string constants. */
class NewsConstants {

    companion object {
        @JvmField
        val CONST_ONE: String = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())

        @JvmField
        val CONST_TWO: String = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())

        @JvmField
        val CONST_THREE: String = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
    }
}
