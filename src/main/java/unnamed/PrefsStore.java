/*
 * Keeps its own lazily opened config and device objects, apart from PreferenceStore's but on the
 * same MMKV ids, so the data is shared; it has no session store. Its cache is emptied only through
 * clearOpened, which PreferenceStore.clearAllStores calls.
 */
package unnamed;

import android.content.Context;

/** The app's key-value store under another name: see {@link PreferenceStore}. */
public class PrefsStore extends PreferenceStore {

    private static PrefsStore configStore;
    private static PrefsStore deviceStore;

    private PrefsStore(String storeId) {
        super(storeId);
    }

    public static synchronized PrefsStore openConfigStore(Context context) {
        if (configStore == null) {
            configStore = new PrefsStore(CONFIG_STORE);
        }
        return configStore;
    }

    public static synchronized PrefsStore openDeviceStore(Context context) {
        if (deviceStore == null) {
            deviceStore = new PrefsStore(DEVICE_STORE);
        }
        return deviceStore;
    }

    static synchronized void clearOpened() {
        configStore = null;
        deviceStore = null;
    }
}
