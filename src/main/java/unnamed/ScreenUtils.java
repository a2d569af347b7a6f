/*
 * Static helpers that measure the display and window, convert between dp, sp and px, and answer
 * device checks: brand, system settings, system features, hardware keys, locale, storage and
 * network. Size queries go through getRealScreenSize, which starts from the display metrics and
 * lets each later source that succeeds override them. getAvailableWidth and
 * getActivityContentHeight then subtract cutout insets on matching ROMs. Resource, setting, class
 * and method names come from StringDecoder. The only mutable shared state is cachedHasFeature,
 * filled on the first call to hasCachedSystemFeature.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 屏幕相关工具类
 * 提供屏幕尺寸、密度、状态栏、导航栏、全屏等相关操作
 */
public class ScreenUtils {

    // ==================== 常量定义 ====================
    
    private static final String KEY_A = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Setting names for the Secure and Global checks below, each taken from StringDecoder; a
     * setting that is absent reads as the default 0 in those checks.
     */
    private static final String KEY_SECURE_B = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_SECURE_A = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_GLOBAL_A = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_GLOBAL_B = StringDecoder.decode(new byte[]{}, new byte[]{});

    /** 屏幕密度缓存 */
    public static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;
    
    /** 系统特性检测结果缓存 */
    private static Boolean cachedHasFeature = null;

    // ==================== 屏幕尺寸 ====================

    public static int[] getScreenSize(Context context) {
        // Returns {width, height} in pixels (index 0 is width, index 1 is height) from the
        // display's real size, not from the resources' metrics.
        return getRealScreenSize(context);
    }

    public static int getViewWidth(View view) {
        // Passes the view's own inset flag, so two views in one window can get different widths.
        return getAvailableWidth(view.getContext(), WindowInsetHelper.isInsetEnabledForView(view));
    }

    public static int getActivityHeight(Activity activity) {
        return getActivityContentHeight(activity, WindowInsetHelper.isInsetEnabled(activity));
    }

    public static int getViewHeightAlt(View view) {
        // Same height rule as getActivityHeight, but it takes the view's context and the view's
        // inset flag.
        return getActivityContentHeight(view.getContext(), WindowInsetHelper.isInsetEnabledForView(view));
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        // Reads the resources' DisplayMetrics, so the value can be smaller than
        // getScreenSize()[0], which uses the display's real size.
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        // Starts from the metrics height, which may leave out system bars compared with
        // getScreenSize()[1].
        int height = getDisplayMetrics(context).heightPixels;
        
        // 部分手机屏幕高度需要加上状态栏高度
        if (RomDetector.isManufacturerMatch() && isGlobalSettingNonZero(context)) {
            // If the looked-up dimension is missing, getStatusBarHeight returns -1, so the sum
            // ends up one pixel lower.
            height += getStatusBarHeight(context);
        }
        
        return height;
    }

    // ==================== 密度相关 ====================

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static float getScaledDensity(Context context) {
        return context.getResources().getDisplayMetrics().scaledDensity;
    }

    // ==================== 单位转换 ====================

    public static int dpToPx(int dp) {
        // Uses the system density read once at class load, not a context's. Adding 0.5 before the
        // cast rounds to nearest: 3 dp at density 2.75 gives 8.25 + 0.5 = 8.75, which becomes 8.
        return (int) (dp * DENSITY + 0.5f);
    }

    public static int pxToDp(float px) {
        // Example: 100 px at density 3 gives 33.33 + 0.5, which becomes 33.
        return (int) (px / DENSITY + 0.5f);
    }

    public static int dpToPxCtx(Context context, int dp) {
        // The context variants read the context's current density and do the sum in double before
        // truncating.
        return (int) (dp * getDensity(context) + 0.5);
    }

    public static int pxToDpCtx(Context context, int px) {
        return (int) (px / getDensity(context) + 0.5);
    }

    public static int pxToSp(Context context, int px) {
        // scaledDensity includes the user's font scale: 42 px at 3.15 gives 13.33 + 0.5, which
        // becomes 13.
        return (int) (px / getScaledDensity(context) + 0.5);
    }

    public static int spToPx(Context context, int sp) {
        return (int) (sp * getScaledDensity(context) + 0.5);
    }

    // ==================== 状态栏相关 ====================

