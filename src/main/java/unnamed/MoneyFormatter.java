package unnamed;

import java.math.BigDecimal;

/**
 * Money amounts of the unlock and success dialogs: ecpm and balance strings divided down to amounts and
 * written without trailing zeros; the arithmetic is DecimalUtils'.
 */
public class MoneyFormatter {

    /** a / b as a plain string (10 decimals). */
    public static String combine(String a, String b) {
        return DecimalUtils.divideString(a, b);
    }

    /** a / b rounded to two decimals. */
    public static double scale(double a, double b) {
        return DecimalUtils.divide2(a, b);
    }

    /** a / b with [scale] decimals. */
    public static String extract(String a, String b, int scale) {
        return DecimalUtils.divideToString(a, b, scale);
    }

    /** The amount without trailing zeros. */
    public static String normalize(String amount) {
        return new BigDecimal(amount).stripTrailingZeros().toPlainString();
    }

    /** What is still missing to [amount]: amount - current. */
    public static double calcAmount(String amount, double current) {
        return DecimalUtils.subtractDoubles(Double.parseDouble(amount), current);
    }

    public static String format(double value) {
        return DecimalUtils.formatDouble(value);
    }
}
