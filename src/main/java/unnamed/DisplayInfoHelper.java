/*
 * Stateless singleton that describes the display of the given Resources as width, height and
 * density joined by "*", e.g. "1080*2340*440".
 */
package unnamed;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DisplayInfoHelper {

    private static final DisplayInfoHelper INSTANCE = new DisplayInfoHelper();

    private DisplayInfoHelper() {
    }

    public static DisplayInfoHelper getInstance() {
        return INSTANCE;
    }

    /** The display's size and density, "width*height*densityDpi". */
    public String getDisplayInfo(Resources resources) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Pixel sizes follow the current orientation's metrics.
        return metrics.widthPixels + "*" + metrics.heightPixels + "*" + metrics.densityDpi;
    }
}
