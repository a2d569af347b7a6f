/*
 * Wraps ARouter navigation: a fragment by path, an activity by URI with or without a transition,
 * and one fixed route with parameters. Failures take two paths. A route that cannot be found
 * reaches onLost, which calls onRouteLost and then trackLostRoute to send an analytics event in
 * non-debug builds. An exception thrown while building or navigating is printed and shown as a
 * toast on the main thread, with the exception message in debug builds and a fixed text otherwise.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteNavigator {

    /**
     * navigation() returns Object, so the cast throws ClassCastException if the path resolves to
     * something that is not a Fragment.
     */
    public static Fragment getFragment(String pagePath) {
        return (Fragment) ARouter.getInstance().build(pagePath).navigation();
    }

    /**
     * 交互式Uri跳转(带动画)
     *
     * @param uri        需要跳转的Uri
     * @param activity   上下文
     * @param enterAnim  进入动画
     * @param exitAnim   退出动画
     */
    public static void navigateWithTransition(String uri, final Activity activity, int enterAnim, int exitAnim) {
        ScopedStorageChecker.isDebug();
        // Null or empty input returns without navigating, reporting or showing a toast.
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        try {
            ARouter
                    .getInstance()
                    .build(Uri.parse(uri))
                    .withTransition(enterAnim, exitAnim)
                    .navigation(activity, new NavCallback() {
                        @Override
                        public void onLost(Postcard postcard) {
                            super.onLost(postcard);
                            // Sends the lost route to the shared reporting path.
                            onRouteLost(postcard);
                        }

                        @Override
                        public void onArrival(Postcard postcard) {
                        }
                    });
        } catch (final Exception e) {
            e.printStackTrace();
            // The application context is captured so the posted toast does not rely on the
            // activity still being alive when it runs.
            final Context context = activity.getApplicationContext();
            if (ScopedStorageChecker.isDebug()) {
                // Toasts are posted to the main thread because the catch block may run on whatever
                // thread called navigation.
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils2.show(context, e.getMessage());
                    }
                });
            } else {
                // 非调试模式只提示通用文案
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils2.show(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                });
            }
        }
    }

    /**
     * 如果跳转失败，上报失败数据
     */
    private static void trackLostRoute(Postcard postcard) {
        // Reporting needs the postcard's URI, so a postcard built from a plain path and not a URI
        // is not reported.
        Uri uri = postcard.getUri();
        if (!ScopedStorageChecker.isDebug() && uri != null) {
            try {
                JSONObject properties = new JSONObject();
                properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), uri.toString());
                properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                SensorsDataAPI.sharedInstance().track(StringDecoder.decode(new byte[]{}, new byte[]{}), properties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 带参跳转
     */
    public static void navigateWithParams(String params, String destination) {
        // No callback is passed, so a lost route here is not tracked, and any exception reaches
        // the caller rather than becoming a toast.
        ARouter
                .getInstance()
                .build(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .withString(StringDecoder.decode(new byte[]{}, new byte[]{}), destination)
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true)
                .withString(StringDecoder.decode(new byte[]{}, new byte[]{}), params).navigation();
    }

    /**
     * Same flow as navigateWithTransition, but with no animation. The caller's context is used for
     * the toast directly, so it must still be valid when the posted runnable runs.
     */
    public static void navigateUri(String uri, final Context context) {
        ScopedStorageChecker.isDebug();
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        try {
            ARouter
                    .getInstance()
                    .build(Uri.parse(uri))
                    .navigation(context, new NavCallback() {
                        @Override
                        public void onLost(Postcard postcard) {
                            super.onLost(postcard);
                            onRouteLost(postcard);
                        }

                        @Override
                        public void onArrival(Postcard postcard) {
                        }
                    });
        } catch (final Exception e) {
            e.printStackTrace();
            if (ScopedStorageChecker.isDebug()) {
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils2.show(context, e.getMessage());
                    }
                });
            } else {
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils2.show(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                });
            }
        }
    }

    /**
     * Public so that callers other than the two callbacks can report through the same path.
     */
    public static void onRouteLost(Postcard postcard) {
        trackLostRoute(postcard);
    }

}
