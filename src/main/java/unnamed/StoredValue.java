/*
 * Lazily created singleton that reads and writes one string in StorageKeyValue under a single
 * decoded key, returning an empty string when nothing was stored.
 */
package unnamed;

/**
 * 缓存变量
 */
public class StoredValue {
    private static final String storageKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile StoredValue instance;

    private StoredValue() {}

    public static StoredValue getInstance() {
        if (instance == null) {
            synchronized (StoredValue.class) {
                if (instance == null) {
                    instance = new StoredValue();
                }
            }
        }
        return instance;
    }

    /**
     * 获取已缓存的变量值
     */
    public String getStoredValue() {
        return StorageKeyValue.getInstance().get(storageKey, "");
    }


    /**
     * 缓存变量值
     */
    public void setStoredValue(String value) {
        StorageKeyValue.getInstance().put(storageKey, value);
    }
}
