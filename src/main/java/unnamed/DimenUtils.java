package unnamed;

/** The dimension helper under another name: see {@link DimenResolver}. */
public class DimenUtils extends DimenResolver {
    private DimenUtils() {
    }
}
