package unnamed;

/** The MMKV store provider under another name: see {@link MmkvProvider}. */
public class Staorages extends MmkvProvider {
    private Staorages() {
    }
}
