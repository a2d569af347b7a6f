/*
 * Parses, formats, compares and shifts dates, working on either Date objects or strings. A string
 * given without a pattern goes through detectStyle, which tries each parse-capable DateStyle
 * strictly and picks one through findClosestTimestamp. That style then drives parsing, and in the
 * add methods it also sets the output format. All parsing and formatting share one
 * SimpleDateFormat per thread from getFormatter, which re-applies the pattern on each call.
 * Failures are caught and come back as null, 0 or -1 rather than as exceptions.
 */
package unnamed;

import android.annotation.SuppressLint;

import com.syvetor.basis.utils.date.DateStyle;
import com.ibalife.ibaboss.utils.date.Week;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 时间帮助类
 */
public class DateUtils3 {
    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * One formatter per thread, because SimpleDateFormat keeps mutable state and cannot be shared
     * across threads.
     */
    private static final ThreadLocal<SimpleDateFormat> formatCache = new ThreadLocal<SimpleDateFormat>();
    private static final Object lock = new Object();

    // 在相差最小的一对时间戳中取绝对值较大的一个
    private static Date findClosestTimestamp(List<Long> t) {
        // Every pair i<j is scored by its absolute difference. The map is keyed by that
        // difference, so when two pairs tie, the pair found later in loop order is kept. Example:
        // [100, 250, 260] gives diffs 150, 160 and 10; the minimum 10 maps to (250, 260), and 260
        // is returned because its absolute value is larger.
        Map<Long, long[]> map = new HashMap<>();
        List<Long> diff = new ArrayList<Long>();
        long resultTimestamp = 0;
        if (t != null && t.size() > 0) {
            // A single timestamp is returned as it is, since there is nothing to pair it with.
            if (t.size() <= 1) {
                resultTimestamp = t.get(0);
            } else {
                for (int i = 0; i < t.size(); i++) {
                    for (int j = i + 1; j < t.size(); j++) {
                        long absDiff = Math.abs(t.get(i) - t.get(j));
                        diff.add(absDiff);
                        map.put(absDiff, new long[]{t.get(i), t.get(j)});
                    }
                }
                long minDiff = -1;
                if (!diff.isEmpty()) {
                    minDiff = diff.get(0);
                    for (int i = 1; i < diff.size(); i++) {
                        if (minDiff > diff.get(i)) {
                            minDiff = diff.get(i);
                        }
                    }
                }

                if (minDiff != -1) {
                    long[] timestamp = map.get(minDiff);
                    resultTimestamp = timestamp[0];
                    // When the absolute values are equal, the second element of the pair wins.
                    resultTimestamp = Math.abs(resultTimestamp) <= Math.abs(timestamp[1]) ? timestamp[1] : resultTimestamp;

                }
            }
        }
        // A result of 0, whether from an empty list or from a real zero timestamp, is reported as
        // null.
        return resultTimestamp != 0 ? new Date(resultTimestamp) : null;
    }

    //-----------判断---------------

    public static boolean isValidDate(String date) {
        // True only when at least one non-show-only DateStyle parses the whole string strictly.
        return date != null && detectStyle(date) != null;
    }


    //--------比较-------------

    public static int daysBetweenDates(Date smallDate, Date bigDate) {
        // Stays -1 when either date is null or cannot be round-tripped.
        int subDays = -1;
        DateStyle style = DateStyle.YYYY_MM_DD;
        // Both dates are formatted with the YYYY_MM_DD style and parsed back, so only the fields
        // that style keeps count toward the difference.
        smallDate = parseDate(toDateString(smallDate), style);
        bigDate = parseDate(toDateString(bigDate), style);
        if (smallDate != null && bigDate != null) {
            long between = Math.abs(smallDate.getTime() - bigDate.getTime());
            // The absolute millisecond gap is divided by 86,400,000 and truncated, so argument
            // order does not matter; a gap of 259,200,000 ms gives 3.
            subDays = (int) (between / (24 * 3600 * 1000));
        }
        return subDays;
    }

    public static int daysBetweenMillis(long smallDate, long bigDate) {
        // Signed and truncated toward zero, unlike daysBetweenDates: smallDate 0 and bigDate
        // 172,800,000 give -2. The divisor 86,400,000 still fits in an int.
        return (int) ((smallDate - bigDate) / (24 * 3600 * 1000));
    }

    /**
     * Each string's style is detected on its own, so the two strings may use different formats; a
     * string with no detectable style makes the result -1.
     */
    public static int daysBetweenStrings(String smallDate, String bigDate) {
        Date date1 = parseDetected(smallDate);
        Date date2 = parseDetected(bigDate);
        return daysBetweenDates(date1, date2);
    }

    //--------获取---------------

