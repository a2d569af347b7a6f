package unnamed;

import java.math.BigDecimal;

/** The money maths helper under another name: see {@link DecimalUtils}. */
public class MoneyUtils extends DecimalUtils {

    private MoneyUtils() {
    }

    /** a - b, exactly. */
    public static BigDecimal subtract(String a, String b) {
        return subtractToBig(a, b);
    }

    public static String formatAmount(double amount) {
        return formatDouble(amount);
    }
}
