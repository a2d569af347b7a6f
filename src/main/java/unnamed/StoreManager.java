package unnamed;

/** The MMKV store provider under another name: see {@link MmkvProvider}. */
public class StoreManager extends MmkvProvider {
    private StoreManager() {
    }
}
