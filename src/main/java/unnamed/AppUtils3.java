/*
 * Static Android helpers that query and act on the running app and installed packages: they post
 * and then cancel a notification, tell whether this app is foreground or on top, resolve the
 * current process name, start activities, and read package labels, icons, versions and APK
 * archives. The methods keep no shared state, and most get an ActivityManager or PackageManager
 * from the given Context on each call. Most failures are caught and turned into false, null, 0 or
 * an empty string instead of being thrown. getProcessName chains several lookups and can end in
 * getActivityThreadProcessName.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.core.app.NotificationCompat;

import com.syvetor.basis.R;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.List;

public class AppUtils3 {
    /**
     * Any exception while building or posting, including a null service from getSystemService, is
     * swallowed by the outer catch, so callers get no error signal.
     */
    public static void showNotification(@DrawableRes int iconRes, Context context, String title, String content) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Notification notification = new NotificationCompat.Builder(context).setSmallIcon(iconRes).setContentTitle(title).setContentText(content).setPriority(NotificationCompat.PRIORITY_HIGH).setAutoCancel(true).build();
            String string = context.getString(R.string.app_name);
            // The tag is the app name string and the id is fixed, so each call replaces the
            // notification an earlier call posted instead of adding a new one.
            notificationManager.notify(string, 65670, notification);
            // The same manager, tag, id and notification are passed to the analytics helper so
            // that the post is recorded there too.
            PushAutoTrackHelper.onNotify(notificationManager, string, 65670, notification);
            // Cancel the notification again after two seconds
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The tag is read again from resources and must equal the one given to notify,
                    // together with the id, for the cancel to match. A notification posted again
                    // by a later call within the two seconds is still removed by this earlier
                    // thread.
                    notificationManager.cancel(context.getString(R.string.app_name), 65670);
                }
            }).start();
        } catch (Exception ignored) {
        }
    }

    /**
     * Scans up to 50 running tasks and returns true when any of them, not only the first, has a
     * top activity from this package.
     */
    public static boolean isAppOnTop(Context context) {
        for (ActivityManager.RunningTaskInfo runningTaskInfo : ((ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).getRunningTasks(50)) {
            if (runningTaskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAppForeground(Context context) {
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : ((ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).getRunningAppProcesses()) {
            // Only the process named like the application's main process can match, so the app
            // counts as foreground only through that process and only when its importance equals
            // 100.
            if (runningAppProcessInfo.importance == 100 && runningAppProcessInfo.processName.equals(context.getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tries each source in turn and returns the first non-empty name: Application.getProcessName
     * on API 28 and above, then a file read, then the running process list, and the reflective
     * lookup only when that list is null.
     */
    public static String getProcessName(Context context) {
        String processName;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
        }
        try {
            // Reads the first line of a file whose path is built around this process id. A missing
            // file, or an empty file whose readLine returns null so that trim throws, falls
            // through to the next lookup.
            BufferedReader bufferedReader = new BufferedReader(new FileReader(new File(StringDecoder.decode(new byte[]{}, new byte[]{}) + android.os.Process.myPid() + StringDecoder.decode(new byte[]{}, new byte[]{}))));
            processName = bufferedReader.readLine().trim();
            bufferedReader.close();
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int myPid = android.os.Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).getRunningAppProcesses();
        // The reflective lookup runs only when the list is null. A non-null list with no entry for
        // this pid makes the method return null.
        if (runningAppProcesses == null) {
            return getActivityThreadProcessName();
        }
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
            if (runningAppProcessInfo.pid == myPid) {
                return runningAppProcessInfo.processName;
            }
        }
        return null;
    }

    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            // A context other than an Activity has no task to start into, so the new-task flag is
            // added. This changes the caller's Intent object.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getAppName(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // Returns the label that the package manager loads. An unknown package throws and
            // yields null.
            return packageManager.getApplicationInfo(packageName, 0).loadLabel(packageManager).toString();
        } catch (Exception ignored) {
            return null;
        }
    }

    public static String getActivityThreadProcessName() {
        try {
            // Loads the class through Application's class loader without running its static
            // initializer, then fetches a declared method that takes no arguments.
            Method declaredMethod = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}), false, Application.class.getClassLoader()).getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            declaredMethod.setAccessible(true);
            // It is invoked with a null receiver, so it must be static. Any result that is not a
            // String, null included, ends in the null return below.
            Object invoke = declaredMethod.invoke(null, new Object[0]);
            if (invoke instanceof String) {
                return (String) invoke;
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    public static void bringAppToFront(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Only the first listed task whose top activity is in this package is moved forward. If no
        // task matches, nothing happens.
        for (ActivityManager.RunningTaskInfo runningTaskInfo : activityManager.getRunningTasks(50)) {
            if (runningTaskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                activityManager.moveTaskToFront(runningTaskInfo.id, 0);
                return;
            }
        }
    }

    public static String getVersionName(Context context, String packageName) {
        // Only a lookup failure yields the empty string. A package whose versionName is null still
        // returns null.
        String fallback = "";
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return fallback;
        }
    }

    public static boolean launchApp(Context context, String packageName) {
        try {
            // Unlike startActivitySafely, this adds no new-task flag, and any exception from the
            // lookup or the start returns false.
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // A null context or an empty name returns false without querying. Otherwise the package
        // counts as installed only when getPackageInfo returns a result without throwing.
        if (!(context == null || TextUtils.isEmpty(packageName))) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (Exception ignored) {
            }
            if (packageInfo != null) {
                return true;
            }
        }
        return false;
    }

    public static int getVersionCode(Context context, String packageName) {
        try {
            // Reads the int versionCode field and returns 0 when the package cannot be read.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The archive is valid only if the package manager parses it and reports a non-empty package
     * name. A missing or unreadable file gives Boolean false, never null.
     */
    public static Boolean isApkValid(Context context, String apkPath) {
        String packageName = "";
        try {
            PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, 1);
            if (packageArchiveInfo != null) {
                packageName = packageArchiveInfo.applicationInfo.packageName;
            }
        } catch (Exception ignored) {
        }
        return Boolean.valueOf(!TextUtils.isEmpty(packageName));
    }

    public static Drawable getAppIcon(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getApplicationInfo(packageName, 0).loadIcon(packageManager);
        } catch (Exception ignored) {
            return null;
        }
    }

    public static String getTopActivityClassName(Context context) {
        List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).getRunningTasks(10);
        String packageName = context.getPackageName();
        if (runningTasks == null || runningTasks.isEmpty()) {
            return null;
        }
        int size = runningTasks.size();
        // Falls back to the first task when none belongs to this app
        int index = 0;
        for (int i = 0; i < size; i++) {
            ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(i);
            // A task qualifies when either its top or its base activity belongs to this app. For
            // tasks [other, mine] the loop stops at i = 1 and the top class name of the second
            // task is returned.
            if (runningTaskInfo.topActivity.getPackageName().equals(packageName) || runningTaskInfo.baseActivity.getPackageName().equals(packageName)) {
                index = i;
                break;
            }
        }
        return runningTasks.get(index).topActivity.getClassName();
    }
}
