/*
 * Decides whether this device qualifies for a visit-streak rule and can optionally advance the
 * stored streak. updateStreak reads four values from the config PreferenceStore: streak day,
 * streak count, last-visit date and a JSON array of records. It picks the record whose key matches
 * the last character of the device identity and measures the days between today and the stored
 * date. With update set, it writes a new day and count back to the store. It then passes the
 * record's two codes and the stored pair to isValidStreak, and every missing value or failure
 * yields false.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.Date;
import java.util.List;

public class StreakChecker {
    /**
     * Decoded once, when the class is initialized, and shared as a public constant.
     */
    public static final String sessionTag =
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
    /**
     * 检查连续访问天数逻辑
     * @param update 是否更新存储的连续访问天数及次数
     * @return 存储的天数及次数是否满足当前设备对应记录的条件
     */
    public static boolean updateStreak(boolean update) {
        // Both ints default to -1 and both strings to empty, so an absent key can be told apart
        // from a stored value.
        PreferenceStore prefs = PreferenceStore.openConfigStore(AppUtils.getApplication());
        //读取存储的连续访问天数及次数
        int storedStreakDay = prefs.getInt(
                StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                -1);
        int storedStreakCount = prefs.getInt(
                StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                -1);
        //读取上次访问日期
        String storedStreakString = prefs.getString(
                StringDecoder.decode(new byte[]{},
                        new byte[]{}), "");

        //读取记录数组（JSON）
        String encryptedRecordsJson = prefs.getString(
                StringDecoder.decode(new byte[]{},
                        new byte[]{}), "");
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String TAG_MSG_STREAK_START =
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
        String startMsg = TAG_MSG_STREAK_START + storedStreakDay + StringDecoder.decode(new byte[]{},
                new byte[]{}) + storedStreakCount + StringDecoder.decode(new byte[]{},
                new byte[]{}) + storedStreakString;
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String TAG_MSG_STREAK_PRE =
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
        String preMsg = TAG_MSG_STREAK_PRE + encryptedRecordsJson;
        // All four stored values must be present before any parsing is attempted; if even one is
        // missing, control falls through to the final return false.
        if (!TextUtils.isEmpty(storedStreakString)
                && storedStreakDay != -1
                && storedStreakCount != -1
                && !TextUtils.isEmpty(encryptedRecordsJson)) {
            try {
                // fastjson maps each array element onto a RecordEntry; malformed JSON throws and
                // is caught below, while a null result is handled here.
                List<RecordEntry> records = JSON.parseArray(encryptedRecordsJson, RecordEntry.class);
                if (records == null) {
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    return false;
                }
                // 获取加密设备ID
                String encDeviceId = DeviceInfoUtils.getDeviceIdentity(AppUtils.getApplication());
                // This check ensures the identity has at least one character, so the substring of
                // its last character below cannot go out of range.
                if (TextUtils.isEmpty(encDeviceId)) {
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    return false;
                }
                // 获取当前设备对应的key和key对应的v&v2
                String recordKey = encDeviceId.substring(encDeviceId.length() - 1);
                Integer curActiveDay = null;
                Integer curActiveCount = null;
                // The first record whose key matches wins; later duplicates with the same key are
                // ignored because of the break.
                for (RecordEntry record : records) {
                    if (!recordKey.equals(record.key)) continue;

                    curActiveDay = record.firstValue;
                    curActiveCount = record.secondValue;
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    String TAG_MSG_STREAK_FOUND =
                            StringDecoder.decode(new byte[]{},
                                    new byte[]{});
                    String foundMsg = TAG_MSG_STREAK_FOUND
                            + record.key + StringDecoder.decode(new byte[]{},
                            new byte[]{}) + curActiveDay
                            + StringDecoder.decode(new byte[]{},
                            new byte[]{}) + curActiveCount;
                    break;
                }
                // No matching record leaves both values null, and the device then fails the check
                // outright.
                if (curActiveDay == null || curActiveCount == null) return false;

                //判断是否连续
                String nowDate = DateUtils3.toDateString(new Date());
                // The day difference is taken between today's formatted date and the stored date
                // string, and -1 from this helper is treated as an unusable result.
                int days = DateUtils3.daysBetweenStrings(nowDate, storedStreakString);
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                String TAG_MSG_STREAK_DIFF =
                        StringDecoder.decode(new byte[]{},
                                new byte[]{});
                String daysMsg = TAG_MSG_STREAK_DIFF
                        + nowDate + StringDecoder.decode(new byte[]{},
                        new byte[]{}) + storedStreakString + StringDecoder.decode(new byte[]{},
                        new byte[]{}) + days;
                if (days == -1) {
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    return false;
                }
                // The stored day is kept in step with days plus one, and the count grows only
                // while that holds. For example, stored day 2 with days 1 gives 2 == 1 + 1, so the
                // count goes from 3 to 4. Stored day 2 with days 0 resets the day to 1 and the
                // count to 1.
                if (update) {
                    if (storedStreakDay == days + 1) storedStreakCount += 1;
                    else {
                        storedStreakDay = days + 1;
                        storedStreakCount = 1;
                        // The day key is rewritten only on reset, because on the increment path
                        // its value is unchanged; the stored date string is never written by this
                        // method.
                        prefs.putInt(StringDecoder.decode(new byte[]{},
                                new byte[]{}), storedStreakDay);
                    }
                    // The count is written on both branches, and commit2 follows the puts.
                    prefs.putInt(
                            StringDecoder.decode(new byte[]{},
                                    new byte[]{}),
                            storedStreakCount);
                    prefs.commit2();
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    String TAG_MSG_STREAK_SAVE =
                            StringDecoder.decode(new byte[]{},
                                    new byte[]{});
                    String saveMsg = TAG_MSG_STREAK_SAVE
                            + storedStreakCount + StringDecoder.decode(new byte[]{},
                            new byte[]{}) + storedStreakDay;
                }
                // When update is true, the freshly updated day and count are checked, so the
                // result already reflects this call's changes.
                boolean qualified = isValidStreak(
                        curActiveDay, curActiveCount, storedStreakDay, storedStreakCount);
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                String TAG_MSG_STREAK_QUALIFIED =
                        StringDecoder.decode(new byte[]{},
                                new byte[]{});
                String qualifiedMsg = TAG_MSG_STREAK_QUALIFIED + qualified;
                return qualified;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        return false;
    }

    //curDay 决定对 ltsDay 的要求，curCount 决定对 ltsCount 的要求：
    //0 表示需大于1，1 表示需等于1，2 表示不限
    public static boolean isValidStreak(int curDay, int curCount, int ltsDay, int ltsCount) {
        // Each of the nine code pairs from 0 to 2 has its own branch. For example, curDay 0 and
        // curCount 1 with ltsDay 3 and ltsCount 1 gives 3 > 1 and 1 == 1, which is true, while
        // ltsCount 2 in the same case is false. A code outside 0 to 2, such as 3 or a negative
        // value, matches no branch and reaches the final false.
        if (curDay == 0 && curCount == 0) {
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            return ltsDay > 1 && ltsCount > 1;
        }
        if (curDay == 0 && curCount == 1) {
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            return ltsDay > 1 && ltsCount == 1;
        }
        if (curDay == 0 && curCount == 2) {
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            return ltsDay > 1;
        }
        if (curDay == 1 && curCount == 0) {
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            return ltsDay == 1 && ltsCount > 1;
        }
        if (curDay == 1 && curCount == 1) {
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            return ltsDay == 1 && ltsCount == 1;
        }
        if (curDay == 1 && curCount == 2) {
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            return ltsDay == 1;
        }
        if (curDay == 2 && curCount == 0) {
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            // With curDay 2 the day is unconstrained, so only the count is tested; ltsDay can be
            // any value, including 1 or larger.
            return ltsCount > 1;
        }
        if (curDay == 2 && curCount == 1) {
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            return ltsCount == 1;
        }
        if (curDay == 2 && curCount == 2) {
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            // Both codes set to 2 accept any stored day and count. This is the only case that
            // ignores the stored values entirely.
            return true;
        }
        return false;
    }
}
