/*
 * At construction, adds one tint view to the activity's decor view, sized to the status-bar
 * height, pinned to the top and hidden until setStatusBarTintEnabled(true); the setters then
 * change its background.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.BarUtils;

/** Colours the status bar on a translucent-status window by putting a tinted view of its height behind it. */
public class SystemBarTintHelper {
    private final View statusBarTintView;

    public SystemBarTintHelper(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        statusBarTintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, BarUtils.getStatusBarHeight());
        // The decor view is a FrameLayout, so this gravity keeps the view at the top edge.
        params.gravity = Gravity.TOP;
        statusBarTintView.setLayoutParams(params);
        // Starts hidden so that adding it does not change how the bar looks until a caller enables
        // it.
        statusBarTintView.setVisibility(View.GONE);
        decorView.addView(statusBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setTintColor(int color) {
        statusBarTintView.setBackgroundColor(color);
    }

    public void setTintResource(int res) {
        // Accepts either a colour or a drawable resource, which replaces any colour set before.
        statusBarTintView.setBackgroundResource(res);
    }
}
