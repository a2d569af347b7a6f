package unnamed

import java.math.BigDecimal

// Extension forms of DecimalUtils' helpers, as the Kotlin callers write them.

fun Double.formatDouble(): String = DecimalUtils.formatDouble(this)

fun String.subtractToBig(other: String): BigDecimal = DecimalUtils.subtractToBig(this, other)
