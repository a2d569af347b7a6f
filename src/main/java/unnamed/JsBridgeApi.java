/*
 * Static helpers read request fields from org.json JSONObjects and answer either with a returned
 * JSON string or through a dsbridge CompletionHandler. They cover device state (network type,
 * toast, vibration, permission check, window measurement), ARouter navigation, a loading dialog,
 * payload encoding, MmkvHelper storage calls, and downloads queued on the TaskScheduler singleton.
 * The class keeps no fields, so the caller holds any state: the dialog returned by
 * showLoadingDialog is what it later passes back to showLoadingDialog or to dismissLoadingDialog.
 * Download handlers get progress updates before one final completion, while filterExistingFiles
 * answers from a background thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;
import com.syvetor.basis.base.dialog.LoadingV2Dialog;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.net.download.update.NotificationInstallCreator;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public final class JsBridgeApi {

    /**
     * Measures the activity's window in pixels through ActivityWindowHelper, then converts that
     * value to dp with rounding through DisplayAdapter.
     */
    public static double getActivityDensity(Activity activity) {
        return DisplayAdapter.pxToDpRounded(ActivityWindowHelper.measurePixels(activity));
    }

    /**
     * 获取当前app的网络连接类型
     */
    public static String getNetworkType() {
        // Holds this initial label when the device is connected but the active network is missing
        // or unavailable, or when it is mobile with no Ethernet link.
        String netType = i1ilill.li1llI1ll(new byte[]{}, new byte[]{});
        if (NetworkUtils.isConnected()) {
            // Checked before the active network, so a connected or connecting Ethernet link wins
            // even when Wi-Fi or mobile data is active.
            if (isMobileNetworkConnected()) {
                netType = i1ilill.li1llI1ll(new byte[]{}, new byte[]{});
            } else {
                NetworkInfo networkInfo = getActiveNetwork();
                if (networkInfo != null && networkInfo.isAvailable()) {
                    // Types 1 and 0 are the ConnectivityManager constants TYPE_WIFI and
                    // TYPE_MOBILE; any other type falls to the final else.
                    if (networkInfo.getType() == 1) {
                        netType = i1ilill.li1llI1ll(new byte[]{}, new byte[]{});
                    } else if (networkInfo.getType() == 0) {
                        // The subtypes are TelephonyManager network-type codes, and each case
                        // group picks one label. For example, 13 (LTE) and 18 (IWLAN) share a
                        // label, and 20 (NR) has one of its own.
                        switch (networkInfo.getSubtype()) {
                            case 1:
                            case 2:
                            case 4:
                            case 7:
                            case 11:
                            case 16:
                                netType = i1ilill.li1llI1ll(new byte[]{}, new byte[]{});
                                break;
                            case 3:
                            case 5:
                            case 6:
                            case 8:
                            case 9:
                            case 10:
                            case 12:
                            case 14:
                            case 15:
                            case 17:
                                netType = i1ilill.li1llI1ll(new byte[]{}, new byte[]{});
                                break;
                            case 13:
                            case 18:
                                netType = i1ilill.li1llI1ll(new byte[]{}, new byte[]{});
                                break;
                            case 20:
                                netType = i1ilill.li1llI1ll(new byte[]{}, new byte[]{});
                                break;
                            default:
                                // Unlisted codes fall back to a case-insensitive match of the
                                // subtype name against three constant names, and any match gets
                                // the first label.
                                String subtypeName = networkInfo.getSubtypeName();
                                if (subtypeName.equalsIgnoreCase(i1ilill.li1llI1ll(new byte[]{}, new byte[]{})) || subtypeName.equalsIgnoreCase(i1ilill.li1llI1ll(new byte[]{}, new byte[]{})) || subtypeName.equalsIgnoreCase(i1ilill.li1llI1ll(new byte[]{}, new byte[]{}))) {
                                    netType = i1ilill.li1llI1ll(new byte[]{}, new byte[]{});
                                    break;
                                } else {
                                    netType = i1ilill.li1llI1ll(new byte[]{}, new byte[]{});
                                    break;
                                }
                        }
                    } else {
                        netType = i1ilill.li1llI1ll(new byte[]{}, new byte[]{});
                    }
                }
            }
        } else {
            // Disconnected devices report an empty string rather than the initial label.
            netType = "";
        }
        // The label goes back wrapped in a one-key JSON object string, not as a bare string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(i1ilill.li1llI1ll(new byte[]{}, new byte[]{}), netType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 展示Toast
     *
     * @param param 要展示的文字
     */
    public static void showToast(JSONObject param) {
        // Returns silently on a null param or an empty text, so no toast is shown.
        if (param == null) return;

        String toastText = param.optString(i1ilill.li1llI1ll(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(toastText)) return;

        // Posted to the main thread because a Toast must be created and shown on a thread with a
        // Looper, and bridge calls may come from elsewhere.
        MainThreadRunner.runOnMainThread(() -> ToastHelper.makeText(AppUtils.getApplication(), toastText, Toast.LENGTH_SHORT).show());
    }

    /**
     * Stamps the current time into params itself, so the caller's object is changed as well.
     */
    public static String encodeTimestampedPayload(JSONObject params) {
        try {
            params.put(i1ilill.li1llI1ll(new byte[]{}, new byte[]{}), System.currentTimeMillis());
            //对要发送的数据进行打包压缩
            byte[] dataCompress = ByteCompressor.compress(params.toString().getBytes(), 3);
            //对要发送的数据进行base64加密
            byte[] base64Data = Base64.encode(dataCompress, Base64.NO_WRAP);
            // Base64.NO_WRAP keeps the output on one line. An input of any size gives compressed
            // bytes at level 3, which are then Base64 text.
            return new String(base64Data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception. The fallback is uncompressed JSON, and it still carries
        // the timestamp when the put has already succeeded.
        return params.toString();
    }

    public static void dismissLoadingDialog(LoadingV2Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 震动
     *
     * @param param 震动参数,默认持续500毫秒
     */
    public static void vibrate(JSONObject param) {
        // Uses 500 ms when the duration key is absent or not numeric.
        int duration = param.optInt(i1ilill.li1llI1ll(new byte[]{}, new byte[]{}), 500);
        Vibrator vibrator = (Vibrator) AppUtils.getApplication().getSystemService(i1ilill.li1llI1ll(new byte[]{}, new byte[]{}));
        // Does nothing on hardware with no vibrator.
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(duration);
        }
    }

    /**
     * 外部链接打开
     *
     * @param params  参数
     * @param handler 完成的回调
     */
    public static void isUriOpenable(Context context, JSONObject params, CompletionHandler<String> handler) {
        String url = params.optString(i1ilill.li1llI1ll(new byte[]{}, new byte[]{}));
        JSONObject result = new JSONObject();
        try {
            // The boolean returned by IntentUtils2.openUri decides the value stored under the
            // result key, and the handler is completed once either way.
            if (IntentUtils2.openUri(context, url)) {
                result.put(i1ilill.li1llI1ll(new byte[]{}, new byte[]{}), true);
            } else {
                result.put(i1ilill.li1llI1ll(new byte[]{}, new byte[]{}), false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        handler.complete(result.toString());
    }

    public static boolean isMobileNetworkConnected() {
        ConnectivityManager conn = (ConnectivityManager) Utils.getApp().getSystemService(i1ilill.li1llI1ll(new byte[]{}, new byte[]{}));
        if (conn == null) {
            // Each missing piece, whether the service, the Ethernet NetworkInfo or its state,
            // counts as not connected.
            return false;
        }
        NetworkInfo mobile = conn.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        if (mobile == null) {
            return false;
        }
        NetworkInfo.State mobileNetwork = mobile.getState();
        if (mobileNetwork == null) {
            return false;
        }
        // CONNECTING counts as connected, so a link still coming up already affects
        // getNetworkType.
        return mobileNetwork == NetworkInfo.State.CONNECTED || mobileNetwork == NetworkInfo.State.CONNECTING;
    }

    /**
     * 开启后台更新服务
     *
     * @param param 更新的参数
     */
    public static void startUpdateDownload(JSONObject param) {

        boolean isIntercept = param.optBoolean(i1ilill.li1llI1ll(new byte[]{}, new byte[]{}), false);
        String downloadUrl = param.optString(i1ilill.li1llI1ll(new byte[]{}, new byte[]{}), "");
        // Without a name, the current time in milliseconds becomes the display name, so repeated
        // calls get distinct names.
        String displayName = param.optString(i1ilill.li1llI1ll(new byte[]{}, new byte[]{}), String.valueOf(System.currentTimeMillis()));
        CacheKey cacheKey = new CacheKey();
        cacheKey.setIntercept(isIntercept);
        cacheKey.setUrl(downloadUrl);
        cacheKey.setDisplayName(displayName);

        TaskBuilder taskBuilder = TaskBuilder.create();
        taskBuilder.setStorageStrategy(new DownloadStartCallback());
        // When the intercept flag is set, no DownloadNotifier listener is attached, but the
        // storage strategy, install creator and file checker are still set.
        if (!isIntercept) {
            taskBuilder.setDownloadListener(new DownloadNotifier());
        }
        taskBuilder.setInstallCreator(new NotificationInstallCreator());
        taskBuilder.setFileChecker(new FileExistenceTask());
        // The key and the builder are handed to the shared scheduler; this method returns at once
        // and reports nothing back.
        TaskScheduler.getInstance().enqueue(cacheKey, taskBuilder);
    }

    public static void navigateByRoute(JSONObject param, NavCallback callback) {
        if (param == null) return;

        String route = param.optString(i1ilill.li1llI1ll(new byte[]{}, new byte[]{}));
        boolean isIntercept = param.optBoolean(i1ilill.li1llI1ll(new byte[]{}, new byte[]{}));
        // Returns without navigating when param is null or the route is empty.
        if (TextUtils.isEmpty(route)) return;

        try {
            Postcard postcard = ARouter.getInstance().build(Uri.parse(route));
            if (isIntercept) {
                // With a null context ARouter falls back to its own context, and the callback
                // receives the navigation outcome. Without the flag, navigation gives no callback.
                postcard.navigation(null, callback);
            } else {
                postcard.navigation();
            }
        } catch (Exception e) {
            // Navigation exceptions are only printed, so callers get no failure signal.
            e.printStackTrace();
        }
    }

    /**
     * 获取登录信息
     *
     * @return 用户信息
     */
    public static String getUserInfoJson() {
        // Serializes the user service's current user object to JSON with fastjson.
        return JSON.toJSONString(ComponentManager.Companion.getInstance().getUserService().getUserInfo());
    }

    public static boolean canOpenScheme(JSONObject param) {
        if (param == null) return false;

        String permission = param.optString(i1ilill.li1llI1ll(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(permission)) return false;

        // Returns false for a null param or an empty permission name; otherwise it returns
        // AppUtils.checkPermission's answer for that name.
        return AppUtils.checkPermission(AppUtils.getApplication(), permission);
    }

    public static void clearComponentData(Context context, CompletionHandler<String> handler) {
        ComponentManager.Companion.getInstance().getDataService().clearData(context, () -> {
            // Completes with an empty JSON object once the data service reports that clearing is
            // done.
            handler.complete(new JSONObject().toString());
        });
    }

    public static String buildRequestToken(JSONObject param) {
        // Passes param through to MmkvHelper.readValue and returns its result unchanged.
        return MmkvHelper.readValue(param);
    }

    public static void storeRequestData(JSONObject param) {
        // Passes param to MmkvHelper.removeValue.
        MmkvHelper.removeValue(param);
    }

    public static void filterExistingFiles(JSONObject param, CompletionHandler<String> callback) {
        JSONArray dataArr = param.optJSONArray(i1ilill.li1llI1ll(new byte[]{}, new byte[]{}));
        // A missing array returns without calling the callback.
        if (dataArr == null) return;
        // The length is read here, before the background task starts; the loop inside uses this
        // count.
        final int length = dataArr.length();
        // Directory listing and APK checks run on BackgroundExecutor, so the callback is completed
        // off the calling thread.
        BackgroundExecutor.getInstance().execute(() -> {
            try {
                JSONArray filterdArr = new JSONArray();
                for (int i = 0; i < length; i++) {
                    JSONObject dataObj = dataArr.getJSONObject(i);
                    String url = dataObj.optString(i1ilill.li1llI1ll(new byte[]{}, new byte[]{}), "");
                    // The display name defaults to the URL, and it is the name whose temp-file
                    // form is looked up on disk.
                    String displayName = dataObj.optString(i1ilill.li1llI1ll(new byte[]{}, new byte[]{}), url);
                    String storePath = dataObj.optString(i1ilill.li1llI1ll(new byte[]{}, new byte[]{}), i1ilill.li1llI1ll(new byte[]{}, new byte[]{}));
                    File storeFolder = DiskCacheStrategy2.getCacheDirectory(storePath);
                    // listFiles returns null when the folder is missing or not a directory; that
                    // entry is then skipped.
                    File[] files = storeFolder.listFiles();
                    if (files != null) {
                        for (File f : files) {
                            final String fileName = f.getName();
                            // A directory with a matching name is ignored and the scan goes on.
                            // The first matching regular file ends the scan whether or not it
                            // passes the APK check.
                            if (fileName.equals(DiskCacheStrategy2.getTempNameForKey(displayName))) {
                                if (!f.isDirectory()) {
                                    if (AppUtils3.isApkValid(AppUtils.getApplication(), f.getAbsolutePath()))
                                        filterdArr.put(dataObj);
                                    break;
                                }
                            }
                        }
                    }
                }
                JSONObject resultObj = new JSONObject();
                resultObj.put(i1ilill.li1llI1ll(new byte[]{}, new byte[]{}), filterdArr);
                callback.complete(resultObj.toString());
            } catch (Exception e) {
                // Any exception, such as an element that is not an object, drops the whole result,
                // and the callback is never completed.
                e.printStackTrace();
            }
        });
    }

    public static NetworkInfo getActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) Utils.getApp().getSystemService(i1ilill.li1llI1ll(new byte[]{}, new byte[]{}));

        // Returns null when the connectivity service is unavailable, which getNetworkType treats
        // like an unavailable network.
        if (cm == null) return null;
        return cm.getActiveNetworkInfo();
    }

    public static boolean isRequestValid(JSONObject requestData) {
        // Returns whatever MmkvHelper.saveValue reports for requestData.
        return MmkvHelper.saveValue(requestData);
    }

    /**
     * 通用的下载方案
     *
     * @param param   下载参数
     * @param handler 完成的回调
     */
    public static void downloadFile(JSONObject param, CompletionHandler<String> handler) {
        final String url = param.optString(i1ilill.li1llI1ll(new byte[]{}, new byte[]{}), "");
        String displayName = param.optString(i1ilill.li1llI1ll(new byte[]{}, new byte[]{}), url);
        String storePath = param.optString(i1ilill.li1llI1ll(new byte[]{}, new byte[]{}), i1ilill.li1llI1ll(new byte[]{}, new byte[]{}));
        // An empty URL returns without completing the handler.
        if (TextUtils.isEmpty(url)) return;

        CacheKey cacheKey = new CacheKey();
        cacheKey.setIntercept(false);
        cacheKey.setUrl(url);
        cacheKey.setDisplayName(displayName);

        TaskBuilder taskBuilder = TaskBuilder.create();
        // The storage strategy is built from storePath, and filterExistingFiles also derives its
        // folder from storePath through DiskCacheStrategy2.
        taskBuilder.setStorageStrategy(new DiskCacheStrategy2(storePath));
        taskBuilder.setFileChecker(new FileExistenceTask());
        // The status field runs 0 (start) and 1 (progress) through setProgressData, which keeps
        // the dsbridge call open, then -1 (error) or 2 (done) through complete, which ends it.
        taskBuilder.setDownloadListener(new DownloadHandler(new DownloadCallback() {
            @Override
            public void onDownloadStart() {
                JSONObject dataObj = new JSONObject();
                try {
                    dataObj.put(i1ilill.li1llI1ll(new byte[]{}, new byte[]{}), 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handler.setProgressData(dataObj.toString());
            }

            @Override
            public void onDownloadProgress(long current, long total) {
                JSONObject dataObj = new JSONObject();
                // For example, 512 of 2048 gives 0.25, and 25.0 is formatted with the pattern
                // before the suffix is added. With a total of 0 and a positive current, the result
                // is infinite and takes the first branch.
                double progress = (double) current / total;
                // Ratios above 1.0 get a fixed text instead of a percentage over 100.
                String progressText = progress > 1.0
                        ? i1ilill.li1llI1ll(new byte[]{}, new byte[]{})
                        : String.format(i1ilill.li1llI1ll(new byte[]{}, new byte[]{}), progress * 100.0) + i1ilill.li1llI1ll(new byte[]{}, new byte[]{});
                try {
                    dataObj.put(i1ilill.li1llI1ll(new byte[]{}, new byte[]{}), current);
                    dataObj.put(i1ilill.li1llI1ll(new byte[]{}, new byte[]{}), total);
                    dataObj.put(i1ilill.li1llI1ll(new byte[]{}, new byte[]{}), progressText);
                    dataObj.put(i1ilill.li1llI1ll(new byte[]{}, new byte[]{}), 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handler.setProgressData(dataObj.toString());
            }

            @Override
            public void onDownloadError(Throwable error) {
                JSONObject dataObj = new JSONObject();
                try {
                    dataObj.put(i1ilill.li1llI1ll(new byte[]{}, new byte[]{}), -1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handler.complete(dataObj.toString());
            }

            @Override
            public void onDownloadComplete(File f) {
                JSONObject dataObj = new JSONObject();
                try {
                    dataObj.put(i1ilill.li1llI1ll(new byte[]{}, new byte[]{}), 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handler.complete(dataObj.toString());
            }
        }));
        TaskScheduler.getInstance().enqueue(cacheKey, taskBuilder);
    }

    /**
     * 系统的Loading框
     *
     * @param param Loading参数
     * @return LoadingDialog
     */
    public static LoadingV2Dialog showLoadingDialog(Context context, LoadingV2Dialog dialog, JSONObject param) {
        // A dialog passed in is reused. Otherwise one is created for the context's Activity, or
        // for the top of ActivityStack.
        if (dialog == null) {
            Activity activity = ActivityUtils.getActivityByContext(context);
            if (activity == null) {
                //没有目标Activity的话,使用当前最新的Activity
                activity = ActivityStack.getInstance().getTopActivity();
            }
            // With no Activity found, nothing is shown and null is returned.
            if (activity != null) {
                dialog = new LoadingV2Dialog(activity);
            }
        }
        if (dialog != null) {
            // Without a param, the dialog is shown as it is, keeping any image and cancelable
            // settings it already had.
            if (param != null) {
                String url = param.optString(i1ilill.li1llI1ll(new byte[]{}, new byte[]{}), "");
                boolean intercept = param.optBoolean(i1ilill.li1llI1ll(new byte[]{}, new byte[]{}), false);
                dialog.setImageUrl(url);
                // The intercept flag, false by default, decides whether the user can cancel the
                // dialog.
                dialog.setCancelable(intercept);
            }
            dialog.show();
        }
        // The caller keeps this dialog so that it can reuse it here later or close it with
        // dismissLoadingDialog.
        return dialog;
    }
}
