/*
 * Static helpers that read device, network, locale, screen and clipboard state from Android system
 * services, taking service names, permission names, format strings and labels from StringDecoder
 * rather than literals. Two values are cached in static fields: the status bar height, which uses
 * -1 as its not-yet-known marker, and the device id, so once found they are reused without another
 * system call. Several readers catch failures and return a fallback such as an empty string,
 * false, null or -1, while others like setClipboardText and getScreenSize let exceptions reach the
 * caller. Device classification is left entirely to RomDetector predicates.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.syvetor.basis.componentprovider.ComponentManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfo {
    /**
     * Codes returned by getNetworkType; within this class only ONE, TWO and THREE are ever
     * produced.
     */
    public static final int NETWORK_CODE_FIVE = 5;
    public static final int NETWORK_CODE_FOUR = 4;
    public static final int NETWORK_CODE_ONE = 1;
    public static final int NETWORK_CODE_SIX = 6;
    public static final int NETWORK_CODE_THREE = 3;
    public static final int NETWORK_CODE_TWO = 2;
    /**
     * -1 means not resolved yet; a failed reflective lookup leaves it at -1, so the next call
     * tries again.
     */
    private static int cachedStatusBarHeight = -1;
    /**
     * Keeps the first non-null id; while the permission is missing it stays null and each call
     * repeats the lookup.
     */
    private static String cachedDeviceId;
    private static String emptyText = "";

    public static String getSimOperator2(Context context) {
        // Starting from a decoded default means a null context or a failed lookup still yields
        // that default instead of null.
        String imsi = StringDecoder.decode(new byte[]{}, new byte[]{});
        if (context != null) {
            try {
                TelephonyManager telManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // A null service or a failing call ends in the catch below and keeps the default
                // value.
                imsi = telManager.getSimOperator();
            } catch (Throwable e) {
            }
        }
        return imsi;
    }

    public static String getDeviceId(Context context) {
        // The id is read only below Android Q and only while AppPreferences reports no stored key;
        // in every other case the empty string comes back and the cache is not touched.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.Q&&!(AppPreferences.getInstance().hasStoredKey())){
            if (cachedDeviceId != null) {
                return cachedDeviceId;
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // getDeviceId is called only once the permission check passes; otherwise the current
            // cache, possibly null, is returned.
            if (tm != null && ContextCompat.checkSelfPermission(context, StringDecoder.decode(new byte[]{}, new byte[]{})) == PackageManager.PERMISSION_GRANTED) {
                cachedDeviceId = tm.getDeviceId();
            }

            return cachedDeviceId;
        }
        return "";
    }

    public static void setViewStatusBarHeight(Context context, View view) {
        // Below KitKat nothing changes, and a view with no layout params is skipped too, so the
        // height only applies once the view has params.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            int statusBarHeight = getStatusBarHeight(context);
            if (layoutParams != null) {
                layoutParams.height = statusBarHeight;
                view.setLayoutParams(layoutParams);
            }
        }

    }

    public static boolean isNetworkConnected(Context context) {
        boolean isConnected = false;
        if (context != null) {
            try {
                // The lookup goes through the application context; only NoSuchFieldError is
                // caught, so any other exception reaches the caller.
                ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (mConnectivityManager != null) {
                    NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                    if (mNetworkInfo != null) {
                        isConnected = mNetworkInfo.isConnected();
                    }
                }
            } catch (java.lang.NoSuchFieldError e) {
                e.printStackTrace();
            }
        }
        return isConnected;
    }

    public static String getLocaleString(Context context) {
        Locale locale = Locale.getDefault();
        String res = null;
        try {
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (telManager != null) {
                res = telManager.getSimCountryIso();
                // A non-empty SIM country wins over the locale country; with language "en" and SIM
                // iso "GB" the format receives "en" and "gb".
                if (res != null && !res.equals("")) {
                    res = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            locale.getLanguage().toLowerCase(), res.toLowerCase());
                }
            }
        } catch (Throwable e) {
        }

        // Reached when there is no telephony service, the SIM iso is empty or null, or the lookup
        // threw; the default locale supplies both parts.
        if (res == null || res.equals("")) {
            res = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    locale.getLanguage().toLowerCase(), locale.getCountry().toLowerCase());
        }

        if (res == null) {
            res = StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        return res;
    }

    public static String getTimeZoneName() {
        TimeZone tz = TimeZone.getDefault();
        // Passing false asks for the standard-time name, so the result does not switch while
        // daylight saving is in effect.
        return tz.getDisplayName(false, TimeZone.SHORT);
    }

    public static int getStatusBarHeight(Context context) {

        // Resolves the dimension id by reflection once and caches the pixel size.
        if (cachedStatusBarHeight == -1) {
            try {
                Class<?> c = Class
                        .forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // An instance is created so Field.get has a receiver; its value is turned into a
                // string and parsed as an int resource id, e.g. a field holding 77 leads to
                // getDimensionPixelSize(77).
                Object obj = c.newInstance();
                Field field = c.getField(StringDecoder.decode(new byte[]{}, new byte[]{}));
                int x = Integer.parseInt(field.get(obj).toString());
                cachedStatusBarHeight = context.getResources().getDimensionPixelSize(x);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return cachedStatusBarHeight;
    }

    public static String getComponentId(Context context) {
        // The context argument is ignored; the id comes from the ComponentManager singleton's
        // provider.
        return ComponentManager.Companion.getInstance().getComponentProvider().getComponentId();
    }

    public static String getTimeZoneId() {
        TimeZone tz = TimeZone.getDefault();
        return tz.getID();
    }

    public static String getNetworkTypeName(Context context) {
        String networkTypeName = "";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // With no active network the method returns the empty string at once, before any type
            // is checked.
            if (networkInfo == null) {
                return "";
            }
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                networkTypeName = StringDecoder.decode(new byte[]{}, new byte[]{});

            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

                // Mobile subtypes fall into three groups: the 2G technologies in the first case
                // list, the UMTS, EVDO and HSPA family in the second, and every other subtype,
                // including EVDO_B, HSPAP and LTE, in the default.
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        networkTypeName = StringDecoder.decode(new byte[]{}, new byte[]{});
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        networkTypeName = StringDecoder.decode(new byte[]{}, new byte[]{});
                        break;
                    default:
                        networkTypeName = StringDecoder.decode(new byte[]{}, new byte[]{});
                        break;
                }
            } else {
                // Active networks that are neither Wi-Fi nor mobile, such as Ethernet, get their
                // own label.
                networkTypeName = StringDecoder.decode(new byte[]{}, new byte[]{});
            }

        } catch (Exception e) {
            // After an exception the method returns whatever label was assigned before the
            // failure, usually the initial empty string.
            e.printStackTrace();
        }

        return networkTypeName;
    }

    public static String getSimCountryCode(Context context) {
        String country = null;
        try {
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (telManager != null) {
                // A null SIM iso makes toLowerCase throw, and the catch leaves country null so the
                // locale fallback below applies.
                country = telManager.getSimCountryIso().toLowerCase();
            }
        } catch (Throwable e) {
        }
        if (country == null || country.equals("")) {
            Locale locale = Locale.getDefault();
            country = locale.getCountry().toLowerCase();
        }

        return country;
    }

    public static int getResourceDimensionPixelSize(Context context) {
        int height = 0;
        // getIdentifier returns 0 when the resource is not found, and then the method returns 0
        // without reading a dimension.
        if (context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})) != 0) {
            int resourceId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            height = context.getResources().getDimensionPixelSize(resourceId);
        }

        return height;
    }

    public static void requestPermissionIfNeeded(Activity activity) {
        if (activity == null) {
            return;
        }
        // Below Android M permissions are granted at install time, so there is nothing to request
        // at runtime.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), StringDecoder.decode(new byte[]{}, new byte[]{})) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(activity, new String[]{},
                    0);
        }
    }

    public static String getScreenSize(Context c) {
        WindowManager wm = (WindowManager) c.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));

        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Width and height are joined by a decoded separator, e.g. 1080 and 2340 become 1080, the
        // separator, then 2340.
        return width + StringDecoder.decode(new byte[]{}, new byte[]{}) + height;
    }

    // Reflective property lookup that falls back to the default value on any failure.
    private static String getSystemProperty(String propertyName, String defaultValue) {
        // The default is passed both to the reflective getter and kept as the fallback, so the
        // result matches it whenever the lookup fails.
        String property = defaultValue;
        try {
            Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Method getMethod = clazz.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), String.class, String.class);
            property = (String) getMethod.invoke(clazz, propertyName, defaultValue);
        } catch (Exception e) {
            property = defaultValue;
        }

        return property;
    }


    public static CharSequence getClipboardText(Context context) {
        CharSequence res = null;
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Returns null if the service lookup or read throws, and whatever the clipboard
            // returns otherwise, which can also be null.
            res = clipboard.getText();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    public static int getScreenWidth(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        Display display = wm.getDefaultDisplay();

        // Display.getWidth gives the raw pixel width of the default display for its current
        // rotation.
        return display.getWidth();
    }



    public static void setClipboardText(Context context, String text) {
        // Unlike getClipboardText, failures here are not caught and reach the caller.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        clipboard.setText(text);
    }

    public static boolean isWifiConnected(Context context) {
        boolean isWifiConnected = false;
        if (context != null) {
            try {
                ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (mConnectivityManager != null) {
                    NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                    if (mNetworkInfo != null) {
                        // True only when the active network is both connected and of type Wi-Fi; a
                        // connected mobile network gives false.
                        isWifiConnected = mNetworkInfo.isConnected() && mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isWifiConnected;
    }

    public static int getNetworkType() {
        // The manufacturer check is tested first, so a device matching both predicates gets code
        // 2, not 3.
        if (RomDetector.isManufacturerMatch()) return NETWORK_CODE_TWO;
        if (RomDetector.isBrandPatternMatchAlt()) return NETWORK_CODE_THREE;
        return NETWORK_CODE_ONE;
    }

    public static boolean isDeviceRisky() {
        // Evaluation stops at the first predicate that returns true, so later RomDetector checks
        // run only when every earlier one is false.
        return RomDetector.isBrandMatch()
                || RomDetector.isBrandPatternMatch()
                || RomDetector.isDeviceMatch()
                || RomDetector.isBrandPatternMatchAlt()
                || RomDetector.isModelMatchA()
                || RomDetector.isModelMatchB()
                || RomDetector.isManufacturerMatch();
    }
}
