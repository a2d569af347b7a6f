/*
 * Implements SessionStore by combining one in-memory flag map with values kept in two preference
 * stores, a config store and a device store. Both stores are opened from the application context
 * on each call. Callers reach the single instance through getInstance, which returns the one held
 * by SingletonHolder. The boolean flag lives only in the map, so it resets with the process, and
 * isEnabled reads true while its key is unset. Each write to a preference store is followed
 * directly by commitPending.
 */
package unnamed;

import com.syvetor.basis.utils.date.DateStyle;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PageFlagStore implements SessionStore {

    private Map<String, Boolean> flags = new HashMap<>();

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private PageFlagStore() {
    }

    public static PageFlagStore getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * 读取内存中的开关值，未设置或为 null 时返回默认值。
     * @param key 开关的键。
     * @param defaultValue 未找到时返回的默认值。
     * @return 开关值。
     */
    private boolean getFlag(String key, boolean defaultValue) {
        // A missing key and a stored null both fall back to defaultValue; the null check also
        // keeps the unboxing on the last line from throwing.
        if (!flags.containsKey(key)) {
            return defaultValue;
        }
        if (flags.get(key) == null) {
            return defaultValue;
        }
        return flags.get(key);
    }

    /**
     * 读取开关，未设置时默认为 true。
     * @return 开关值。
     */
    @Override
    public boolean isEnabled() {
        return getFlag(StringDecoder.decode(
                new byte[] {}, new byte[] {}
        ), true);
    }

    /**
     * 从传入集合中移除设备存储里已保存的值。
     * @param keys 要检查的集合，会被修改。
     * @return 剩余数量，集合为 null 时为 0。
     */
    @Override
    public int countItems(Set<String> keys) {
        // Reads the device store, not the config store used by store and contains.
        Set<String> storedKeys = PreferenceStore.openDeviceStore(AppUtils.getApplication()).getStringSet(StringDecoder.decode(
                new byte[] {}, new byte[] {}
        ), new HashSet<String>());

        // Example: keys {a, b, c} with stored {b} leaves keys as {a, c} and returns 2.
        if (keys != null) {
            keys.removeAll(storedKeys);
            return keys.size();
        }
        return 0;
    }

    /**
     * 从配置存储中读取字符串。
     * @return 保存的值，没有时为空串。
     */
    @Override
    public String getKey() {
        return PreferenceStore.openConfigStore(AppUtils.getApplication())
                .getString(StringDecoder.decode(
                        new byte[] {}, new byte[] {}
                ), "");
    }

    /**
     * 将值加入配置存储中保存的集合并提交。
     * @param pref 要加入的值。
     */
    @Override
    public void store(String pref) {
        PreferenceStore configStore = PreferenceStore.openConfigStore(AppUtils.getApplication());

        Set<String> storedPrefs = configStore.getStringSet(StringDecoder.decode(
                new byte[] {}, new byte[] {}
        ), new HashSet<String>());

        // Adding a value already in the set leaves it the same size, so repeated calls with one
        // value store it once.
        storedPrefs.add(pref);
        configStore.putStringSet(StringDecoder.decode(
                new byte[] {}, new byte[] {}
        ), storedPrefs);
        configStore.commitPending();
    }

    /**
     * 将集合写入设备存储并提交，为 null 时不做处理。
     * @param prefs 要保存的集合。
     */
    @Override
    public void putKeys(Set<String> prefs) {
        if (prefs == null) {
            return;
        }

        // Replaces the whole stored set in the device store instead of merging with it, unlike
        // store.
        PreferenceStore deviceStore = PreferenceStore.openDeviceStore(AppUtils.getApplication());
        deviceStore.putStringSet(StringDecoder.decode(
                new byte[] {}, new byte[] {}
        ), prefs);
        deviceStore.commitPending();
    }

    /**
     * 将当前服务器时间格式化后写入配置存储并提交。
     */
    @Override
    public void clear() {
        PreferenceStore configStore = PreferenceStore.openConfigStore(AppUtils.getApplication());
        // Uses the server clock's time, not the device clock, formatted with the year-to-second
        // date style.
        configStore.putString(StringDecoder.decode(
                new byte[] {}, new byte[] {}
        ), DateUtils3.formatDate(new Date(ServerClock.getInstance().getServerTime()), DateStyle.YYYY_MM_DD_HH_MM_SS));
        configStore.commitPending();
    }

    /**
     * 判断配置存储中保存的集合是否包含该值。
     * @param key 要查找的值。
     * @return 包含时为 true，否则为 false。
     */
    @Override
    public boolean contains(String key) {
        return PreferenceStore
                .openConfigStore(AppUtils.getApplication())
                .getStringSet(StringDecoder.decode(
                        new byte[] {}, new byte[] {}
                ), new HashSet<String>())
                .contains(key);
    }

    /**
     * Writes only to the in-memory map, so nothing is committed to a preference store and the
     * value is lost when the process ends.
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.flags.put(StringDecoder.decode(
                new byte[] {}, new byte[] {}
        ), enabled);
    }

    /**
     * INSTANCE is created when this holder class is first loaded, which happens on the first
     * getInstance call. Class initialization runs once, so exactly one instance is ever built.
     */
    public static class SingletonHolder {
        private static final PageFlagStore INSTANCE = new PageFlagStore();

        private SingletonHolder() {
        }

        public static  PageFlagStore getInstance() {
            return INSTANCE;
        }
    }
}
