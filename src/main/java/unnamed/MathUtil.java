package unnamed;

/** The number helper under another name: see {@link MathHelper}. */
public class MathUtil extends MathHelper {
    private MathUtil() {
    }
}
