/*
 * Reports whether a window has a display cutout and how large it is, reading the cutout from a
 * view's root window insets. Below Android P every answer is "no cutout" and {0, 0}.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/** Display cutout (notch) of the screen. RomInsetHelper gives its height. */
public final class WindowInsetHelper {

    private WindowInsetHelper() {
    }

    /** True when the activity's window has a display cutout. */
    public static boolean isInsetEnabled(Activity activity) {
        return activity != null && activity.getWindow() != null
                && isInsetEnabledForView(activity.getWindow().getDecorView());
    }

    public static boolean isInsetEnabledForView(View view) {
        return cutoutOf(view) != null;
    }

    /** {width, height} of the cutout of the current top activity's window, or {0, 0}. */
    public static int[] getInsetSize(Context context) {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        DisplayCutout cutout = activity == null || activity.getWindow() == null ? null
                : cutoutOf(activity.getWindow().getDecorView());
        if (cutout == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return new int[]{0, 0};
        }
        // Top and bottom give the height and left and right give the width, each taking the larger
        // side; a notch with top 80 and bottom 0 gives a height of 80.
        int height = Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom());
        int width = Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight());
        return new int[]{width, height};
    }

    private static DisplayCutout cutoutOf(View view) {
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        // getRootWindowInsets is null while the view is not attached to a window, and that case
        // counts as no cutout.
        WindowInsets insets = view.getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }
}
