/*
 * Two storage key strings, each computed once by i1ilill.li1llI1ll when the companion initializes.
 */
package unnamed

class StoreKeys {
    companion object {
        @JvmField
        val KEY_PRIMARY: String = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
        @JvmField
        val KEY_SECONDARY: String = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())

    }

}
