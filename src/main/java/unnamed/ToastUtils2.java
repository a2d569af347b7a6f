/*
 * Shows short toasts from any thread and ignores calls with no context or empty text; makeText
 * builds each toast on the application context.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/** Short toasts. ToastUtils, ToastUtil and ToastHelper are this helper under other names. */
public class ToastUtils2 {

    protected ToastUtils2() {
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }

    public static void show(Context context, CharSequence text) {
        if (context == null || text == null || text.length() == 0) {
            return;
        }
        // Posted through MainThreadRunner so that callers on other threads still get the toast
        // shown from the main thread.
        MainThreadRunner.runOnMainThread(() -> makeText(context, text, Toast.LENGTH_SHORT).show());
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }
}
