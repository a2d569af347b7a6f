/*
 * Five string keys, each computed once when the object first loads by calling i1ilill.li1llI1ll on
 * two byte arrays.
 */
package unnamed

object DramaKeys {
    @JvmField
    val KEY_ONE: String = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
    @JvmField
    val KEY_TWO: String = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
    @JvmField
    val KEY_THREE: String = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
    @JvmField
    val KEY_FOUR: String = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
    @JvmField
    val KEY_FIVE: String = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
}
