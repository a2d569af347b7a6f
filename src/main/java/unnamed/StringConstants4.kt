/*
 * Holds two text constants that StringDecoder decodes once, when the companion Holder initializes;
 * Java sees them as static fields.
 */
package unnamed

class StringConstants4 {
    companion object Holder {

        @JvmField
        val firstText: String = StringDecoder.decode(
            keyBytes = byteArrayOf(),
            cipherBytes = byteArrayOf()
        )

        @JvmField
        val secondText: String = StringDecoder.decode(
            keyBytes = byteArrayOf(),
            cipherBytes = byteArrayOf()
        )
    }
}
