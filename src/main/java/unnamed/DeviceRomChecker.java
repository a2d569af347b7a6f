/*
 * Reads two ROM properties once, at class load, and stores them lowercased in static fields. It
 * takes them from a properties file under the system root directory (below Android O only) and
 * otherwise from a reflective getter. The public predicates compare those values, and Build.BRAND,
 * MODEL, MANUFACTURER and BOARD, against fixed decoded strings; two of them also parse a version
 * number out of the second property. Separately, it checks an app op through a reflective
 * AppOpsManager call and caches a large-screen answer. Because the fields are filled in the static
 * block, every predicate sees the values as they were when the class loaded.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("PrivateApi")
public class DeviceRomChecker {

    /**
     * Guards cachedResult; only isLargeScreenCached sets it, and every later call then reuses the
     * first answer.
     */
    private static boolean resultCached = false;
    private static boolean cachedResult = false;

    private static final String propertyKeyA = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String propertyKeyB = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String propertyKeyC = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String propertyValueB = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Lowercased once at class load, so the contains checks on it match only lowercase search
     * strings.
     */
    private static final String brand = Build.BRAND.toLowerCase();
    private static final String brandFlagB = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String modelFlagA = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String modelFlagB = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * With no entries, isBoardInList always returns false, so isDeviceMatch rests on
     * hasVersionMarker alone.
     */
    private static final String[] boards = {};

    /**
     * Filled by the static block; it stays null if the lookup class or method cannot be loaded.
     */
    @Nullable
    private static String propertyValue;
    @Nullable
    private static String propertyValueAlt;

    /**
     * Prefers the value from the loaded file. Only when that value is absent is the getter
     * invoked, with a null receiver, as a static method. Any invocation failure is swallowed and
     * leaves null. Non-null results are lowercased, so callers must compare against lowercase
     * strings.
     */
    @Nullable
    private static String readSystemProperty(Properties properties, Method getMethod, String propName) {
        String value = properties.getProperty(propName);
        if (value == null) {
            try {
                value = (String) getMethod.invoke(null, propName);
            } catch (Exception e) {
            }
        }

        if (value != null) {
            value = value.toLowerCase();
        }

        return value;
    }

    /**
     * The decoded constant is the receiver, so a null propertyValue gives false instead of
     * throwing.
     */
    public static boolean isPropertyValueMatchA() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(propertyValue);
    }

    /**
     * True only when the first property was found and is non-empty.
     */
    public static boolean hasVersionProperty() {
        return !TextUtils.isEmpty(propertyValue);
    }

    /**
     * The manufacturer is lowercased on each call, unlike brand, which is lowercased once.
     */
    public static boolean isManufacturerMatch() {
        return Build.MANUFACTURER.toLowerCase().equals(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static boolean isBrandMatch() {
        return brand.contains(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static boolean isPropertyValueMatchB() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(propertyValue);
    }

    /**
     * On KitKat and later this asks AppOpsManager about op code 24. On older releases it tests one
     * flag bit: 0x8000000 equals 134217728, so the comparison holds exactly when that bit is set.
     * An exception there yields false.
     */
    public static boolean hasOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return checkAppOpAllowed(context, 24);
        } else {
            try {
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                return (applicationInfo.flags & 0x8000000) == 134217728;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }
    }

    public static boolean isModelMatchA() {
        String model = Build.MODEL;
        return model != null && model.toLowerCase().contains(modelFlagA);
    }

    public static boolean isPropertyValueMatchC() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(propertyValue);
    }

    /**
     * Returns true only for MODE_ALLOWED. Any other mode, a missing method or a failing call gives
     * false. The SDK guard repeats the caller's, so a direct call on an older release also returns
     * false.
     */
    @TargetApi(value = 19)
    private static boolean checkAppOpAllowed(Context context, int opCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            try {
                // Reflectively checks the op for the calling uid and this package
                Class<?> clazz = appOpsManager.getClass();
                Method checkOp = clazz.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        int.class, int.class, String.class);
                // Outside a binder transaction, Binder.getCallingUid returns this process's own
                // uid.
                int result = (Integer) checkOp.invoke(appOpsManager, opCode,
                        Binder.getCallingUid(), context.getPackageName());
                return result == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Substring test on the second property; a null or empty value gives false before contains
     * runs.
     */
    public static boolean hasVersionMarker() {
        return !TextUtils.isEmpty(propertyValueAlt) && propertyValueAlt.contains(propertyValueB);
    }

    public static boolean isPropertyValueMatchD() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(propertyValue);
    }

    public static boolean isBrandMatchB() {
        return brand.contains(brandFlagB);
    }

    public static boolean isModelMatchB() {
        String model = Build.MODEL;
        return model != null && model.toLowerCase().contains(modelFlagB);
    }

    public static boolean isPropertyValueMatchE() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(propertyValue);
    }

    public static boolean isBrandPatternMatch() {
        return brand.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) || brand.contains(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static boolean isBrandPatternMatchAlt() {
        return brand.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) || brand.contains(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * The result starts as passed, and only a version the pattern finds and splits into exactly
     * three numeric parts can fail it. For example, parts 5, 2, 3 fail because the last part is
     * below 4, while 5, 2, 4 or 6, 0, 0 pass. No match, or a part count other than three, leaves
     * it passed, so the result then rests on isDeviceMatch alone.
     */
    public static boolean isVersionTooOld() {
        boolean versionCheckPassed = true;
        if (propertyValueAlt != null && !propertyValueAlt.equals("")) {
            Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Matcher matcher = pattern.matcher(propertyValueAlt);
            if (matcher.find()) {
                String version = matcher.group();
                if (version != null && !version.equals("")) {
                    String[] versionParts = version.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (versionParts.length == 3) {
                        int major = Integer.parseInt(versionParts[0]);
                        if (major < 5) {
                            versionCheckPassed = false;
                        } else if (major == 5) {
                            int minor = Integer.parseInt(versionParts[1]);
                            if (minor < 2) {
                                versionCheckPassed = false;
                            } else if (minor == 2 && Integer.parseInt(versionParts[2]) < 4) {
                                versionCheckPassed = false;
                            }
                        }
                    }
                }
            }
        }

        return isDeviceMatch() && versionCheckPassed;
    }

    /**
     * True for a board listed in boards, or for the version marker in the second property.
     */
    public static boolean isDeviceMatch() {
        return isBoardInList(boards) || hasVersionMarker();
    }

    private static boolean isLargeScreen(Context context) {
        // Size classes at or above 3 (SCREENLAYOUT_SIZE_LARGE) count, so large and xlarge screens
        // both qualify.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= 3;
    }

    /**
     * Exact, case-sensitive equality against each entry; a null board gives false.
     */
    private static boolean isBoardInList(String[] boardList) {
        String board = Build.BOARD;
        if (board == null) {
            return false;
        }

        for (String b : boardList) {
            if (board.equals(b)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only the first split part is read. A major of 7 sets true, and 8 or more leaves false. No
     * match also leaves false, so the result is true only with a device match and a found major
     * below 8.
     */
    public static boolean isVersionBelowEight() {
        boolean versionLow = false;
        if (propertyValueAlt != null && !propertyValueAlt.equals("")) {
            Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Matcher matcher = pattern.matcher(propertyValueAlt);
            if (matcher.find()) {
                String version = matcher.group();
                if (version != null && !version.equals("")) {
                    String[] parts = version.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (parts.length >= 1) {
                        int major = Integer.parseInt(parts[0]);
                        if (major < 8) {
                            versionLow = true;
                        }
                    }
                }
            }
        }

        return isDeviceMatch() && versionLow;
    }

    /**
     * The context from the first call decides the cached value; later contexts are ignored.
     */
    public static boolean isLargeScreenCached(Context context) {
        if (!resultCached) {
            cachedResult = isLargeScreen(context);
            resultCached = true;
        }

        return cachedResult;
    }

    // Loads ROM properties from a system file, falling back to a reflective property lookup
    static {
        Properties properties = new Properties();
        // The file is read only below Android O. On newer releases the properties stay empty, so
        // every lookup goes through the reflective getter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            FileInputStream inputStream = null;

            try {
                inputStream = new FileInputStream(new File(Environment.getRootDirectory(), StringDecoder.decode(new byte[]{}, new byte[]{})));
                properties.load(inputStream);
            } catch (Exception e) {
                // A missing or unreadable file is logged and is not fatal; lookups then fall back
                // to the getter.
                LogHelper.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), e, StringDecoder.decode(new byte[]{}, new byte[]{}));
            } finally {
                // Runs whether or not the open succeeded.
                StreamHelper.closeQuietly(inputStream);
            }
        }

        try {
            // The class and method are resolved once here and shared by both reads below.
            Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{76, 86, 86, 66, 95, 93, 87, 28, 90, 75, 3, 107, 75, 67, 68, 81, 94, 98, 71, 87, 93, 93, 64, 68, 89, 81, 64}, new byte[]{}));
            Method getMethod = clazz.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), String.class);
            propertyValue = readSystemProperty(properties, getMethod, StringDecoder.decode(new byte[]{95, 87, 28, 93, 89, 65, 90, 28, 64, 81, 3, 78, 87, 66, 67, 93, 92, 92, 27, 86, 76, 85, 87}, new byte[]{}));
            propertyValueAlt = readSystemProperty(properties, getMethod, StringDecoder.decode(new byte[]{95, 87, 28, 82, 69, 93, 95, 86, 27, 92, 68, 75, 66, 92, 81, 77, 29, 91, 81}, new byte[]{}));
        } catch (Exception e) {
            // A failure loading the class or method leaves both fields null, so every
            // property-based predicate returns false.
            LogHelper.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), e, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }
}
