package unnamed;

/** Small number helpers. MathUtil is this helper under another name. */
public class MathHelper {

    protected MathHelper() {
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public static int max(int a, int b) {
        return Math.max(a, b);
    }
}
