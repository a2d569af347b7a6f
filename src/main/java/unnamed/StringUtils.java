/*
 * Static helpers for formatting numbers with a fixed locale, counting and capping decimal digits,
 * clamping values, null-tolerant equality and quiet closing.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.IOException;
import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtils {
    public static String formatFloat(float t) {
        // Locale.CHINESE fixes the format, so the output does not change with the device's default
        // locale.
        return String.format(Locale.CHINESE, StringDecoder.decode(new byte[]{}, new byte[]{}), t);
    }

    /**
     * 统计int的位数
     */
    public static int countDigits(int t) {
        if (t > 0) {
            // Truncates log10 plus one: 999 gives 3.9996 and so 3, 1000 gives exactly 4; zero and
            // negative values count as 0 digits.
            return (int) (Math.log10(t) + 1);
        }
        return 0;
    }

    /**
     * 基于统计数字的位数（十进制位数）
     */
    public static int countDigits(long t) {
        if (t > 0) {
            return (int) (Math.log10(t) + 1);
        }
        return 0;
    }

    /**
     * 基于数字的位数（十进制位数）决定是否转换为特定的字符串
     */
    public static String limitDigits(int t, int maxDigits) {
        // With t = 12345 and maxDigits = 3, 5 exceeds 3, so the decoded piece is appended three
        // times and then the decoded suffix; negative numbers count 0 digits and are always
        // printed as they are.
        if (countDigits(t) > maxDigits) {
            StringBuilder builder = new StringBuilder();
            for (int i = 1; i <= maxDigits; i++) {
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            return builder.append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString();
        } else {
            return String.valueOf(t);
        }
    }

    public static String formatDouble(double t) {
        return String.format(Locale.CHINESE, StringDecoder.decode(new byte[]{}, new byte[]{}), t);
    }

    public static float clampFloat(float target, float min, float max) {
        if (target < min) {
            return min;
        } else if (target > max) {
            return max;
        }
        return target;
    }

    public static int clampInt(int target, int min, int max) {
        if (target < min) {
            return min;
        } else if (target > max) {
            return max;
        }
        return target;
    }

    public static boolean equalsSafe(Object obj1, Object obj2) {
        // True for the same reference, including two nulls; a null first argument with a non-null
        // second gives false instead of throwing.
        return obj1 == obj2 || (obj1 != null && obj1.equals(obj2));
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否为空
     */
    public static boolean isEmpty(@Nullable CharSequence str) {
        return str == null || str.length() == 0;
    }
}
