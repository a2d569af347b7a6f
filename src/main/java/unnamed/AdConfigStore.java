/*
 * Keeps ad configuration in an MMKV store and exposes a load timeout in milliseconds plus one
 * stored integer. saveConfig parses a JSON array of DualAdLoader.AdConfig, applies it in memory at
 * once and writes the raw JSON to storage on a background executor. getTimeoutMillis falls back to
 * that stored JSON when nothing has been applied yet, and to 12000 when no entry matches. Callers
 * reach the single instance through the holder.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;

import java.util.List;

public class AdConfigStore {

    private static final String DEFAULT_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String CACHE_KEY_JSON = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String CACHE_KEY_VALUE = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final int DEFAULT_DELAY = 12000;

    public final String cacheName = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * -1 means no configuration entry has matched yet; while it stays -1, each getTimeoutMillis
     * call parses the stored JSON again.
     */
    private int timeoutMillis = -1;
    // null 表示尚未从存储中读取
    private Integer cachedValue = null;

    private final MMKV storage = StoreManager
            .getInstance()
            .getMmkv(StringDecoder.decode(new byte[]{}, new byte[]{}));

    private AdConfigStore() {
    }

    public static AdConfigStore getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The in-memory update runs before the background write, so a later getTimeoutMillis call sees
     * the new timeout even while the write is pending; any non-empty string is written, including
     * one that failed to parse.
     */
    public void saveConfig(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            List<DualAdLoader.AdConfig> configList = JSON.parseArray(json, DualAdLoader.AdConfig.class);
            if (configList != null) {
                applyConfigList(configList);
            }
        } catch (Exception e) {
        }
        BackgroundExecutor.getInstance().execute(() -> saveJson(json));
    }

    public int getTimeoutMillis() {
        if (timeoutMillis == -1) {
            String cache = storage.decodeString(CACHE_KEY_JSON, "");
            if (!TextUtils.isEmpty(cache)) {
                try {
                    List<DualAdLoader.AdConfig> list = JSON.parseArray(cache, DualAdLoader.AdConfig.class);
                    if (list != null) {
                        applyConfigList(list);
                    }
                } catch (Exception ignored) {
                }
            }
        }

        if (timeoutMillis == -1) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            return DEFAULT_DELAY;
        }

        String msg = StringDecoder.decode(new byte[]{}, new byte[]{}) + timeoutMillis + StringDecoder.decode(new byte[]{}, new byte[]{});

        return timeoutMillis;
    }

    public int getCachedValue() {
        if (cachedValue == null) {
            // An absent key yields -1, and the result is kept so storage is read at most once.
            cachedValue = storage.decodeInt(CACHE_KEY_VALUE, -1);
        }
        return cachedValue;
    }

    public void setCachedValue(int value) {
        this.cachedValue = value;
        storage.encode(CACHE_KEY_VALUE, value);
    }

    private void applyConfigList(List<DualAdLoader.AdConfig> list) {
        // break leaves only the group loop, so a later matching config overwrites an earlier one
        // and the last match wins; timeout is in seconds, e.g. 8 becomes 8000.
        for (DualAdLoader.AdConfig config : list) {
            String[] groups = config.splitUserGroups();
            for (String group : groups) {
                if (CheckDigitUtils.containsDeviceCode(group)) {
                    timeoutMillis = config.timeout * 1000;
                    break;
                }
            }
        }
    }

    private void saveJson(String json) {
        try {
            storage.encode(CACHE_KEY_JSON, json);
        } catch (Exception e) {
        }
    }

    /**
     * The JVM initializes the holder class on first use, which creates the instance lazily and
     * exactly once.
     */
    private static final class InstanceHolder {
        private static final AdConfigStore INSTANCE = new AdConfigStore();

        private InstanceHolder() {
        }

        public static AdConfigStore getInstance() {
            return INSTANCE;
        }
    }
}
