/*
 * Holds four text constants that StringDecoder decodes when the object is first accessed;
 * @JvmField lets Java read them as static fields without getters.
 */
package unnamed

object StringTable {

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

    @JvmField
    val thirdText: String = StringDecoder.decode(
        keyBytes = byteArrayOf(),
        cipherBytes = byteArrayOf()
    )

    @JvmField
    val fourthText: String = StringDecoder.decode(
        keyBytes = byteArrayOf(),
        cipherBytes = byteArrayOf()
    )

}
