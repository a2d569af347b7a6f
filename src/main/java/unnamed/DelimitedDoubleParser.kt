/*
 * Reads one numeric field out of a delimited string and falls back to 1.0 when the input or index
 * is unusable.
 */
package unnamed

object DelimitedDoubleParser {

    fun parseDoubleAt(value: String?, index: Int): Double {
        if (value.isNullOrEmpty() || index < 0) return 1.0
        return try {
            val parts = value.split(*arrayOf<String>())
            val doubleValue = if (parts.size == 1 && index == 0) {
                value.toDouble()
            } else {
                parts[index].toDouble()
            }
            doubleValue.takeIf { it > 0 } ?: doubleValue
        } catch (e: Exception) {
            e.printStackTrace()
            // An index past the last part, or text that is not a number, ends here and also yields
            // 1.0.
            1.0
        }
    }
}