    public static DateStyle detectStyle(String date) {
        // Maps each parsed time to the style that produced it. If two styles yield the same time,
        // the later style in values() order replaces the earlier one.
        Map<Long, DateStyle> map = new HashMap<>();
        List<Long> t = new ArrayList<>();
        for (DateStyle style : DateStyle.values()) {
            // Show-only styles are skipped, so they can never be detected.
            if (!style.isShowOnly()) {
                Date myDate = null;
                if (date != null) {
                    try {
                        ParsePosition pos = new ParsePosition(0);
                        myDate = getFormatter(style.getValue()).parse(date, pos);
                        // parse(String, ParsePosition) may stop early without an error, so
                        // requiring the index to reach the end rejects strings that have trailing
                        // text.
                        if (pos.getIndex() != date.length()) {
                            myDate = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (myDate != null) {
                    t.add(myDate.getTime());
                    map.put(myDate.getTime(), style);
                }
            }
        }

        // When several styles match, the pair of parsed times closest to each other decides, and
        // the one with the larger absolute value names the style.
        Date closestDate = findClosestTimestamp(t);
        return closestDate != null ? map.get(closestDate.getTime()) : null;
    }

    public static long normalizeTimeMillis(long timeMillis) {
        try {
            // Formats and then reparses with the decoded pattern, which drops any fields that
            // pattern does not hold; on any failure the input comes back unchanged.
            SimpleDateFormat formatDate = getFormatter(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return formatDate.parse(formatDate.format(new Date(timeMillis))).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeMillis;
    }

    public static long[] splitMillis(long mss) {//返回天，小时，分钟，秒的数组
        // Example: 90,061,000 ms gives [1, 1, 1, 1], one each of day, hour, minute and second. A
        // negative input yields non-positive parts, because Java's remainder keeps the sign of the
        // dividend.
        long[] ts = new long[4];
        long days = mss / (1000 * 60 * 60 * 24);
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;
        ts[0] = days;
        ts[1] = hours;
        ts[2] = minutes;
        ts[3] = seconds;
        return ts;
    }

    public static long millisToDays(long millis) {
        // Truncates toward zero, so 86,399,999 gives 0.
        return millis / (1000 * 60 * 60 * 24);
    }

    private static int getField(Date date, int dateType) {
        // A null date yields 0 for any field.
        int num = 0;
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
            num = calendar.get(dateType);
        }
        return num;
    }

    public static int getSecond(Date date) {
        return getField(date, Calendar.SECOND);
    }

    public static int getSecond(String date) {
        // The string getters parse with the detected style, so a string with no detectable style
        // behaves like a null date.
        Date date1 = parseDetected(date);
        return getSecond(date1);
    }

    public static int getMinute(Date date) {
        return getField(date, Calendar.MINUTE);
    }

    public static int getMinute(String date) {
        Date date1 = parseDetected(date);
        return getMinute(date1);
    }

    public static int getHour(Date date) {
        return getField(date, Calendar.HOUR_OF_DAY);
    }

    public static int getHour(String date) {
        Date date1 = parseDetected(date);
        return getHour(date1);
    }

    public static int getDayOfMonth(Date date) {
        return getField(date, Calendar.DAY_OF_MONTH);
    }

    public static int getDayOfMonth(String date) {
        Date date1 = parseDetected(date);
        return getDayOfMonth(date1);
    }

    public static int getMonth(Date date) {
        // Calendar.MONTH counts from 0, so January becomes 1; a null date therefore returns 1, not
        // 0.
        return getField(date, Calendar.MONTH) + 1;
    }

    public static int getMonth(String date) {
        Date date1 = parseDetected(date);
        return getMonth(date1);
    }

    public static int getYear(Date date) {
        return getField(date, Calendar.YEAR);
    }

    public static int getYear(String date) {
        Date date1 = parseDetected(date);
        return getYear(date1);
    }

    public static Week getWeek(Date date) {
        Week week = null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives the cases 0
        // to 6 below.
        int weekNumber = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        switch (weekNumber) {
            case 0:
                week = Week.SUNDAY;
                break;
            case 1:
                week = Week.MONDAY;
                break;
            case 2:
                week = Week.TUESDAY;
                break;
            case 3:
                week = Week.WEDNESDAY;
                break;
            case 4:
                week = Week.THURSDAY;
                break;
            case 5:
                week = Week.FRIDAY;
                break;
            case 6:
                week = Week.SATURDAY;
                break;
        }
        return week;
    }

    public static Week getWeek(String date) {
        DateStyle style = detectStyle(date);
        return style != null ? getWeek(parseDate(date, style)) : null;
    }

    //-----------格式转换----------------

    public static Date parseDate(String date, String pattern) {
        Date myDate = null;
        if (date != null) {
            try {
                // The formatter is non-lenient, so out-of-range fields fail. parse(String) need
                // not consume the whole text, so trailing characters are accepted here, unlike in
                // detectStyle. Any exception, including one from a bad pattern, gives null.
                myDate = getFormatter(pattern).parse(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return myDate;
    }

    public static Date parseDate(String date, DateStyle style) {
        return style != null ? parseDate(date, style.getValue()) : null;
    }

    public static Date parseDetected(String date) {
        return parseDate(date, detectStyle(date));
    }

    public static String formatWithPattern(Date date, String pattern) {
        String dateString = null;
        // Returns null for a null date or when the pattern is rejected.
        if (date != null) {
            try {
                dateString = getFormatter(pattern).format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dateString;
    }

    public static String formatDate(Date date, DateStyle style) {
        return style != null ? formatWithPattern(date, style.getValue()) : null;
    }

    public static String toDateString(Date date) {
        return formatDate(date, DateStyle.YYYY_MM_DD);
    }

    public static String toTimeString(Date date) {
        return formatDate(date, DateStyle.HH_MM_SS);
    }

    public static String convertPattern(String date,
                                        String fromPattern, String toPattern) {
        // Parses with fromPattern and formats with toPattern; a failure in either step yields
        // null.
        return formatWithPattern(parseDate(date, fromPattern), toPattern);

    }

    public static String convertFormat(String date,
                                       String pattern, DateStyle style) {
        return style != null ? convertPattern(date, pattern, style.getValue()) : null;
    }

    public static String convertFromStyle(String date, DateStyle style, String toPattern) {
        return style != null ? convertPattern(date, style.getValue(), toPattern) : null;
    }

    public static String convertToPattern(String date, String toPattern) {
        // The source pattern comes from detectStyle, so an input it cannot recognize returns null.
        return convertFromStyle(date, detectStyle(date), toPattern);
    }

    public static String convertBetweenStyles(String date, DateStyle fromStyle, DateStyle toStyle) {
        return (fromStyle != null && toStyle != null) ? convertPattern(date, fromStyle.getValue(), toStyle.getValue()) : null;
    }

    public static String convertToStyle(String date, DateStyle style) {
        return convertBetweenStyles(date, detectStyle(date), style);
    }

    public static String toStyle(String date, DateStyle style) {
        return convertToStyle(date, style);
    }

    public static String toTimeString(String date) {
        return convertToStyle(date, DateStyle.HH_MM_SS);
    }

    public static String toDateString(String date) {
        return convertToStyle(date, DateStyle.YYYY_MM_DD);
    }

    /**
     * 新增
     */

    private static Date addFieldToDate(Date date, int dateType, int amount) {
        // Calendar.add carries into larger fields and clamps the day, so adding 1 month to January
        // 31 gives the last day of February.
        Date myDate = null;
        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(dateType, amount);
            myDate = calendar.getTime();
        }
        return myDate;
    }

    public static Date addYears(Date date, int amount) {
        return addFieldToDate(date, Calendar.YEAR, amount);
    }

    public static Date addMonths(Date date, int amount) {
        return addFieldToDate(date, Calendar.MONTH, amount);
    }

    public static Date addDays(Date date, int amount) {
        return addFieldToDate(date, Calendar.DATE, amount);
    }

    public static Date addHours(Date date, int amount) {
        return addFieldToDate(date, Calendar.HOUR_OF_DAY, amount);
    }

    public static Date addMinutes(Date date, int amount) {
        return addFieldToDate(date, Calendar.MINUTE, amount);
    }

    public static Date addSeconds(Date date, int amount) {
        return addFieldToDate(date, Calendar.SECOND, amount);
    }

    private static String addFieldToString(String date, int dateType, int amount) {
        String dateString = null;
        // The result is written in the style detected for the input, so fields that style omits
        // are not shown; input with no detectable style gives null.
        DateStyle dateStyle = detectStyle(date);
        Date myDate = parseDate(date, dateStyle);
        myDate = addFieldToDate(myDate, dateType, amount);
        if (dateStyle != null && myDate != null) {
            dateString = formatDate(myDate, dateStyle);
        }
        return dateString;
    }

    public static String addYears(String date, int amount) {
        return addFieldToString(date, Calendar.YEAR, amount);
    }

    public static String addMonths(String date, int amount) {
        return addFieldToString(date, Calendar.MONTH, amount);
    }

    public static String addDays(String date, int amount) {
        return addFieldToString(date, Calendar.DATE, amount);
    }

    public static String addHours(String date, int amount) {
        return addFieldToString(date, Calendar.HOUR_OF_DAY, amount);
    }

    public static String addMinutes(String date, int amount) {
        return addFieldToString(date, Calendar.MINUTE, amount);
    }

    public static String addSeconds(String date, int amount) {
        return addFieldToString(date, Calendar.SECOND, amount);
    }

    /**
     * 获取SimpleDateFormat 防止反复创建
     */
    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat getFormatter(String pattern) throws RuntimeException {
        // Each thread keeps one instance whose pattern is overwritten on every call, so a returned
        // formatter must be used before the same thread calls getFormatter again.
        SimpleDateFormat dateFormat = formatCache.get();
        if (dateFormat == null) {
            synchronized (lock) {
                dateFormat = new SimpleDateFormat((pattern));
                // Non-lenient parsing rejects values such as month 13 instead of rolling them
                // over.
                dateFormat.setLenient(false);
                formatCache.set(dateFormat);
            }
        }
        dateFormat.applyPattern(pattern);
        return dateFormat;
    }


}
