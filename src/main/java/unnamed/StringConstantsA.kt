/*
 * Holds two strings, each decoded once by StringDecoder; @JvmField exposes them as static fields.
 */
package unnamed

class StringConstantsA {
    companion object {
        @JvmField
        val textOne = unnamed.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val textTwo = unnamed.StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}
