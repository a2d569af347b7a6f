package unnamed;

/** The money and count formatting helper under another name: see {@link DecimalUtils}. */
public class MoneyFormatter extends DecimalUtils {

    private MoneyFormatter() {
    }

    public static String format(double value) {
        return formatDouble(value);
    }
}
