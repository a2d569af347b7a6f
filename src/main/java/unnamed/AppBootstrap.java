/*
 * Drives app startup in three stages on one process-wide instance. onAppCreate sets up storage,
 * Umeng pre-initialization, logging and lifecycle callbacks. init(AdParams) stores the ad launch
 * config, starts Sensors tracking, pre-initializes the ad and tracking components and registers
 * SDK version properties. If privacy was already accepted, init also runs the full open-app
 * reporting; otherwise start() runs it later. init must run before start, because the reporting
 * path writes to launchConfig.
 */
package unnamed;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.MetaDataUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.main.MainActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.UMCrash;
import com.umeng.umcrash.UMCrashCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App 启动管理类。
 * <p>
 * 负责应用首次启动时的完整初始化流水线，包括友盟统计、崩溃收集、
 * 神策数据分析、组件初始化等。
 */
public class AppBootstrap {

    /**
     * Captured once in the constructor, so AppUtils.getApplication() must already return the
     * Application when this class is first loaded.
     */
    private final Application appContext;
    private AdParams launchConfig;
    /**
     * Static and shared by init and start: init sets it only when privacy is accepted, and start
     * skips its reporting once it is set.
     */
    private static boolean initialized = false;
    /**
     * Copies the Holder's instance during class initialization, so both getInstance methods return
     * the same object.
     */
    private static final AppBootstrap INSTANCE = Holder.getInstance();

    /**
     * 单例持有者。
     */
    public static class Holder {
        private static final AppBootstrap INSTANCE = new AppBootstrap();

        private Holder() {
        }

        public static AppBootstrap getInstance() {
            return INSTANCE;
        }
    }

    private AppBootstrap() {
        appContext = AppUtils.getApplication();
    }

