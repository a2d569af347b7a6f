/*
 * Formats a time span as days, hours, minutes and seconds, joined with decoded unit strings.
 */
package unnamed;

import java.util.Date;

public class TimeFormatter {
    private TimeFormatter() {
    }

    // 计算时间差并格式化为字符串
    public static String formatBetween(Date startDate, Date endDate) {
        // An endDate before startDate gives a negative span, and a null date throws a
        // NullPointerException.
        long durationInMillis = endDate.getTime() - startDate.getTime();
        return formatDuration(durationInMillis);
    }

    // 将毫秒拆分为天、时、分、秒后拼接为字符串
    public static String formatDuration(long milliseconds) {
        // Example: 90061000 ms gives 1 day; the remainder 3661000 gives 1 hour, 61000 gives 1
        // minute and 1000 gives 1 second. Leftover milliseconds are dropped, and a negative input
        // yields negative parts.
        long days = milliseconds / (1000 * 60 * 60 * 24);
        long hours = (milliseconds % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (milliseconds % (1000 * 60)) / 1000;

        return days + StringDecoder.decode(new byte[]{}, new byte[]{})
                + hours + StringDecoder.decode(new byte[]{}, new byte[]{})
                + minutes + StringDecoder.decode(new byte[]{}, new byte[]{})
                + seconds + StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
