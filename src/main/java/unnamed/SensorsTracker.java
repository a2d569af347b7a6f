/*
 * Wraps the Sensors Analytics SDK. init picks a server URL by region, starts the SDK, registers
 * super properties that are attached to later events, then reports the device profile and the
 * install event. The other methods reach the started SDK through sharedInstance(). Every profile
 * write goes through sendProfile, which adds a timestamp and chooses between set-once and
 * overwrite.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsTracker {
    /**
     * The event is tracked before the debug block, so building the debug log object never changes
     * what is sent, and a JSONException there is swallowed.
     */
    public static void trackEvent(String eventName, JSONObject jsonObject) {
        SensorsDataAPI.sharedInstance().track(eventName, jsonObject);

        if (DebugConfig.isDebug()) {
            try {
                JSONObject logObject = new JSONObject();
                logObject.put(StringDecoder.decode(new byte[] {}, new byte[] {}), eventName);
                logObject.put(StringDecoder.decode(new byte[] {}, new byte[] {}), jsonObject);

                StringDecoder.decode(new byte[] {}, new byte[] {});
                JsonUtils.formatJson(logObject.toString());
            } catch (JSONException err) {
            }
        }
    }

    /**
     * Sends two profile updates: a set-once group with product id, product name, raw channel,
     * chosen channel id and flavor, then an overwrite group with version code and a flag value.
     */
    public static void reportDeviceProfile(Context context) {
        String stringBuilder =
            ComponentManager.Companion.getInstance()
                .getAppProvider()
                .getChannelId();

        String channel =
            ChannelReader.getChannel(context);

        // TextUtils.isEmpty is true for null or "", so when the provider returns "" the channel
        // from ChannelReader is used instead; a non-empty provider id always wins.
        String finalChannelId = TextUtils.isEmpty(stringBuilder)
            ? channel
            : stringBuilder;

        try {
            JSONObject profileJson = new JSONObject();
            profileJson.put(StringDecoder.decode(new byte[] {}, new byte[] {}), AppConfig.PRODUCT_ID);
            profileJson.put(StringDecoder.decode(new byte[] {}, new byte[] {}), AppConfig.PRODUCT_NAME);
            profileJson.put(StringDecoder.decode(new byte[] {}, new byte[] {}), channel);
            profileJson.put(StringDecoder.decode(new byte[] {}, new byte[] {}),
                finalChannelId);
            profileJson.put(StringDecoder.decode(new byte[] {}, new byte[] {}), AppConfig.APP_FLAVOR);
            sendProfile(profileJson, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Kept in its own try block so a JSON failure in the first group does not stop the second
        // from being sent.
        try {
            JSONObject profileJson = new JSONObject();
            profileJson.put(StringDecoder.decode(new byte[] {}, new byte[] {}),
                AppUtils3.getVersionCode(context, context.getPackageName()));
            profileJson.put(StringDecoder.decode(new byte[] {}, new byte[] {}),
                ReflectionFlags.isFlagEnabled());
            // Sent with profileSet so these values are overwritten on each call, letting the
            // version code follow app upgrades.
            sendProfile(profileJson, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The device id is written with set-once, so a later call with another id does not replace the
     * first stored value.
     */
    public static void setProfileOnce(String deviceId) {
        try {
            JSONObject profileJson = new JSONObject();
            profileJson.put(StringDecoder.decode(new byte[] {}, new byte[] {}), deviceId);
            sendProfile(profileJson, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null WebView is ignored.
     */
    public static void enableWebViewTracking(WebView webView) {
        if (webView != null) {
            SensorsDataAPI.sharedInstance().showUpWebView(webView, true, true);
        }
    }

    /*只是为了设置用户的 profile **/
    public static void sendProfile(JSONObject profileJson, boolean isOnce) {
        // Null input returns without sending. The timestamp is put into the caller's object, so
        // the caller's JSONObject is changed as well.
        if (profileJson == null) {
            return;
        }
        try {
            profileJson.put(StringDecoder.decode(new byte[] {}, new byte[] {}), DateUtils.formatNowDefault());
            if (isOnce) {
                SensorsDataAPI.sharedInstance().profileSetOnce(profileJson);
            } else {
                SensorsDataAPI.sharedInstance().profileSet(profileJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when PRODUCT_ID equals one of two decoded constants.
     */
    private static boolean isTestChannel() {
        String productId = AppConfig.PRODUCT_ID;
        return productId.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))
            || productId.equals(StringDecoder.decode(new byte[] {}, new byte[] {}));
    }

    public static void trackInstall() {
        SensorsDataAPI.sharedInstance().trackInstallation(StringDecoder.decode(new byte[] {}, new byte[] {}));
    }

    /**
     * 初始化第三方SDK
     *
     * @param application
     */
    public static void init(Application application) {
        // The region decides the endpoint: any code other than AppConfig.DEFAULT_REGION selects
        // the first URL, the default region selects the second.
        String countryCode = DeviceInfoUtils.getRegionCode(DebugConfig.isDebug());
        String SERVER_URL;
        if (!AppConfig.DEFAULT_REGION.equals(countryCode)) {
            SERVER_URL = StringDecoder.decode(new byte[] {}, new byte[] {});
        } else {
            SERVER_URL = StringDecoder.decode(new byte[] {}, new byte[] {});
        }
        SAConfigOptions options = new SAConfigOptions(SERVER_URL);
        options.setAutoTrackEventType(3)
            .enableLog(DebugConfig.isDebug());

        // Collection is disabled while the preference reports no option set, so the SDK starts
        // without gathering data.
        if (!AppPreferences.getInstance().isOptionSet()) {
            options.disableDataCollect();
        }
        // 初始化 SDK
        SensorsDataAPI.startWithConfigOptions(application, options);

        // Registered after the SDK has started; any exception here is swallowed so that the
        // profile report and install tracking below still run.
        try {
            JSONObject dynamicSuperProperties = new JSONObject();
            dynamicSuperProperties.put(StringDecoder.decode(new byte[] {}, new byte[] {}),
                AppConfig.PRODUCT_ID);
            dynamicSuperProperties.put(StringDecoder.decode(new byte[] {}, new byte[] {}),
                ChannelReader.getChannel(application));
            // 上传当前版本号
            dynamicSuperProperties.put(StringDecoder.decode(new byte[] {}, new byte[] {}),
                AppUtils3.getVersionCode(application, application.getPackageName()));
            dynamicSuperProperties.put(StringDecoder.decode(new byte[] {}, new byte[] {}), AppConfig.APP_FLAVOR);
            dynamicSuperProperties.put(StringDecoder.decode(new byte[] {}, new byte[] {}), Build.VERSION.SDK_INT);
            SensorsDataAPI.sharedInstance().registerSuperProperties(dynamicSuperProperties);
        } catch (Exception e) {
        }
        // Runs after startWithConfigOptions because both calls use the started shared instance.
        reportDeviceProfile(application);
        trackInstall();
    }

    public static void preload() {
    }
}