    private static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks the dimension up by name, type and package from StringDecoder; getIdentifier
        // returns 0 when nothing matches.
        int resourceId = resources.getIdentifier(
                StringDecoder.decode(new byte[]{}, new byte[]{}), 
                StringDecoder.decode(new byte[]{}, new byte[]{}), 
                StringDecoder.decode(new byte[]{}, new byte[]{})
        );
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        // -1 marks "not found", which lets getNavBarHeight tell a missing resource apart from a
        // real zero.
        return -1;
    }

    public static int getStatusBarHeightAlt(Context context) {
        // Unlike getStatusBarHeight, this returns 0 rather than -1 when nothing is found.
        int barHeight = 0;
        if (RomDetector.isManufacturerMatch()) {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier(
                    StringDecoder.decode(new byte[]{}, new byte[]{}), 
                    StringDecoder.decode(new byte[]{}, new byte[]{}), 
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (resourceId > 0) {
                barHeight = resources.getDimensionPixelSize(resourceId);
            }
        } else {
            try {
                // Loads a class by name, creates an instance, reads a public field and parses its
                // text as a dimension resource id. Any failure along the way is caught and leaves
                // barHeight at 0.
                Class<?> c = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
                Object obj = c.newInstance();
                Field field = c.getField(StringDecoder.decode(new byte[]{}, new byte[]{}));
                int x = Integer.parseInt(field.get(obj).toString());
                if (x > 0) {
                    barHeight = context.getResources().getDimensionPixelSize(x);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return barHeight;
    }

    // ==================== 导航栏相关 ====================

    public static int getNavBarHeight(Context context) {
        // A device with a permanent menu key or a hardware back key gets 0 here.
        if (!hasNoHardwareKeys(context)) {
            return 0;
        }
        int statusBarHeight = getStatusBarHeight(context);
        if (statusBarHeight >= 0) {
            // Any found dimension, including 0, is returned as is.
            return statusBarHeight;
        }
        // Otherwise it takes the difference of the two heights: a real height of 2400 and a
        // metrics height of 2280 give 120.
        return getScreenSize(context)[1] - getScreenHeight(context);
    }

    // ==================== 系统特性 ====================

    /**
     * 检查系统是否具备两项特性之一，结果会被缓存
     */
    public static final boolean hasCachedSystemFeature(Context context) {
        // The cache has no lock, so two first calls that race both query the PackageManager; they
        // store the same value.
        if (cachedHasFeature == null) {
            PackageManager packageManager = context.getPackageManager();
            boolean hasFirstFeature = packageManager.hasSystemFeature(StringDecoder.decode(new byte[]{}, new byte[]{}));
            boolean hasSecondFeature = packageManager.hasSystemFeature(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // True if either named feature is present.
            cachedHasFeature = hasFirstFeature || hasSecondFeature;
        }
        return cachedHasFeature;
    }

    /**
     * 反射检测结果为支持时，部分机型还需检查安全设置中的开关
     */
    public static boolean isFeatureEnabled(Context context) {
        if (!isFeatureSupportedByReflection()) {
            return false;
        }
        boolean enabled = true;
        if (RomDetector.isBrandPatternMatch()) {
            // On brands that match the pattern, a secure setting must also be non-zero. Other
            // brands rely on the reflective result alone.
            enabled = isSecureSettingNonZero(context);
        }
        return enabled;
    }

    /**
     * 反射调用静态方法获取实例，再读取其布尔结果
     */
    private static boolean isFeatureSupportedByReflection() {
        boolean supported = false;
        try {
            // Calls a static no-argument method to get an instance, then calls a no-argument
            // method declared on that instance's exact class and reads its Boolean result.
            Class<?> featureClass = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Method method = featureClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            method.setAccessible(true);
            Object instance = method.invoke(null);
            method = instance.getClass().getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            method.setAccessible(true);
            // Any failure (missing class or method, a null instance, a non-Boolean result) is
            // caught and leaves the answer false.
            supported = (Boolean) method.invoke(instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return supported;
    }

    // ==================== 安全/全球设置检查 ====================

    public static boolean isSecureSettingNonZero(Context context) {
        // Each check passes 0 as the default, so a missing setting counts as zero.
        return Settings.Secure.getInt(context.getContentResolver(), KEY_SECURE_B, 0) != 0;
    }

    public static boolean isSecureSettingZero(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), KEY_SECURE_A, 0) == 0;
    }

    /**
     * The annotation only silences lint; nothing here checks the API level before Settings.Global
     * is used.
     */
    @TargetApi(17)
    public static boolean isGlobalSettingZero(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), KEY_GLOBAL_A, 0) == 0;
    }

    public static boolean isGlobalSettingNonZero(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), KEY_GLOBAL_B, 0) != 0;
    }

    // ==================== Activity 相关 ====================

    public static boolean hasNoHardwareKeys(Context context) {
        boolean hasHardwareMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasHardwareBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        // True only when the device has neither a permanent menu key nor a hardware back key.
        return !hasHardwareMenuKey && !hasHardwareBackKey;
    }

    /**
     * API 11 以下视为有菜单键，API 14 及以上查询实体菜单键，其间视为没有
     */
    public static boolean hasMenuKey(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < Build.VERSION_CODES.HONEYCOMB) {
            return true;
        }
        if (sdkInt >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return ViewConfiguration.get(context).hasPermanentMenuKey();
        }
        return false;
    }

    public static boolean isFullscreen(Activity activity) {
        // Masks out the fullscreen bit and compares it, so other window flags do not affect the
        // result.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 
               WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    public static boolean hasNoFullscreenFlag(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 
                   WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        // A context that is not an Activity has no window to inspect, so it counts as having no
        // fullscreen flag.
        return true;
    }

    public static int getActionBarHeight(Context context) {
        int height = 0;
        TypedValue tv = new TypedValue();
        // If the theme does not define actionBarSize, resolveAttribute returns false and the
        // height stays 0. Example: 56dp at density 3 becomes 168 px.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            height = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return height;
    }

    private static int getActivityContentHeight(Context context, boolean defaultVal) {
        int[] screenSize = getScreenSize(context);
        int height = screenSize[1];
        boolean isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        
        // The flag is the inset setting from WindowInsetHelper. The cut applies only when insets
        // are off, in portrait, on a brand-B ROM below API 26.
        if (!defaultVal && isPortrait && RomDetector.isBrandMatchB() && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // The cutout height is taken off twice: 2340 with a cutout of 80 gives 2180.
            return height - RomInsetHelper.getInsetHeight(context) * 2;
        }
        return height;
    }

    public static int getActivityAvailableWidth(Activity activity) {
        return getAvailableWidth(activity, WindowInsetHelper.isInsetEnabled(activity));
    }

    private static int getAvailableWidth(Context context, boolean defaultVal) {
        int[] screenSize = getScreenSize(context);
        int width = screenSize[0];
        boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        
        // With insets on, a landscape window on an alt-pattern brand loses one cutout size unless
        // the secure setting is zero: 2340 − 80 = 2260.
        if (defaultVal) {
            if (isLandscape && RomDetector.isBrandPatternMatchAlt()) {
                if (!isSecureSettingZero(context)) {
                    width -= WindowInsetHelper.getInsetSize(context)[1];
                }
            }
        } else if (isLandscape && RomDetector.isBrandMatchB()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // With insets off, a landscape window on a brand-B ROM below API 26 loses two
                // cutout heights: 2340 − 160 = 2180.
                width -= RomInsetHelper.getInsetHeight(context) * 2;
            }
        }
        return width;
    }

    // ==================== 其他工具方法 ====================

    public static boolean isExternalStorageReady() {
        // Compares the storage state to a fixed string from StringDecoder.
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(Environment.getExternalStorageState());
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = true;
        try {
            // An unknown package throws NameNotFoundException and gives false. The null check also
            // gives false if the manager returns nothing.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo == null) {
                installed = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            // Returns true whenever an active NetworkInfo exists, whatever its connection state.
            return true;
        }
        return false;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    private static int[] getRealScreenSize(Context context) {
        int[] size = new int[2];
        WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));

        Display display = wm.getDefaultDisplay();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The plain metrics are the fallback; each later stage overrides them only if it
        // completes.
        display.getMetrics(displayMetrics);
        int realWidth = displayMetrics.widthPixels;
        int realHeight = displayMetrics.heightPixels;

        try {
            // Reads two size getters by reflection; if either fails, both values stay at the
            // metrics.
            realWidth = (Integer) Display.class.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{})).invoke(display);
            realHeight = (Integer) Display.class.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{})).invoke(display);
        } catch (Exception e) {
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Point realSize = new Point();
                // getRealSize fills the Point first, but its values are used only if the
                // reflective call after it also succeeds.
                display.getRealSize(realSize);
                Display.class.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Point.class).invoke(display, realSize);
                realWidth = realSize.x;
                realHeight = realSize.y;
            } catch (Exception e) {
            }
        }
        size[0] = realWidth;
        size[1] = realHeight;
        return size;
    }

    // ==================== 全屏操作 ====================

    public static void setFullscreenFlags(Activity activity) {
        final Window window = activity.getWindow();
        // Adds no-limits layout and fullscreen; clearFullscreenFlags removes the same two flags in
        // reverse order.
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void clearFullscreenFlags(Activity activity) {
        final Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    public static String getLocaleString(Context context) {
        Locale locale;
        Configuration config = context.getResources().getConfiguration();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the primary locale is the first entry of the locale list; older versions
            // use the single locale field.
            locale = config.getLocales().get(0);
        } else {
            locale = config.locale;
        }

        // Language code and country code joined by a separator from StringDecoder; the country may
        // be empty.
        return locale.getLanguage() + StringDecoder.decode(new byte[]{}, new byte[]{}) + locale.getCountry();
    }

    public static boolean isLocaleCountryMatch(Context context) {
        Locale locale;
        Configuration config = context.getResources().getConfiguration();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = config.getLocales().get(0);
        } else {
            locale = config.locale;
        }
        String country = locale.getCountry();
        // Compares the primary locale's country code to a fixed string, ignoring case.
        return country.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static int getScreenHeight() {
        // Takes its context from ConfigHolder.get().getContext() and then applies the same height
        // rules as the context version.
        return getScreenHeight(ConfigHolder.get().getContext());
    }
}
