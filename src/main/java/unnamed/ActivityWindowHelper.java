package unnamed;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

/** Window set-up of full-screen pages. WindowStyleUtils is this helper under another name. */
public class ActivityWindowHelper {

    protected ActivityWindowHelper() {
    }

    /** Lets the page draw into the display cutout (notch) area, as full-screen pages do. */
    public static void setupWindow(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attributes);
        }
    }

    public static void setup(Activity activity) {
        setupWindow(activity);
    }

    /** Width of the activity's display in pixels. */
    public static float measurePixels(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
