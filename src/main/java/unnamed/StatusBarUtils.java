/*
 * Sets the status bar color and switches its icons between light and dark styles, preferring
 * Activity methods found by reflection and otherwise editing window flags. A static block looks up
 * two Activity methods, a LayoutParams field and a View flag constant once. Lookups that fail
 * leave null or 0, and the setters branch on those cached results. setStatusBarColor derives
 * darkness from the color's luminance and then goes through setStatusBarDarkMode,
 * setWindowStatusBarColor or setStatusBarDark, which reach setWindowLightStatusBar,
 * setWindowExtraFlag and setLightStatusBarFlag.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StatusBarUtils {

    /**
     * These reflective handles are filled once by the static block. Null means the lookup failed,
     * and callers then take their fallback path.
     */
    private static Method statusBarColorMethod = null;
    private static Method lightModeMethod = null;
    private static Field extraFlagsField = null;
    /**
     * Stays 0 when the View constant is missing. ORing with 0 or masking with ~0 leaves the system
     * UI bits unchanged, so setLightStatusBarFlag then does nothing.
     */
    private static int lightStatusBarFlag = 0;
    static {
        try {
            statusBarColorMethod = Activity.class.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), int.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        try {
            lightModeMethod = Activity.class.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), boolean.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        try {
            extraFlagsField = WindowManager.LayoutParams.class.getField(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        try {
            // getInt(null) reads a static field, so the flag value comes from the class itself.
            lightStatusBarFlag = View.class.getField(StringDecoder.decode(new byte[]{}, new byte[]{})).getInt(null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static void setStatusBarDark(Activity activity, boolean isDark) {
        setStatusBarDarkMode(activity, isDark, true);
    }

    /**
     * 判断颜色亮度是否小于阈值，阈值在[0,255]之间
     */
    public static boolean isDarkColor(int color, int threshold) {
        return (getLuminance(color) < threshold);
    }

    public static int getLuminance(int foreground) {
        // The alpha bits are masked away, so only RGB counts.
        int R = (foreground & 0xff0000) >> 16;
        int G = (foreground & 0x00ff00) >> 8;
        int B = (foreground & 0x0000ff) >> 0;
        // The weights 38, 75 and 15 sum to 128, and the shift divides by 128, which keeps Y in
        // 0..255. White gives 255, pure red 0xFF0000 gives 9690 >> 7 = 75, and pure blue gives
        // 3825 >> 7 = 29.
        int Y = (38 * R + 75 * G + 15 * B) >> 7;
        return Y;
    }
    private static void setStatusBarDarkMode(Activity activity, boolean isDark, boolean fallback) {
        // When the reflective method exists it is always used. Otherwise the window path runs only
        // if fallback is true, and with neither, nothing changes.
        if (lightModeMethod != null) {
            try {
                lightModeMethod.invoke(activity, isDark);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (fallback) {
            Window window = activity.getWindow();
            setWindowLightStatusBar(window, isDark);
        }
    }

    public static void setStatusBarColor(Activity activity,int color) {
        if (statusBarColorMethod != null) {
            try {
                statusBarColorMethod.invoke(activity, color);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            // With threshold 50, pure blue (luminance 29) counts as dark and pure red (75) does
            // not.
            boolean isDark = isDarkColor(color, 50);
            if (extraFlagsField != null) {
                // Passing isDark as fallback means the window path runs only for dark colors. The
                // color is then written through setWindowStatusBarColor.
                setStatusBarDarkMode(activity, isDark, isDark);
                Window window = activity.getWindow();
                setWindowStatusBarColor(window, color);
            } else {
                setStatusBarDark(activity, isDark);
            }
        }
    }
    public static void setWindowLightStatusBar(Window window, boolean isDark) {
        // Below API 23 the flag bits in the window attributes are edited by field name. From 23
        // on, the decor view's system UI flags are used and the extra-flags field is reset to 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            updateFlagBits(window.getAttributes(), StringDecoder.decode(new byte[]{}, new byte[]{}), isDark);
        } else {
            View decor = window.getDecorView();
            if (decor != null) {
                setLightStatusBarFlag(decor, isDark);
                setWindowExtraFlag(window, 0);
            }
        }
    }

    private static void setWindowExtraFlag(Window window, int ui_flag) {
        WindowManager.LayoutParams wl = window.getAttributes();
        if (extraFlagsField != null) {
            try {
                // It writes and calls setAttributes only when the value differs, which avoids an
                // attributes update when nothing changed.
                if (extraFlagsField.getInt(wl) != ui_flag) {
                    extraFlagsField.set(wl, ui_flag);
                    window.setAttributes(wl);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public static void setWindowStatusBarColor(Window window, int color){
        try{
            // The color value itself is stored in the extra-flags field. On API 23 and above the
            // light status bar flag is then set whatever the color.
            setWindowExtraFlag(window,color);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                View decorView = window.getDecorView();
                setLightStatusBarFlag(decorView, true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private static boolean updateFlagBits(WindowManager.LayoutParams layoutParam, String flag, boolean isDark) {
        try {
            // Reads the bit value of the field named by flag, then sets or clears it in a second
            // int field. With flagBit 0x10 and originBit 0x01, isDark true gives 0x11, while false
            // leaves 0x01 and returns false.
            Field field = layoutParam.getClass().getDeclaredField(flag);
            field.setAccessible(true);
            int flagBit = field.getInt(layoutParam);
            field = layoutParam.getClass().getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
            field.setAccessible(true);
            int originBit = field.getInt(layoutParam);
            int newBit = isDark ? originBit | flagBit : originBit & ~flagBit;
            if (originBit != newBit) {
                // Only the LayoutParams object is changed. The method returns true when a bit
                // actually changed and false when nothing changed or any error occurred.
                field.setInt(layoutParam, newBit);
                return true;
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    private static void setLightStatusBarFlag(View decor, boolean isDark) {
        // Sets or clears lightStatusBarFlag in the decor's visibility bits and writes them back
        // only on change.
        int originBit = decor.getSystemUiVisibility();
        //api >=23
        int newBit = isDark ? originBit | lightStatusBarFlag : originBit & ~lightStatusBarFlag;
        if (newBit != originBit) {
            decor.setSystemUiVisibility(newBit);
        }
    }
}
