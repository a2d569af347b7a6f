/*
 * Static arithmetic helpers built on BigDecimal, in three groups: double-in/double-out,
 * string-in/string-out with a fixed scale, and string-in/BigDecimal-out with no rounding. Doubles
 * go in through Double.toString, so the decimal digits a double prints as are used, not its binary
 * value. Every scaled result rounds HALF_UP, and each method taking a scale rejects a negative one
 * before doing any work. Non-numeric strings make the BigDecimal constructor throw
 * NumberFormatException.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class DecimalUtils {

    private static final int defaultScale = 10;

    public static double multiplyScaled(double value1, double value2, int scale) {
        // Double.toString(0.1) gives "0.1", so 0.1 × 0.2 is exactly 0.02 rather than carrying
        // binary error into the product.
        BigDecimal b1 = new BigDecimal(Double.toString(value1));
        BigDecimal b2 = new BigDecimal(Double.toString(value2));
        // The product is rounded a second time by roundDouble, going through Double.toString again
        // before setScale.
        return roundDouble(b1.multiply(b2).doubleValue(), scale);
    }

    public static String formatDouble(double d) {
        return formatDecimal(d);
    }

    public static double roundDouble(double d, int ddt) {
        if (ddt < 0) {
            throw new IllegalArgumentException(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        BigDecimal b1 = new BigDecimal(Double.toString(d));
        // Example: 2.345 becomes "2.345" and rounds to 2.35 at scale 2; new BigDecimal(2.345)
        // would hold a value just under it and give 2.34.
        return b1.setScale(ddt, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static BigDecimal subtractToBig(String a, String b) {
        BigDecimal bigA = new BigDecimal(a);
        BigDecimal bigB = new BigDecimal(b);
        // No scale is set, so the result keeps the larger scale of the two inputs, e.g. "1.50" −
        // "0.2" = 1.30.
        return bigA.subtract(bigB);
    }

    public static String remainderToString(String a, String b, int dt) {
        if (dt < 0) {
            throw new IllegalArgumentException(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        BigDecimal bigA = new BigDecimal(a);
        BigDecimal bigB = new BigDecimal(b);
        // BigDecimal.remainder takes the sign of the dividend: "-7" remainder "3" gives "-1", and
        // dt 2 makes it "-1.00". A zero divisor throws ArithmeticException.
        return bigA.remainder(bigB).setScale(dt, BigDecimal.ROUND_HALF_UP).toString();
    }

    public static int randomInt(int max) {
        return randomInRange(0, max);
    }

    public static boolean isGreater(String a, String b) {
        BigDecimal bigA = new BigDecimal(a);
        BigDecimal bigB = new BigDecimal(b);
        return bigA.compareTo(bigB) > 0;
    }

    public static String formatCount(long count) {
        // Zero and negative counts share one fixed string.
        if (count <= 0) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (count < 10000) {
            return String.valueOf(count);
        } else {
            // Counts from 10000 up are shown in units of ten thousand with one decimal and a
            // suffix: 12345 gives 1.2345, which prints as "1.2" before the suffix, and 99999 gives
            // "10.0".
            double t = count / 10000.0D;
            // Unlike the other helpers, this one builds from the double itself, so the exact
            // binary value decides ties.
            double s1 = new BigDecimal(t).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            return s1 + StringDecoder.decode(
                    new byte[]{}, new byte[]{});
        }
    }

    /**
     * This one and addToString signal a negative scale with the checked IllegalAccessException, so
     * callers must catch or declare it.
     */
    public static String subtractToString(String a, String b, int dt) throws IllegalAccessException {
        if (dt < 0) {
            throw new IllegalAccessException(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        BigDecimal bigA = new BigDecimal(a);
        BigDecimal bigB = new BigDecimal(b);
        BigDecimal bigC = bigA.subtract(bigB).setScale(dt, BigDecimal.ROUND_HALF_UP);
        return bigC.toString();
    }

    /** a / b rounded to two decimals. */
    public static double divide2(double a, double b) {
        // A zero divisor throws ArithmeticException instead of returning infinity.
        return new BigDecimal(Double.toString(a)).divide(new BigDecimal(Double.toString(b)), 2, java.math.RoundingMode.HALF_UP).doubleValue();
    }

    public static double subtractDoubles(double a, double b) {
        BigDecimal bigA = new BigDecimal(Double.toString(a));
        BigDecimal bigB = new BigDecimal(Double.toString(b));
        return bigA.subtract(bigB).doubleValue();
    }

    public static String multiplyToString(String a, String b, int dt) {
        if (dt < 0) {
            throw new IllegalArgumentException(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        BigDecimal bigA = new BigDecimal(a);
        BigDecimal bigB = new BigDecimal(b);
        return bigA.multiply(bigB).setScale(dt, BigDecimal.ROUND_HALF_UP).toString();
    }

    public static String addToString(String a, String b, int dt) throws IllegalAccessException {
        if (dt < 0) {
            throw new IllegalAccessException(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        BigDecimal bigA = new BigDecimal(a);
        BigDecimal bigB = new BigDecimal(b);
        return bigA.add(bigB).setScale(dt, BigDecimal.ROUND_HALF_UP).toString();
    }

    public static double divideDoubles(double a, double b) {
        // Uses a scale of 10, so 1 / 3 returns 0.3333333333.
        return divideScaled(a, b, 10);
    }

    public static double multiplyDoubles(double a, double b) {
        BigDecimal bigA = new BigDecimal(Double.toString(a));
        BigDecimal bigB = new BigDecimal(Double.toString(b));
        return bigA.multiply(bigB).doubleValue();
    }

    public static String addAndFormat(String a, String b) {
        BigDecimal bigA = new BigDecimal(a);
        BigDecimal bigB = new BigDecimal(b);
        DecimalFormat decimalFormat =
                new DecimalFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The sum is exact in BigDecimal but goes back to double before formatting.
        return decimalFormat.format(bigA.add(bigB).doubleValue());
    }

    public static String roundToString(String s, int dt) {
        if (dt < 0) {
            throw new IllegalArgumentException(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        BigDecimal bigA = new BigDecimal(s);
        return bigA.setScale(dt, BigDecimal.ROUND_HALF_UP).toString();
    }

    public static int randomInRange(int min, int max) {
        // When min equals max, no random number is drawn.
        if (max == min) {
            return max;
        } else {
            // Math.random is in [0, 1), so the product lies in [0, max − min + 1), and truncating
            // gives min through max inclusive; randomInt(5) returns 0 to 5.
            return (int) (Math.random() * (max - min + 1) + min);
        }
    }

    public static String formatString(String numberString) {
        String result = numberString;
        try {
            DecimalFormat decimalFormat =
                    new DecimalFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Text that does not parse is returned unchanged; a null argument still throws
            // NullPointerException from parseDouble.
            result = decimalFormat.format(Double.parseDouble(numberString));
        } catch (NumberFormatException e) {
        }
        return result;
    }

    public static String divideToString(String a, String b, int dt) {
        if (dt < 0) {
            throw new IllegalArgumentException(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        BigDecimal bigA = new BigDecimal(a);
        BigDecimal bigB = new BigDecimal(b);
        // The quotient is cut to dt digits with HALF_UP, so "2" / "3" at dt 4 gives "0.6667";
        // without a scale, a repeating quotient would throw.
        return bigA.divide(bigB, dt, RoundingMode.HALF_UP).toString();
    }

    public static BigDecimal multiplyBig(String a, String b) {
        BigDecimal bigA = new BigDecimal(a);
        BigDecimal bigB = new BigDecimal(b);
        return bigA.multiply(bigB);
    }

    public static BigDecimal addBig(String a, String b) {
        BigDecimal bigA = new BigDecimal(a);
        BigDecimal bigB = new BigDecimal(b);
        return bigA.add(bigB);
    }

    public static String divideString(String a, String b) {
        // Ten digits: "1" / "8" gives "0.1250000000".
        return divideToString(a, b, 10);
    }

    public static double addDoubles(double a, double b) {
        BigDecimal bigA = new BigDecimal(Double.toString(a));
        BigDecimal bigB = new BigDecimal(Double.toString(b));
        return bigA.add(bigB).doubleValue();
    }

    /**
     * Same sign and zero rules as remainderToString, but takes and returns BigDecimal.
     */
    public static BigDecimal remainderBig(BigDecimal a, BigDecimal b, int ddt) {
        if (ddt < 0) {
            throw new IllegalArgumentException(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return a.remainder(b).setScale(ddt, BigDecimal.ROUND_HALF_UP);
    }

    public static double divideScaled(double d1, double d2, int ddt) {
        if (ddt < 0) {
            throw new IllegalArgumentException(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            BigDecimal b1 = new BigDecimal(Double.toString(d1));
            BigDecimal b2 = new BigDecimal(Double.toString(d2));
            // Rounds once to ddt places; doubleValue may then print fewer digits, e.g. 0.5000
            // shows as 0.5.
            return b1.divide(b2, ddt, RoundingMode.HALF_UP).doubleValue();
        }
    }

    public static String formatDecimal(double number) {
        DecimalFormat decimalFormat =
                new DecimalFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return decimalFormat.format(number);
    }
}
