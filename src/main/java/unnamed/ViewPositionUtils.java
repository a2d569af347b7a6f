package unnamed;

import android.view.View;

public final class ViewPositionUtils {

    private ViewPositionUtils() {
    }

    /**
     * The view's bounds in its window (a dialog's window): {left, top, right, bottom}, or null for no view.
     */
    public static int[] getDialogWindowViewRect(View view) {
        if (view == null) {
            return null;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new int[]{location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight()};
    }
}
