package unnamed

/**
 * Stand-in for the app's string-hiding helper: it decodes nothing. It hands back the bytes it is
 * given as a String and applies no key, so a hidden text comes out as whatever bytes the call holds.
 * (A Kotlin object, so that Kotlin callers may name the arguments: decode(keyBytes = …, cipherBytes = …).)
 */
object StringDecoder {

    @JvmStatic
    fun decode(cipherBytes: ByteArray, keyBytes: ByteArray): String = String(cipherBytes, Charsets.UTF_8)

    @JvmStatic
    fun decrypt(cipherBytes: ByteArray, keyBytes: ByteArray): String = decode(cipherBytes, keyBytes)

    @JvmStatic
    fun getString(cipherBytes: ByteArray, keyBytes: ByteArray): String = decode(cipherBytes, keyBytes)

    @JvmStatic
    fun obfuscate(cipherBytes: ByteArray, keyBytes: ByteArray): String = decode(cipherBytes, keyBytes)
}
