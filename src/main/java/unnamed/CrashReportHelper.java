/*
 * Wraps the CrashReport crash-reporting SDK: initCrashReport builds a UserStrategy from device and
 * app details, limits uploads by process, forwards the SDK's crash-start callback to a
 * CrashHandleCallback, and starts the SDK with an app id from manifest meta-data. readProcFileLine
 * supplies the process name for that check; the other static methods post caught exceptions,
 * trigger test crashes or read the version name.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Map;

public class CrashReportHelper {
    public static void testAnrCrash() {
        CrashReport.testANRCrash();
    }
    /**
     * Reads only the first line of a file whose path joins two decoded parts around the pid,
     * trimming it unless empty; any error, including a missing file, is printed and gives null.
     */
    public static String readProcFileLine(int pid) {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(
                    new FileReader(StringDecoder.decode(new byte[]{}, new byte[]{}) + pid + StringDecoder.decode(new byte[]{}, new byte[]{})));
            String line = bufferedReader.readLine();
            if (!TextUtils.isEmpty(line)) {
                line = line.trim();
            }
            return line;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (null != bufferedReader) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
    public static void testJavaCrash() {
        CrashReport.testJavaCrash();
    }
    public static void postCaughtException(Throwable throwable) {
        CrashReport.postCatchedException(throwable);
    }
    public static void initCrashReport(Context context, String channel, String imei, String brand, String versionName, String versionCode, boolean debug, final CrashHandleCallback callback) {
        try {
            String packageName = context.getPackageName();
            String processName = CrashReportHelper.readProcFileLine(android.os.Process.myPid());
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            // Uploads are enabled when the line read matches the package name, or when it could
            // not be read, so a failed read does not turn reporting off.
            strategy.setUploadProcess(processName == null || processName.equals(packageName));
            strategy.setDeviceID(imei);
            strategy.setDeviceModel(brand);
            strategy.setAppChannel(channel);
            strategy.setAppVersion(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), versionName, versionCode));
            strategy.setAppPackageName(packageName);
            // The SDK's callback is adapted to CrashHandleCallback; callback is final so the
            // anonymous class can capture it, and the map it returns goes back to the SDK.
            strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
                @Override
                public synchronized Map<String, String> onCrashHandleStart(int i, String s, String s1, String s2) {
                    return callback.onCrashHandleStart2(i, s, s1, s2);
                }
            });
            // If the app has no meta-data bundle or the package lookup fails, the exception is
            // caught below and the SDK is not started.
            CrashReport.initCrashReport(context, context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(StringDecoder.decode(new byte[]{}, new byte[]{})), debug, strategy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Gives an empty string if the package cannot be found, null if getPackageInfo returns null,
     * and otherwise versionName as stored.
     */
    public static String getAppVersionName(Context context) {
        String appVersionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                appVersionName = packageInfo.versionName;
            } else {
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersionName;
    }
    public static void testNativeCrash() {
        CrashReport.testNativeCrash();
    }
    public interface CrashHandleCallback {
        Map<String, String> onCrashHandleStart2(int crashType, String errorType, String errorMessage, String errorStack);
    }
}
