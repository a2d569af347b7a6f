/*
 * Keeps one string under a fixed key in an MMKV store obtained from StoreManager, and turns that
 * string into AdStatsData by parsing it as JSON.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;

public class CachedConfigStore {
    private static final String STORE_ID =
            StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY =
            StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Reads through loadRaw, so a missing store gives an empty string here; any parse exception
     * returns null instead of propagating.
     */
    public static AdStatsData loadConfig() {
        String raw = loadRaw();
        try {
            return JSON.parseObject(raw, AdStatsData.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveRaw(String value) {
        MMKV mmkv = StoreManager.getInstance().getMmkv(STORE_ID);
        if (mmkv != null) {
            mmkv.encode(KEY, value);
        }
    }

    public static String loadRaw() {
        MMKV mmkv = StoreManager.getInstance().getMmkv(STORE_ID);
        return mmkv != null ? mmkv.decodeString(KEY, "") : "";
    }
}
