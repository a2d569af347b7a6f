/*
 * Date helpers on epoch milliseconds. Most methods build a new SimpleDateFormat from a decoded
 * pattern on every call and format or parse with it, and some read the time from ServerClock
 * rather than the device. The day arithmetic works on raw milliseconds or on local midnights. No
 * formatter is kept between calls, so no instance is shared across threads.
 */
package unnamed;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static String formatEpochMillis(long value) {
        SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return format.format(new Date(value));
    }

    public static String formatServerTime() {
        SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The long from ServerClock is boxed and formatted as a Number, which DateFormat reads as
        // epoch milliseconds.
        return format.format(ServerClock.getInstance().currentMillis());
    }

    public static boolean isSameDay(long left, long right) {
        SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // True when both instants format to the same text under one pattern; each long is
        // formatted as epoch milliseconds.
        return format.format(left).equals(format.format(right));
    }

    public static String formatCurrentTime() {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return format.format(date);
    }

    public static String formatMillis(long value) {
        SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return format.format(new Date(value));
    }

    public static int daysBetween(Date start, Date end) {
        // Truncates toward zero on elapsed milliseconds: 36 hours gives 1, and an end before the
        // start gives a negative count.
        return (int) ((end.getTime() - start.getTime()) / (24L * 3600 * 1000));
    }

    public static String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return format.format(date);
    }

    public static long parseMillis(String text) {
        SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Parsing with a ParsePosition returns null on failure instead of throwing, so unparsable
        // text yields 0.
        Date date = format.parse(text, new ParsePosition(0));
        return date == null ? 0 : date.getTime();
    }

    public static String formatCurrentDate() {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return format.format(date);
    }

    public static Date parseDate(String text) {
        SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Returns null when the text does not parse.
        return format.parse(text, new ParsePosition(0));
    }

    public static String formatServerDate() {
        SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return format.format(ServerClock.getInstance().currentMillis());
    }

    public static String minutesOfHour(long value) {
        long day = 24L * 3600 * 1000;
        // Keeps the part of value within its day, then the part within its hour, in minutes; e.g.
        // 5,430,000 ms (1 h 30 min 30 s) gives "30".
        long remain = value - value / day * day;
        return (remain - remain / (3600 * 1000) * (3600 * 1000)) / (60 * 1000) + "";
    }

    public static String formatNowDefault() {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return format.format(date);
    }

    public static long dayDiffIgnoringTime(long w, long h) {
        // Clearing hour, minute, second and millisecond moves each time to its local midnight, so
        // only calendar days count: 23:00 one day and 01:00 the next give 1.
        Calendar watchCal = Calendar.getInstance();
        watchCal.setTime(new Date(w));
        watchCal.set(Calendar.HOUR_OF_DAY, 0);
        watchCal.set(Calendar.MINUTE, 0);
        watchCal.set(Calendar.SECOND, 0);
        watchCal.set(Calendar.MILLISECOND, 0);

        Calendar nowCal = Calendar.getInstance();
        nowCal.setTime(new Date(h));
        nowCal.set(Calendar.HOUR_OF_DAY, 0);
        nowCal.set(Calendar.MINUTE, 0);
        nowCal.set(Calendar.SECOND, 0);
        nowCal.set(Calendar.MILLISECOND, 0);

        // The absolute value makes the order of the two arguments irrelevant.
        return Math.abs(
                (nowCal.getTime().getTime() - watchCal.getTime().getTime()) / (24L * 60 * 60 * 1000)
        );
    }

    public static String formatDateOnly(Date date) {
        SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return format.format(date);
    }
}
