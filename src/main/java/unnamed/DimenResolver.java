package unnamed;

/**
 * Reads a dimension resource (R.dimen id) of the app in pixels. The callers use many names for the
 * same lookup; ResUtil and DimenUtils are this helper under other names.
 */
public class DimenResolver {

    protected DimenResolver() {
    }

    /** Pixel size, rounded as Resources.getDimensionPixelSize does. */
    public static int getDimensionPixelSize(int dimenId) {
        return ConfigHolder.get().getContext().getResources().getDimensionPixelSize(dimenId);
    }

    /** Exact (float) pixel value. */
    public static float getDimension(int dimenId) {
        return ConfigHolder.get().getContext().getResources().getDimension(dimenId);
    }

    public static float dimenFloat(int dimenId) {
        return getDimension(dimenId);
    }

    public static int dimen(int dimenId) {
        return getDimensionPixelSize(dimenId);
    }

    public static int dimenPx(int dimenId) {
        return getDimensionPixelSize(dimenId);
    }

    public static int dimenToPx(int dimenId) {
        return getDimensionPixelSize(dimenId);
    }

    public static int getDimen(int dimenId) {
        return getDimensionPixelSize(dimenId);
    }

    public static int getDimenPx(int dimenId) {
        return getDimensionPixelSize(dimenId);
    }

    public static int getPixelSize(int dimenId) {
        return getDimensionPixelSize(dimenId);
    }

    public static int resolve(int dimenId) {
        return getDimensionPixelSize(dimenId);
    }

    public static int resolveDimen(int dimenId) {
        return getDimensionPixelSize(dimenId);
    }

    public static int toPixel(int dimenId) {
        return getDimensionPixelSize(dimenId);
    }
}
