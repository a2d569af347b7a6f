/*
 * Copies into dest each key of source that dest lacks, leaving existing dest values untouched.
 */
package unnamed;

import com.sensorsdata.analytics.android.sdk.SALog;
import com.sensorsdata.analytics.android.sdk.util.TimeUtils;

import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

public class JsonMerger {

    /**
     * 找出 source 中有但 dest 中没有的字段，然后拷贝到 dest 中。
     *
     * @param source 源
     * @param dest 目标
     */
    public static void copyMissing(final JSONObject source, JSONObject dest) {
        try {
            Iterator<String> iterator = source.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Existing keys win. For example, source {a:1, b:2} merged into dest {a:9} gives
                // {a:9, b:2}.
                if (!dest.has(key)) {
                    Object value = source.get(key);
                    // 日期类型的值格式化为 String，特定 key 除外
                    if (value instanceof Date && !StringCipher.decode(new byte[]{}, new byte[]{}).equals(key)) {
                        dest.put(key, TimeUtils.formatDate((Date) value, Locale.CHINA));
                    } else {
                        dest.put(key, value);
                    }
                }
            }
        } catch (Exception e) {
            // An exception ends the copy partway; keys already copied stay in dest and the error
            // is only printed.
            SALog.printStackTrace(e);
        }
    }
}
