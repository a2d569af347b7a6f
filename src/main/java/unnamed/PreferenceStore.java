/*
 * Each of the three stores is opened lazily once per process and wraps the MMKV instance of its id
 * from MmkvProvider. Getters decode with a fallback default, and setters encode at once and return
 * the store for chaining. String sets are stored as JSON array text. clearAllStores also resets
 * the objects PrefsStore caches, so both classes reopen together.
 */
package unnamed;

import android.content.Context;

import com.tencent.mmkv.MMKV;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashSet;
import java.util.Set;

/**
 * Key-value store of the app (config, device and session stores), kept in MMKV. Writes go straight
 * to the store, so commit2()/commitPending()/apply() have nothing left to write.
 * PrefsStore is this store under another name.
 */
public class PreferenceStore {

    /**
     * These are the ids handed to MMKV. PrefsStore opens the same ids, so both classes read and
     * write the same data.
     */
    static final String CONFIG_STORE = "config";
    static final String DEVICE_STORE = "device";
    static final String SESSION_STORE = "session";

    private static PreferenceStore configStore;
    private static PreferenceStore deviceStore;
    private static PreferenceStore sessionStore;

    /**
     * Fetched once in the constructor, so MMKV must have been initialized through
     * MmkvProvider.init() before the first open call.
     */
    protected final MMKV kv;

    protected PreferenceStore(String storeId) {
        this.kv = MmkvProvider.getInstance().getMmkv(storeId);
    }

    /**
     * Synchronized on the class so two threads cannot each create a config store object.
     */
    public static synchronized PreferenceStore openConfigStore(Context context) {
        if (configStore == null) {
            configStore = new PreferenceStore(CONFIG_STORE);
        }
        return configStore;
    }

    public static synchronized PreferenceStore openDeviceStore(Context context) {
        if (deviceStore == null) {
            deviceStore = new PreferenceStore(DEVICE_STORE);
        }
        return deviceStore;
    }

    public static synchronized PreferenceStore openSessionStore(Context context) {
        if (sessionStore == null) {
            sessionStore = new PreferenceStore(SESSION_STORE);
        }
        return sessionStore;
    }

    /**
     * Both aliases give the config store, never the device or session one.
     */
    public static PreferenceStore getInstance(Context context) {
        return openConfigStore(context);
    }

    public static PreferenceStore with(Context context) {
        return openConfigStore(context);
    }

    /** Drops the opened store objects; the next open* reads the stores afresh. */
    public static synchronized void clearAllStores() {
        configStore = null;
        deviceStore = null;
        sessionStore = null;
        PrefsStore.clearOpened();
    }

    public boolean contains(String key) {
        return kv.containsKey(key);
    }

    public String getString(String key, String defaultValue) {
        return kv.decodeString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return kv.decodeBool(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return kv.decodeInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return kv.decodeLong(key, defaultValue);
    }

    /**
     * Reads the set back from JSON array text: stored ["a","b","a"] gives a new HashSet {a, b},
     * with duplicates collapsing. A missing key, or text that does not parse as a JSON array,
     * returns defaultValue.
     */
    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        String json = kv.decodeString(key, null);
        if (json == null) {
            return defaultValue;
        }
        Set<String> set = new HashSet<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                set.add(array.getString(i));
            }
        } catch (JSONException e) {
            return defaultValue;
        }
        return set;
    }

    public PreferenceStore putString(String key, String value) {
        kv.encode(key, value);
        return this;
    }

    public PreferenceStore putBoolean(String key, boolean value) {
        kv.encode(key, value);
        return this;
    }

    public PreferenceStore putInt(String key, int value) {
        kv.encode(key, value);
        return this;
    }

    public PreferenceStore putLong(String key, long value) {
        kv.encode(key, value);
        return this;
    }

    /**
     * A null set deletes the key. Otherwise {x, y} is stored as text such as ["x","y"], in the
     * set's iteration order.
     */
    public PreferenceStore putStringSet(String key, Set<String> values) {
        if (values == null) {
            kv.removeValueForKey(key);
        } else {
            kv.encode(key, new JSONArray(values).toString());
        }
        return this;
    }

    public PreferenceStore remove(String key) {
        kv.removeValueForKey(key);
        return this;
    }

    public boolean commit2() {
        return true;
    }

    public void commitPending() {
    }

    public void apply() {
    }
}
