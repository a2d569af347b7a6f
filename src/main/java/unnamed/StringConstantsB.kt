/*
 * Holds one string, decoded once by StringDecoder and exposed as a static field.
 */
package unnamed

class StringConstantsB {
    companion object {
        @JvmField
        val text = unnamed.StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}
