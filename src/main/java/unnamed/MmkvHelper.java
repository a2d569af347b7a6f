/*
 * Stores, reads and removes string values in one MMKV store, taking the key (and, for reads, a
 * default) from fields of a JSON object and prefixing the key with a fixed decoded string. Reads
 * fall back to the session preference store.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

import org.json.JSONObject;

public class MmkvHelper {

    /**
     * Name of the store that every method asks MmkvProvider for.
     */
    private static final String storeName = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static void removeValue(JSONObject object) {
        String key = object.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        MMKV mmkv = MmkvProvider.getInstance().getStore(storeName);
        if (mmkv != null) {
            mmkv.remove(StringDecoder.decode(new byte[]{}, new byte[]{}) + key);
        }
    }

    public static boolean saveValue(JSONObject object) {
        String key = object.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String value = object.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        MMKV mmkv = MmkvProvider.getInstance().getStore(storeName);
        // When the provider has no store, nothing is written and false is returned, the same
        // result as a rejected write.
        if (mmkv != null) {
            return mmkv.encode(StringDecoder.decode(new byte[]{}, new byte[]{}) + key, value);
        }
        return false;
    }

    public static String readValue(JSONObject object) {
        String key = object.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String def = object.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        String content = "";
        MMKV mmkv = MmkvProvider.getInstance().getStore(storeName);
        if (mmkv != null) {
            content = mmkv.decodeString(StringDecoder.decode(new byte[]{}, new byte[]{}) + key, def);
        }
        // Getting the default back covers three cases: the key is absent, the store was missing,
        // or the stored value equals the default. Each one retries the session store under the
        // same prefixed key.
        if (def.equals(content)) {
            content = PreferenceStore.openSessionStore(AppUtils.getApplication()).getString(StringDecoder.decode(new byte[]{}, new byte[]{}) + key, def);
        }
        return content;
    }
}
