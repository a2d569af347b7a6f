/*
 * Groups the app's flags, strings and counters behind one lazily created singleton, which reads
 * and writes them in three places. The first is the PrefsStore config store opened on the
 * application context. The second is an MMKV instance that StoreManager looks up by storeName. The
 * third is an in-memory HashMap that lasts only as long as the instance. Most PrefsStore setters
 * call commit2 right after their put. isConfigEnabled and setEnabledAndNotify both check
 * isStoredFlagSet, which decides whether the stored config value counts and whether a change event
 * is posted. The launch counter and the device-digest parity check are static and need no
 * instance.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.tencent.mmkv.MMKV;

import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class AppPreferences {

    /**
     * Static keys, so the static launch-count methods can use them; storeName selects the MMKV
     * instance that every MMKV read and write in this class goes through.
     */
    private static final String storeName = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String intCacheKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String launchCountKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Keys into the in-memory cache map only; values under them are not written to PrefsStore or
     * MMKV and are gone when the process ends.
     */
    private final String boolCacheKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private final String flagKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * volatile is needed for the double-checked locking below, so that a thread reading a non-null
     * reference also sees a fully constructed object.
     */
    private static volatile AppPreferences instance;
    /**
     * Holds what setCachedInt and setCachedFlag put, boxed as Integer and Boolean.
     */
    private HashMap<String, Object> cache = new HashMap<>();

    public static AppPreferences getInstance() {
        // The outer check skips the lock once the instance exists; the inner one, made while
        // holding the lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (AppPreferences.class) {
                if (instance == null) {
                    instance = new AppPreferences();
                }
            }
        }
        return instance;
    }

    /**
     * 是否禁用
     */
    public boolean isDisabled() {
        return false;
    }

    /**
     * Reads 0 when the key has never been stored.
     */
    public long getStoredLong() {
        return PrefsStore.openConfigStore(AppContextHolder.getApplication()).getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
    }

    public boolean isFeatureEnabled() {
        // True only when the key checked by hasStoredKey exists and isConfigEnabled returns false;
        // because && short-circuits, isConfigEnabled runs only when the key is present.
        return getInstance().hasStoredKey() && !getInstance().isConfigEnabled();
    }

    public String getStoredString() {
        // MMKV's decodeString returns null when the key is absent, so callers must handle null.
        return StoreManager.getInstance().getMmkv(AppPreferences.storeName).decodeString(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public boolean getStoredBoolean() {
        return StoreManager.getInstance().getMmkv(AppPreferences.storeName).getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
    }

    public void setCachedInt(int num) {
        cache.put(intCacheKey, num);
    }

    /**
     * 组件提供的覆盖值优先，否则按存储的配置决定
     */
    public boolean isConfigEnabled() {
        // A non-null override from the component service wins outright, whether true or false;
        // only a null override falls through to the stored values.
        Boolean b = ComponentManager.componentProvider.getService().getSwitches().getOverride();
        if(b != null) {
            return b;
        }
        boolean enabled;
        // 存在配置控制
        if (isStoredFlagSet()) {
            // With the flag set, a config entry that was never written counts as enabled because
            // the default passed is true.
            enabled = PrefsStore.openConfigStore(AppContextHolder.getApplication()).getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + enabled;
        } else {
            // With the flag unset, the result is false whatever the config store holds.
            enabled = false;
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        return enabled;
    }

    public boolean isEnabledDefaultTrue() {
        return PrefsStore.openConfigStore(AppContextHolder.getApplication()).getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
    }

    /**
     * 未保存值或为指定旧值时写入新值
     */
    public void initializeStoredValue() {
        PrefsStore preferences = PrefsStore.openConfigStore(AppContextHolder.getApplication());
        String storedValue;
        // A missing key reads as the empty default, so the first branch covers both a never-saved
        // value and one saved as empty.
        storedValue = preferences.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        if (TextUtils.isEmpty(storedValue)) {
            preferences.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Committed straight after the put, so a read that follows sees the new value.
            preferences.commit2();
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(storedValue)) {
            // Otherwise the stored value is replaced only when it equals one particular decoded
            // string; any other non-empty value is left as it is.
            preferences.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            preferences.commit2();
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

    public void setStoredString(String str) {
        StoreManager.getInstance().getMmkv(AppPreferences.storeName).encode(StringDecoder.decode(new byte[]{}, new byte[]{}), str);
    }

    public void setEnabledAndNotify(boolean enabled) {
        PrefsStore preferences = PrefsStore.openConfigStore(AppContextHolder.getApplication());
        // The new value is stored and committed before the flag check, so it is saved even when no
        // event is posted.
        preferences.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), enabled);
        preferences.commit2();
        if (isStoredFlagSet()) {
            // Posted as sticky, so EventBus keeps it and also delivers it to subscribers that
            // register later for sticky events.
            EventBus.getDefault().postSticky(new SplashEventSubscriber(enabled));
        }
    }

    public void saveStringToMmkv(String str) {
        StoreManager.getInstance().getMmkv(AppPreferences.storeName).encode(StringDecoder.decode(new byte[]{}, new byte[]{}), str);
    }

    public void setStringPref(String s) {
        PrefsStore preferences = PrefsStore.openConfigStore(AppContextHolder.getApplication());
        preferences.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), s);
        preferences.commit2();
    }

    public void setLongPref(long l) {
        PrefsStore preferences = PrefsStore.openConfigStore(AppContextHolder.getApplication());
        preferences.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), l);
        preferences.commit2();
    }

    public int getCachedInt() {
        // Returns -1 when nothing is cached. For example, before any call it gives -1, and after
        // setCachedInt(5) it gives 5.
        if (cache.containsKey(intCacheKey)) {
            Object val = cache.get(intCacheKey);
            if (val != null) {
                try {
                    // The cast unboxes an Integer; a value of another type would throw
                    // ClassCastException, which is caught, so the method falls through to -1.
                    return (int) val;
                } catch (Exception e) {
                    // ignore
                }
            }
        }

        return -1;
    }

    public void saveBooleanToMmkv(boolean flag) {
        StoreManager.getInstance().getMmkv(storeName).encode(StringDecoder.decode(new byte[]{}, new byte[]{}), flag);
    }

    public void saveIntAsString(int i) {
        // Stored as decimal text, e.g. 12 becomes "12".
        StorageKeyValue.getInstance().put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(i));
    }

    public void setPrefString(String s) {
        PrefsStore preferences = PrefsStore.openConfigStore(AppContextHolder.getApplication());
        preferences.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), s);
    }

    public void setBooleanPref(boolean b) {
        PrefsStore preferences = PrefsStore.openConfigStore(AppContextHolder.getApplication());
        preferences.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), b);
        preferences.commit2();
    }

    public void markBooleanTrue() {
        PrefsStore preferences = PrefsStore.openConfigStore(AppContextHolder.getApplication());
        preferences.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        preferences.commit2();
    }

    /**
     * 时间是否过期
     */
    public boolean isDateExpired() {
        PrefsStore preferences = PrefsStore.openConfigStore(AppContextHolder.getApplication());
        String originDate = preferences.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        // The current date is formatted the same way as the stored one, so the two strings can be
        // compared by DateFormatter.daysBetweenStrings.
        String curDate = DateFormatter.toDateString(new Date());
        // Counts as expired when no date is stored, when formatting gives an empty string, or when
        // the gap exceeds 55; a gap of 55 is not expired and 56 is.
        return TextUtils.isEmpty(originDate)
                || TextUtils.isEmpty(curDate)
                || DateFormatter.daysBetweenStrings(curDate, originDate) > 55;
    }

    public boolean getCachedBoolean() {
        if (cache.containsKey(boolCacheKey)) {
            // Returns false when the key was never cached.
            return (boolean) cache.get(boolCacheKey);
        }

        return false;
    }

    public boolean isStoredFlagSet() {
        // Reads false when the key was never written; isStoredFlagTrue below reads true in that
        // case.
        return PrefsStore.openConfigStore(AppContextHolder.getApplication()).getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
    }

    public boolean isStoredFlagTrue() {
        return PrefsStore.openConfigStore(AppContextHolder.getApplication()).getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
    }

    public void setIntPref(int i) {
        PrefsStore preferences = PrefsStore.openConfigStore(AppContextHolder.getApplication());
        preferences.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), i);
        preferences.commit2();
    }

    public void setFlagPref(boolean b) {
        PrefsStore preferences = PrefsStore.openConfigStore(AppContextHolder.getApplication());
        preferences.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), b);
        preferences.commit2();
    }

    public String getStringValue() {
        return PrefsStore.openConfigStore(AppContextHolder.getApplication()).getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public boolean hasStoredKey() {
        // Checks only that the key exists, whatever value it holds.
        return PrefsStore.openConfigStore(AppContextHolder.getApplication()).contains(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * 获取字符串，找不到key则返回null
     */
    @Nullable
    public String getStringPrefOrNull() {
        PrefsStore prefs = PrefsStore.openConfigStore(AppContextHolder.getApplication());
        // Passes null as the default, so an absent key gives null rather than an empty string.
        return prefs.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    /**
     * 获取字符串，找不到key则返回空字符串
     */
    public String getStringPrefOrEmpty() {
        return PrefsStore.openConfigStore(AppContextHolder.getApplication()).getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public int getIntPref() {
        return PrefsStore.openConfigStore(AppContextHolder.getApplication()).getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
    }

    public void saveFlagPref(boolean b) {
        PrefsStore preferences = PrefsStore.openConfigStore(AppContextHolder.getApplication());
        preferences.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), b);
        preferences.commit2();
    }

    public void storeFlag(boolean b) {
        PrefsStore preferences = PrefsStore.openConfigStore(AppContextHolder.getApplication());
        preferences.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), b);
        preferences.commit2();
    }

    /**
     * Defaults to true when setCachedFlag has not been called, unlike getCachedBoolean, which
     * defaults to false.
     */
    public boolean getCachedFlag() {
        if (cache.containsKey(flagKey)) {
            return (boolean) cache.get(flagKey);
        }

        return true;
    }

    public boolean isStoredValueValid() {
        PrefsStore preferences = PrefsStore.openConfigStore(AppContextHolder.getApplication());
        String storedValue = preferences.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        // Returns false only when the stored string equals one particular decoded value; any other
        // stored string returns true.
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(storedValue)) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            return false;
        } else {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            return true;
        }
    }

    public String getStoredStringValue() {
        return StoreManager.getInstance().getMmkv(AppPreferences.storeName).decodeString(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public boolean isOptionSet() {
        return PrefsStore.openConfigStore(AppContextHolder.getApplication()).getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
    }

    /** The privacy statement was accepted: the flag {@link #markBooleanTrue()} sets at the first start, read as {@link #isOptionSet()}. */
    public boolean isPrivacyAccepted() {
        return isOptionSet();
    }

    public void saveStringValue(String str) {
        StoreManager.getInstance().getMmkv(AppPreferences.storeName).encode(StringDecoder.decode(new byte[]{}, new byte[]{}), str);
    }

    public String readStoredString() {
        return StoreManager.getInstance().getMmkv(storeName).decodeString(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public void setCachedFlag(boolean flag) {
        cache.put(flagKey, flag);
    }

    public boolean isLegacyFlagSet() {
        return PrefsStore.openConfigStore(AppContextHolder.getApplication()).getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
    }

    public void setStringPrefApply(String s) {
        PrefsStore preferences = PrefsStore.openConfigStore(AppContextHolder.getApplication());
        preferences.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), s);
        preferences.commitPending();
    }

    public int getConfiguredInt() {
        // Integer.parseInt throws NumberFormatException if the stored string, or the decoded
        // fallback used when nothing is stored, is not a decimal integer. A parsed 0 is replaced
        // by AppConfig.DEFAULT_LAUNCH_COUNT, so "3" gives 3 while "0" gives that default.
        int i = Integer.parseInt(StorageKeyValue.getInstance().get(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
        if (i == 0) {
            i = AppConfig.DEFAULT_LAUNCH_COUNT;
        }
        return i;
    }

    public boolean isMigrationPending() {
        return PrefsStore.openConfigStore(AppContextHolder.getApplication()).getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
    }

    public static boolean isLastDigitEven(Context context) {
        String code = DigestHelper.getDeviceDigest(context);
        if (!TextUtils.isEmpty(code)) {
            // Integer.valueOf(char) widens the character to its code, not its digit value; digits
            // '0' to '9' have codes 48 to 57 and 48 is even, so parity still matches the digit:
            // '7' is 55 and gives false, '4' is 52 and gives true.
            int lastDigit = Integer.valueOf(code.charAt(code.length() - 1));
            return lastDigit % 2 == 0;
        }
        // A null or empty digest gives false.
        return false;
    }

    /**
     * 获取已记录的次数
     */
    public static long getLaunchCount() {
        MMKV mmkv = StoreManager.getInstance().getMmkv(storeName);
        // Returns 0 both when StoreManager yields no MMKV instance and when the count has never
        // been written.
        if (mmkv != null) {
            return mmkv.decodeLong(launchCountKey, 0L);
        }
        return 0;
    }

    /**
     * 将记录的次数加一
     */
    public static void incrementLaunchCount() {
        MMKV mmkv = StoreManager.getInstance().getMmkv(storeName);
        // Does nothing when no MMKV instance is available; otherwise it reads the current count
        // through getLaunchCount and writes it back one higher, so 4 becomes 5.
        if (mmkv != null) {
            long count = getLaunchCount();
            count++;
            mmkv.encode(launchCountKey, count);
        }
    }
}