    /**
     * 初始化友盟统计 SDK。
     */
    private void initUmeng() {
        UMConfigure.setLogEnabled(DebugConfig.isEnabled());
        // The Umeng key is read from the app's manifest metadata; the same key and channel are
        // passed again to UMConfigure.init in initCrashReport.
        String key = MetaDataUtils.getMetaDataInApp(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // String.valueOf turns a null channel into the text "null" instead of passing null to the
        // SDK.
        String channel = String.valueOf(ChannelReader.getChannel(appContext));
        UMConfigure.preInit(appContext, key, channel);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * 上报应用打开事件。
     * <p>
     * 包括：启动打点、崩溃上报、用户设备打点。
     */
    private void reportAppOpen() {

        trackLaunch();

        initCrashReport();

        // The active report needs both a non-empty user id and a date that has not expired;
        // openApp below is reported either way.
        if (!TextUtils.isEmpty(ComponentManager.Companion.getInstance().
                getAppProvider().getUserId()) && !AppPreferences.getInstance().isDateExpired()) {
            ComponentManager.Companion.getInstance().getStatProvider().reportActive();
        }

        ComponentManager.Companion.getInstance().getStatProvider().openApp();

        ComponentManager.Companion.getInstance().getUserProvider().refresh();

        String deviceId = DeviceInfoUtils.getDeviceIdentity(AppUtils.getApplication());
        SensorsDataAPI.sharedInstance().identify(AppConstants6.CONFIG_VALUE_44 + StringDecoder.decode(new byte[]{}, new byte[]{}) + deviceId);

        // Any exception while building or sending the profile is swallowed, so the tool provider
        // below is still initialized.
        try {
            JSONObject profile = new JSONObject();
            if (!TextUtils.isEmpty(deviceId)) {
                // Guarded by the emptiness check, since charAt(length - 1) would throw on an empty
                // id. For example, "ab3F" gives lastChar 'f'.
                char lastChar = Character.toLowerCase(deviceId.charAt(deviceId.length() - 1));
                int firstCheck = CheckDigitUtils.charToCheckDigit(lastChar);
                int doubleCheck = CheckDigitUtils.computeTripleCheck(deviceId);
                profile.put(StringDecoder.decode(new byte[]{}, new byte[]{}), lastChar);
                profile.put(StringDecoder.decode(new byte[]{}, new byte[]{}), firstCheck);
                profile.put(StringDecoder.decode(new byte[]{}, new byte[]{}), doubleCheck);
            }
            // The manufacturer is sent even when the device id is empty; the check-digit fields
            // are then left out.
            profile.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.MANUFACTURER);
            SensorsTracker.sendProfile(profile, true);
        } catch (Exception ignored) {
        }

        ComponentManager.Companion.getInstance().getToolProvider().init(appContext);
    }

    /**
     * 初始化日志配置。
     */
    private void initAnalyticsConfig() {
        LogConfigBuilder logConfig = LogConfigBuilder.builder()
                .setDebug(false)
                .setLevel(0)
                .setLogLevel(7)
                .setTag(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .build();
        // The override ignores the level and tag, so whether anything prints depends only on
        // DebugConfig.isEnabled() at each call.
        Logger.init(new LogcatAdapter(logConfig) {
            @Override
            public boolean isLoggable(int level, @Nullable String tag) {
                return DebugConfig.isEnabled();
            }
        });
    }

    /**
     * 初始化各个组件。
     */
    private void initComponents() {

        // Pre-init mode is turned on before preInit; trackLaunch turns it off before calling the
        // full init.
        ComponentManager.Companion.getInstance().getAdProvider().setPreInitMode(appContext, true);

        new FlagState().enableAll();

        // Relies on init having stored launchConfig first, otherwise this dereference throws.
        launchConfig.targetActivity = MainActivity.class;
        ComponentManager.Companion.getInstance().getAdProvider().preInit(appContext, launchConfig);

        // A test device id is registered only in debug builds.
        if (DebugConfig.isEnabled()) {
            String deviceId = DeviceInfoUtils.getDeviceIdentity(appContext);
            ComponentManager.Companion.getInstance().getAdProvider().setTestDeviceId(deviceId);
        }

        ComponentManager.Companion.getInstance().getTrackProvider().init(appContext);

    }

    /**
     * 上报启动打点并完成各组件初始化。
     */
    private void trackLaunch() {
        String channel = ComponentManager.Companion.getInstance().getAppProvider().getChannel();
        // Falls back to the channel read from the package when the app provider has none.
        if (TextUtils.isEmpty(channel)) {
            channel = ChannelReader.getChannel(AppUtils.getApplication());
        }

        try {
            JSONObject event = new JSONObject();
            event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), channel);
            SensorsDataAPI.sharedInstance().track(StringDecoder.decode(new byte[]{}, new byte[]{}), event);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Leaves the pre-init mode set in initComponents, and sets the target activity again so
        // the full init receives it.
        ComponentManager.Companion.getInstance().getAdProvider().setPreInitMode(appContext, false);
        launchConfig.targetActivity = MainActivity.class;

        ComponentManager.Companion.getInstance().getAdProvider().init(appContext, launchConfig);

        ComponentManager.Companion.getInstance().getLaunchProvider().onLaunch(AppUtils.getApplication());

        // Flushes the tracking queue after the launch event and the launch callbacks.
        flushEvents();
    }

    /**
     * 启动后台服务。
     */
    private void startServices() {
        ComponentManager.Companion.getInstance().getServiceProvider().start();
    }

    public static AppBootstrap getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化崩溃上报组件。
     */
    private void initCrashReport() {
        String channel = String.valueOf(ChannelReader.getChannel(AppUtils.getApplication()));
        String versionCode = Integer.toString(AppUtils3.getVersionCode(AppUtils.getApplication(), AppUtils.getApplication().getPackageName()));
        String versionName = AppUtils3.getVersionName(AppUtils.getApplication(), AppUtils.getApplication().getPackageName());
        // In debug, the value comes from preferences; otherwise it is a fixed constant. Its string
        // form goes into the crash version, the crash callback and the device log.
        String configuredInt = Integer.toString(DebugConfig.isEnabled() ? AppPreferences.getInstance().getConfiguredInt() : AppConstants6.CONFIG_VALUE_10);
        String key = MetaDataUtils.getMetaDataInApp(StringDecoder.decode(new byte[]{}, new byte[]{}));
        UMConfigure.init(
                AppUtils.getApplication(),
                key,
                channel,
                UMConfigure.DEVICE_TYPE_PHONE,
                AppConstants6.CONFIG_VALUE_64
        );
        UMCrash.setAppVersion(versionName, configuredInt, versionCode);

        // The callback returns the decoded prefix plus configuredInt, and the crash SDK attaches
        // it to crash reports.
        UMCrash.registerUMCrashCallback(new UMCrashCallback() {
            @Override
            public String onCallback() {
                return StringDecoder.decode(new byte[]{}, new byte[]{}) + configuredInt;
            }
        });
        DeviceLogWriter.getInstance().reportDeviceInfo(channel, versionName, configuredInt);
    }

    /**
     * 启动应用。
     */
    public void start() {
        // Runs the reporting only if init has not already done so; it also marks the preference
        // and enables Sensors data collection.
        if (!initialized) {
            initialized = true;
            AppPreferences.getInstance().markBooleanTrue();
            reportAppOpen();
            // Collection is enabled after reportAppOpen, and the identity is then set again with
            // the same format as in reportAppOpen.
            SensorsDataAPI.sharedInstance().enableDataCollect();
            SensorsDataAPI.sharedInstance().identify(AppConstants6.CONFIG_VALUE_44 + StringDecoder.decode(new byte[]{}, new byte[]{}) + DeviceInfoUtils.getDeviceIdentity(AppUtils.getApplication()));
        }
    }

    /**
     * 初始化 App 核心组件。
     */
    public void init(AdParams config) {
        // Stored first because initComponents, called below, writes to it.
        launchConfig = config;

        ComponentManager.Companion.getInstance().getStatProvider().openApp();

        DisplayAdapter.initIfNeeded(appContext);
        SensorsTracker.init(appContext);
        // Work is handed to MainThreadRunner instead of running inline; preload is handed on again
        // with postNext from inside that task.
        MainThreadRunner.post(() -> {
            MainThreadRunner.postNext(() ->
                    ComponentManager.Companion.getInstance().getAppProvider().preload());

            PreferenceStore.clearAllStores();
        });

        initComponents();

        try {
            JSONObject sdkInfo = new JSONObject();
            sdkInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    ComponentManager.Companion.getInstance().getAdProvider().getSDKVersionCode());
            sdkInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    ComponentManager.Companion.getInstance().getAdProvider().getSDKVersionName());
            // Super properties attach the ad SDK version code and name to later Sensors events; a
            // JSONException just skips the registration.
            SensorsDataAPI.sharedInstance().registerSuperProperties(sdkInfo);
        } catch (JSONException ignored) {
        }

        // With privacy already accepted, reporting runs now and sets the flag so that a later
        // start() does nothing.
        if (AppPreferences.getInstance().isPrivacyAccepted()) {
            initialized = true;
            reportAppOpen();
        }

        // Services start whether or not privacy was accepted.
        startServices();
    }

    /**
     * App 创建时的初始化操作。
     */
    public void onAppCreate() {

        // Storage is initialized before the Umeng and logging setup that follow.
        MmkvProvider.getInstance().init();

        initUmeng();
        initAnalyticsConfig();
        AppLifecycleManager.getInstance().registerLifecycleCallbacks(appContext);
    }

    /**
     * 刷新所有埋点队列。
     */
    public void flushEvents() {
        ComponentManager.Companion.getInstance().getTrackProvider().flush();
    }
}
