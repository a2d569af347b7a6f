package unnamed

/** Truncates strings to a maximum length, appending a suffix if needed. */
object StringTruncator {

    fun truncate(input: String, maxLength: Int): String {
        if (input.length > maxLength) {
            val truncated = input.substring(0, maxLength - 3)
            return truncated + i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
        }
        return input
    }
}
