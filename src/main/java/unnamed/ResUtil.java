package unnamed;

/** The dimension helper under another name: see {@link DimenResolver}. */
public class ResUtil extends DimenResolver {
    private ResUtil() {
    }
}
