/*
 * Display helpers for ad text: an elapsed-time label from a timestamp string, a check that a Baidu
 * native ad is an app download with all app details present, and a compact count label. The
 * methods share no state; both formatters join computed numbers with decoded text pieces.
 */
package unnamed;

import android.text.TextUtils;

import com.baidu.mobads.sdk.api.NativeResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间格式化工具类
 * 提供日期时间的相对时间格式化、字符串数字统一格式化等功能
 */
public class DateFormatUtils {

    // 时间单位常量
    private static final long SECONDS_PER_MINUTE = 60;
    private static final long SECONDS_PER_HOUR = 3600;       // 60 * 60
    private static final long SECONDS_PER_DAY = 86400;       // 60 * 60 * 24
    /**
     * Months count as 30 days and years as 365, so labels are approximate near month and year
     * edges.
     */
    private static final long SECONDS_PER_MONTH = 2592000;   // 60 * 60 * 24 * 30
    private static final long SECONDS_PER_YEAR = 31536000;   // 60 * 60 * 24 * 365

    /**
     * 将日期字符串转换为相对时间描述
     * 时间单位范围：秒、分钟、小时、天、月、年
     * @param createTime 时间字符串
     * @return 相对时间描述
     */
    public static String formatRelativeTime(String createTime) {
        // Starts as the input, so any failure below returns the text unchanged.
        String relativeTime = createTime;

        try {
            // 解析日期字符串为Date对象
            SimpleDateFormat inputFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}), Locale.US);
            // Unparsable text throws ParseException and null input throws as well; both are caught
            // at the end, leaving the input as the result.
            Date createDate = inputFormat.parse(createTime);

            // 日期解析失败，返回原始字符串
            if (createDate == null) {
                return createTime;
            }

            // 计算时间差（毫秒转秒）
            long currentTime = System.currentTimeMillis();
            long createTimeMillis = createDate.getTime();

            // 未来时间无法计算相对时间，返回原时间
            if (currentTime < createTimeMillis) {
                return createTime;
            }

            // Integer division truncates: 7,199,500 ms is 7,199 s, which falls in the hour band
            // and gives 1 via 7199 / 3600. Forty days is 3,456,000 s, which gives 1 month.
            long timeDiff = (currentTime - createTimeMillis) / 1000;

            // 根据时间差确定显示格式
            if (timeDiff < SECONDS_PER_MINUTE) {
                // 1分钟内
                relativeTime = StringDecoder.decode(new byte[]{}, new byte[]{});
            } else if (timeDiff < SECONDS_PER_HOUR) {
                // 1小时内
                relativeTime = (int) (timeDiff / SECONDS_PER_MINUTE) + StringDecoder.decode(new byte[]{}, new byte[]{});
            } else if (timeDiff < SECONDS_PER_DAY) {
                // 24小时内
                relativeTime = (int) (timeDiff / SECONDS_PER_HOUR) + StringDecoder.decode(new byte[]{}, new byte[]{});
            } else if (timeDiff < SECONDS_PER_MONTH) {
                // 1个月内
                relativeTime = (int) (timeDiff / SECONDS_PER_DAY) + StringDecoder.decode(new byte[]{}, new byte[]{});
            } else if (timeDiff < SECONDS_PER_YEAR) {
                // 12个月内
                relativeTime = (int) (timeDiff / SECONDS_PER_MONTH) + StringDecoder.decode(new byte[]{}, new byte[]{});
            } else {
                // 超过1年
                relativeTime = (int) (timeDiff / SECONDS_PER_YEAR) + StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        } catch (Throwable e) {
            // 捕获所有异常，返回原始字符串
        }

        return relativeTime;
    }

    /**
     * 检查广告是否为有效的APP应用广告
     * @param adInfo 百度原生广告数据
     * @return 是否为有效的APP广告
     */
    public static boolean isValidAppAd(NativeResponse adInfo) {
        // 检查广告动作类型，并确认所有应用信息字段都存在
        return adInfo.getAdActionType() == 2 &&
                !TextUtils.isEmpty(adInfo.getAppVersion()) &&
                !TextUtils.isEmpty(adInfo.getPublisher()) &&
                !TextUtils.isEmpty(adInfo.getAppPermissionLink()) &&
                !TextUtils.isEmpty(adInfo.getAppPrivacyLink());
    }


    /**
     * 统一处理字符串数字格式化
     * 规则：
     * 1. 小于0显示0
     * 2. 0 ~ 9999显示实际数字
     * 3. 10000及以上按万位拆分，保留一位小数
     *
     * @param useCount 原始数字
     * @return 格式化后的字符串
     */
    public static String formatCount(int useCount) {
        StringBuilder count = new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{}));

        if (useCount < 0) { // 最小显示0
            count.append(0);
            return count.toString();
        }

        if (useCount < 10000) {
            // 0 ~ 9999使用实际数字拼接
            count.append(useCount);
            return count.toString();
        }

        // 整数部分
        count.append(useCount / 10000);
        // One decimal digit is taken by truncation, not rounding: 12,345 gives 1, then remainder
        // 2,345 gives 2. 10,999 leaves 999 and so shows 0 after the separator, while 20,000 has no
        // remainder and gets no decimal part.
        int f = useCount % 10000;
        if (f > 0) { // 有余数，追加一位小数
            count.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            count.append(f / 1000);
        }
        // The decoded suffix is added to every value of 10,000 or more, never to smaller ones.
        count.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return count.toString();
    }
}
