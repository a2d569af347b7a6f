/*
 * Decodes one string once when the companion initializes and returns it from getText.
 */
package unnamed

class TextProvider {
    companion object {
        private val text = unnamed.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        fun getText() = text
    }
}
