/*
 * Static helpers built on the application context that ConfigHolder holds. getApplication and its
 * aliases cast that context's application context to Application, and the intent, share, dialog,
 * permission and id helpers start from it. Activities started from the application need
 * FLAG_ACTIVITY_NEW_TASK, so those intents carry it. The dialogs report each button click to the
 * Sensors Data tracker after handling it. The constructor is protected so that App, AppContext,
 * AppContextHolder, AppHolder and AppUtilsKt can extend it.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.utils.DeviceConfig;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AppUtils {

    protected AppUtils() {
    }

    /**
     * The data URI is a fixed prefix followed by this app's package name. startActivity is called
     * directly, so if no activity resolves the intent it throws ActivityNotFoundException.
     */
    public static void startPackageIntent() {
        Context context = getApplication();
        Intent appIntent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        appIntent.setData(Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{}) + context.getPackageName()));
        appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(appIntent);
    }

    /**
     * Delegates to checkPermission with the application context and one fixed permission string.
     */
    public static boolean isPermissionGranted() {
        return checkPermission(getApplication(), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static boolean isPermissionGrantedFor(Context context) {
        return checkPermission(getApplication(), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Returns a two-slot array with the device id at index 0 and the MAC at index 1. A null
     * context, or an exception from DeviceConfig, leaves unfilled slots null; e.g. if getMac
     * throws, index 0 keeps the id and index 1 stays null.
     */
    public static String[] getDeviceIds(Context context) {
        String[] deviceIds = new String[2];
        if (context != null) {
            try {
                deviceIds[0] = DeviceConfig.getDeviceId(context);
                deviceIds[1] = DeviceConfig.getMac(context);
            } catch (Exception ex) {
            }
        }
        return deviceIds;
    }

    /**
     * Same as showAlert with finishOnClose false, so closing it leaves the page open.
     */
    public static void showSimpleAlert(final Context context, String content) {
        showAlert(context, content, false);
    }

    /**
     * 显示提示弹窗，finishOnClose 为 true 时点击任一按钮都会结束当前页面
     */
    public static void showAlert(final Context context, String content, final boolean finishOnClose) {
        // Both buttons dismiss the dialog first and, with finishOnClose, finish the activity found
        // for the context, skipping that step when none is found. Only the positive button then
        // calls startPackageIntent.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(StringDecoder.decode(new byte[]{}, new byte[]{}));
        builder.setMessage(content);
        builder.setNegativeButton(StringDecoder.decode(new byte[]{}, new byte[]{}), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (finishOnClose) {
                    Activity activity = ActivityUtils.getActivityByContext(context);
                    if (activity != null) {
                        activity.finish();
                    }
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setPositiveButton(StringDecoder.decode(new byte[]{}, new byte[]{}), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (finishOnClose) {
                    Activity activity = ActivityUtils.getActivityByContext(context);
                    if (activity != null) {
                        activity.finish();
                    }
                }
                // Runs after finish and starts from the application context, so it does not depend
                // on the page that was just finished.
                startPackageIntent();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        // Not cancelable, so back press or an outside touch cannot close the dialog; the user must
        // pick a button, and one of the click handlers always runs.
        builder.setCancelable(false);
        builder.show();
    }

    public static Application getApplication() {
        // Every helper here that calls getApplication goes through this cast, which throws
        // ClassCastException if the application context is not an Application.
        return (Application) ConfigHolder.get().getContext().getApplicationContext();
    }

    public static Context getContext() {
        return getApplication();
    }

    /** Opens the system share sheet with this title and link. */
    public static void shareText(String title, String url) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, url);
        // The title serves as both the subject extra and the chooser title, and the chooser makes
        // the user pick a target on each share.
        Intent chooser = Intent.createChooser(send, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplication().startActivity(chooser);
    }

    public static Context getAppContext() {
        return getApplication();
    }


    /**
     * Maps package name to label for installed non-system packages, leaving out any whose label
     * equals its package name; a null context yields an empty map.
     */
    public static Map<String, String> getNonSystemAppLabels(Context context) {
        Map<String, String> appNameMap = new HashMap<>();
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                    String packageStr = packageInfo.packageName;
                    CharSequence name = pm.getApplicationLabel(packages.get(i).applicationInfo);
                    if (!name.equals(packageStr)) {
                        appNameMap.put(packageStr, String.valueOf(name));
                    }
                }
            }
        }
        return appNameMap;
    }


    /**
     * @param fileLink 文件路径
     * @param context  上下文
     */
    public static void openFile(String fileLink, Context context) {
        // new File throws NullPointerException on a null fileLink. The intent and the file go to
        // IntentUriHelper, and the activity is started through AppUtils3.startActivitySafely, not
        // directly.
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(fileLink);
        IntentUriHelper.setDataFromFile(context, intent, StringDecoder.decode(new byte[]{}, new byte[]{}), file, false);
        AppUtils3.startActivitySafely(context, intent);
    }

    /**
     * Positive calls again(true) and negative calls again(false). This dialog keeps AlertDialog's
     * default cancelable setting, so closing it by back press calls neither.
     */
    public static void showRationaleDialog(Activity activity, String msg, final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
        new AlertDialog.Builder(activity)
                .setTitle(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .setMessage(msg)
                .setPositiveButton(StringDecoder.decode(new byte[]{}, new byte[]{}), new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        shouldRequest.again(true);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setNegativeButton(StringDecoder.decode(new byte[]{}, new byte[]{}), new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        shouldRequest.again(false);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .show();
    }

    /**
     * 获取本地保存的id，没有时生成并保存
     *
     * @return
     */
    public static String getOrCreateUniqueId() {
        // A missing or empty stored id makes a new one, which is put under the same key and
        // committed, so later calls return that id.
        PreferenceStore mPrefs = PreferenceStore.openConfigStore(getApplication());
        String idStr = mPrefs.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        if (TextUtils.isEmpty(idStr)) {
            idStr = generateRandomId();
            mPrefs.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), idStr);
            mPrefs.commitPending();
        }
        return idStr;
    }

    /**
     * 生成随机id
     *
     * @return
     */
    private static String generateRandomId() {
        // Current time in milliseconds followed by five random digits 0-9; e.g. time 1234567890123
        // with digits 4, 0, 7, 1, 9 gives "123456789012340719", 18 characters.
        StringBuilder sb = new StringBuilder();
        sb.append(String.valueOf(System.currentTimeMillis()));
        Random r = new Random();
        for (int i = 0; i < 5; i++) {
            sb.append(r.nextInt(10));
        }
        return sb.toString();
    }


    public static boolean isPermissionGrantedAgain() {
        return checkPermission(getApplication(), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }


    public static boolean checkPermission(Context context, String permission) {
        // Only while isScopedStorage holds, a matched permission selects one of four
        // StorageKeyValue lookups. The stored state answers true or false when it equals one of
        // two fixed strings, and any other state falls through to the final check.
        if (DebugConfig.isScopedStorage()) {
            // 先按 hashCode 再按内容匹配
            int index = -1;
            // equals confirms each hash case, since different strings can share a hash code; only
            // a confirmed match sets the index that picks the storage key below.
            switch (permission.hashCode()) {
                case -973170826:
                    if (permission.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 0;
                    }
                    break;
                case -69877540:
                    if (permission.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 3;
                    }
                    break;
                case 1855462465:
                    if (permission.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 2;
                    }
                    break;
                case 2049668591:
                    if (permission.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 1;
                    }
                    break;
                default:
                    break;
            }
            String state;
            switch (index) {
                case 0:
                    state = StorageKeyValue.getInstance().get(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    break;
                case 1:
                    state = StorageKeyValue.getInstance().get(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    break;
                case 2:
                    state = StorageKeyValue.getInstance().get(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    break;
                case 3:
                    state = StorageKeyValue.getInstance().get(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    break;
                default:
                    state = "";
                    break;
            }
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(state)) {
                return true;
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(state)) {
                return false;
            }
        }
        // Reached when scoped storage is off or the stored state matched neither fixed string.
        return AppUtils3.isPackageInstalled(context, permission);
    }

    public static void startChooser(String secondExtra, String firstExtra) {
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), firstExtra);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), secondExtra);
        intent.setType(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // A null chooser title lets the system show its default title.
        Intent chooserIntent = Intent.createChooser(intent, null);
        // 从 Application 启动需要新任务栈
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplication().startActivity(chooserIntent);
    }
}
