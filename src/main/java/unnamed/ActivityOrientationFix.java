/*
 * Only on Android 8.0 (API 26), checks through reflection whether the activity's styled attributes
 * pass a static ActivityInfo check and, if they do, resets the activity's screen orientation to
 * unspecified. fixOrientation runs the check first and runs the reset only when the check returns
 * true.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ActivityOrientationFix {

    public static void fixOrientation(Activity activity) {
        // The && short-circuits, so no reflection happens on any other API level.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && needsOrientationReset(activity)) {
            setUnspecifiedOrientation(activity);
        }
    }

    private static boolean needsOrientationReset(Activity activity) {
        boolean result = false;
        try {
            Class<?> holderClass = Class.forName(StringDecoder.decode(new byte[] {}, new byte[] {}));
            Field field = holderClass.getField(StringDecoder.decode(new byte[] {}, new byte[] {}));
            int[] values = (int[]) field.get(null);
            TypedArray typedArray = activity.obtainStyledAttributes(values);
            Method method = ActivityInfo.class.getMethod(StringDecoder.decode(new byte[] {}, new byte[] {}),
                    TypedArray.class);
            method.setAccessible(true);
            // Hidden static ActivityInfo check, evaluated against the activity's styled attributes
            result = (Boolean) method.invoke(null, typedArray);
            method.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any reflection failure is printed and leaves the result false, so no reset follows.
        return result;
    }

    private static boolean setUnspecifiedOrientation(Activity activity) {
        try {
            Field activityInfo = Activity.class.getDeclaredField(StringDecoder.decode(new byte[] {}, new byte[] {}));
            activityInfo.setAccessible(true);
            ActivityInfo o = (ActivityInfo) activityInfo.get(activity);
            // -1 is ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, written into the activity's own
            // ActivityInfo instance.
            o.screenOrientation = -1;
            activityInfo.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // fixOrientation ignores this false, so a failed write is only logged.
            return false;
        }
    }
}
