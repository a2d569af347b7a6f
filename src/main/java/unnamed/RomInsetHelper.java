package unnamed;

import android.content.Context;

public final class RomInsetHelper {

    private RomInsetHelper() {
    }

    /** Height of the display cutout (notch), 0 when there is none. */
    public static int getInsetHeight(Context context) {
        return WindowInsetHelper.getInsetSize(context)[1];
    }
}
