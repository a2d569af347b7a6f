/*
 * Checks and opens notification settings and collapses the status bar. openNotificationSettings
 * picks an intent by device model and SDK level and falls back to the app-details screen.
 * areNotificationsEnabled2 picks a reflective app-op check or NotificationManagerCompat by SDK
 * level, and isChannelEnabled adds a per-channel check on O and later. collapseStatusBar calls a
 * system service method by reflection. All methods are static and share only two names looked up
 * by reflection.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.blankj.utilcode.util.IntentUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 关于通知相关工具类
 */
public class NotificationUtils {
    /**
     * FLAG_ACTIVITY_NEW_TASK is added first so the intent can also be started from a non-Activity
     * context.
     */
    public static void openNotificationSettings(Context context) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The matching model wins over every SDK branch and gets a package URI as data instead of
        // extras.
        if (isTargetModel()) {
            localIntent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Uri uri = Uri.fromParts(StringDecoder.decode(new byte[]{},
                            new byte[]{}),
                    context.getPackageName(), null);
            localIntent.setData(uri);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // android 8.0引导
                localIntent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
                localIntent.putExtra(StringDecoder.decode(new byte[]{},
                        new byte[]{}), context.getPackageName());
                localIntent.putExtra(StringDecoder.decode(new byte[]{},
                        new byte[]{}), context.getApplicationInfo().uid);
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) { // android 5.1-7.1 引导
                // Reached for SDK 22 to 25: LOLLIPOP (21) fails the strict comparison and takes
                // the last branch along with earlier levels.
                localIntent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
                localIntent.putExtra(StringDecoder.decode(new byte[]{},
                        new byte[]{}), context.getPackageName());
                localIntent.putExtra(StringDecoder.decode(new byte[]{},
                        new byte[]{}), context.getApplicationInfo().uid);
            } else { // android 5.0及以下
                localIntent.setAction(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                Uri uri = Uri.fromParts(StringDecoder.decode(new byte[]{},
                                new byte[]{}), context.getPackageName(),
                        null);
                localIntent.setData(uri);
            }
        }
        // If starting the built intent throws, the app-details settings screen opens instead; an
        // exception from that second start is not caught.
        try {
            context.startActivity(localIntent);
        } catch (Exception e) {
            context.startActivity(IntentUtils.getLaunchAppDetailsSettingsIntent(context.getPackageName(), true));
        }
    }

    /**
     * @return 当前机型是否为指定机型
     */
    public static boolean isTargetModel() {
        // Exact, case-sensitive match; calling equals on the decoded string means a null
        // Build.MODEL gives false rather than an exception.
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                .equals(Build.MODEL);
    }

    /**
     * @param context context
     * @return 通知功能是否可用
     */
    @SuppressLint("NewApi")
    public static boolean areNotificationsEnabled2(Context context) {
        // 低于19支持不了，返回true
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return true;
        // 19-23
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Below N, a method taking int, int, String and a static int field are looked up by
            // name on AppOpsManager, then the method is called with the field's op code, this
            // app's uid and its package.
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            try {
                Class appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod(OP_CHECK_METHOD, int.class, int.class, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_MODE_FIELD);
                // The field is static, so the object passed to get is ignored.
                int value = (Integer) opPostNotificationValue.get(Integer.class);
                // Only MODE_ALLOWED counts as enabled; any other mode returns false.
                return (Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                // Reflection failures are only logged, so control reaches the final return and
                // reports notifications as off.
                e.printStackTrace();
            }
        } else {
            // 7.0以上使用该方法
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
        return false;
    }

    /**
     * These run at class load, so the names are set before areNotificationsEnabled2 first uses
     * them even though they are declared after it.
     */
    private static final String OP_MODE_FIELD = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String OP_CHECK_METHOD = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * 判断渠道通知功能是否开启
     */
    public static boolean isChannelEnabled(Context context, String channelId) {
        // The app-wide switch is checked first; if it is off, no channel setting can turn
        // notifications back on.
        boolean notificationsEnabled = areNotificationsEnabled2(context);
        if (!notificationsEnabled) {// 普通通知没打开
            return false;
        }
        // 判断渠道通知是否开启（8.0以上）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // 获取到某个渠道的开关情况
            NotificationChannel channel = manager.getNotificationChannel(channelId);
            // A channel not found, e.g. one not yet created, counts as enabled; an existing one is
            // off only at IMPORTANCE_NONE. Below O the app-wide result alone decides.
            if (channel == null) return true;// 未找到渠道时视为开启
            else return channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
        }
        return true;
    }

    /**
     * 功能：收起状态栏
     */
    public static void collapseStatusBar(Context context) {
        Object statusBarService = context.getSystemService(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        if (statusBarService == null) return;

        try {
            Class<?> statusBarManager = Class.forName(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            Method collapseStatusBarMethod;
            // JELLY_BEAN (16) and earlier look up one no-argument method name, later levels
            // another; either is invoked on the service with no arguments.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                collapseStatusBarMethod = statusBarManager.getMethod(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            } else {
                collapseStatusBarMethod = statusBarManager.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            // Any exception, from loading the class to invoking the method, is only printed and
            // leaves the status bar as it was.
            collapseStatusBarMethod.setAccessible(true);
            collapseStatusBarMethod.invoke(statusBarService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
