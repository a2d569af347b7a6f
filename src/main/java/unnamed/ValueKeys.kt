/*
 * One value key string, computed once by i1ilill.li1llI1ll on first use.
 */
package unnamed

class ValueKeys {

    companion object {
        @JvmField
        val VALUE_KEY: String = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())

    }

}
