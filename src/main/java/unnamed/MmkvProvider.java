package unnamed;

import com.tencent.mmkv.MMKV;

/**
 * Opens the app's MMKV stores by id. StoreManager and Staorages are this provider under other names.
 */
public class MmkvProvider {

    private static final MmkvProvider INSTANCE = new MmkvProvider();

    protected MmkvProvider() {
    }

    public static MmkvProvider getInstance() {
        return INSTANCE;
    }

    public static MmkvProvider instance() {
        return INSTANCE;
    }

    public void init() {
        MMKV.initialize(ConfigHolder.get().getContext());
    }

    public MMKV getMmkv(String storeId) {
        return MMKV.mmkvWithID(storeId);
    }

    public MMKV getMMKV(String storeId) {
        return getMmkv(storeId);
    }

    public MMKV getStore(String storeId) {
        return getMmkv(storeId);
    }

    public MMKV withId(String storeId) {
        return getMmkv(storeId);
    }
}
