/*
 * Assembles the request configuration handed to the aggregated ad SDK and keeps the first one
 * built for reuse. getOrCreateAdRequest fills a builder from the caller's AdParams, fixed
 * constants, region and channel checks and two deferred providers, then caches the result.
 * buildLogConfigs turns the params' flag state into the log categories passed to that builder. The
 * single instance is created by the static holder class, so every caller shares one cache and the
 * params of the first call decide the stored request.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.MetaDataUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.syhsdk.R;
import com.yao.guang.base.log.LogConfigE;

import java.util.ArrayList;
import java.util.List;

/**
 * 聚合广告配置管理类 - 单例模式
 * 负责初始化和管理聚合广告SDK所需的配置参数
 */
public class AdConfigManager {
    // 单例实例
    private static final AdConfigManager instance = AdConfigManager.SingletonHolder.getInstance();
    /**
     * Null until the first getOrCreateAdRequest call and never replaced afterwards, so appId,
     * scene, adType and state passed on later calls are ignored.
     */
    private AdRequest cachedAdRequest;

    /**
     * 获取AdConfigManager的单例实例
     * @return AdConfigManager实例
     */
    public static AdConfigManager getInstance() {
        // Returns the object the holder class created when this class was initialized; both static
        // instance fields refer to that one object.
        return instance;
    }

    /**
     * 获取或创建广告请求对象
     * @return AdRequest对象
     */
    public AdRequest getOrCreateAdRequest(@NonNull AdParams adParams) {
        if (cachedAdRequest == null) {
            // Region is 0 when isSameRegionC holds, otherwise 2 when isSameRegionA holds,
            // otherwise 1; for example, both false gives 1. The OAID and device-info providers are
            // lambdas, so their lookups run whenever the request invokes them, not here, and the
            // device JSON uses whatever isAdEnabled returns at that moment. Blocked is the
            // negation of isNotBlocked, and the special flag is 1 for a special channel and 0
            // otherwise.
            cachedAdRequest = AdRequest.builder()
                    .setAppId(adParams.appId) // 设置应用ID
                    .setRegion(DeviceInfoUtils.isSameRegionC() ? 0 : (DeviceInfoUtils.isSameRegionA() ? 2 : 1)) // 设置地区
                    .setAppKey(AppConstants6.CONFIG_VALUE_22) // 设置API密钥
                    .setPrivacyUrl(AppConstants6.CONFIG_VALUE_27) // 设置隐私政策URL
                    .setBaseUrl(AppConstants6.CONFIG_VALUE_28) // 设置基础URL
                    .setApiPath(AppConstants6.CONFIG_VALUE_28) // 设置API路径
                    .setSource(StringDecoder.decode(new byte[]{}, new byte[]{})) // 设置广告源标识
                    .setVersionName(AppConstants6.CONFIG_VALUE_44) // 设置SDK版本号
                    .setChannel(ChannelReader.getChannel(AppUtils.getApplication())) // 设置渠道号
                    .setAdSpaceId(AppConstants6.CONFIG_VALUE_68) // 设置广告位ID
                    .setAppSecret(AppConstants6.CONFIG_VALUE_69) // 设置应用密钥
                    .setDeviceType(AppConstants6.CONFIG_VALUE_10) // 设置设备类型
                    .setAppName(AppUtils.getApplication().getResources().getString(R.string.app_name)) // 设置应用名称
                    .setOaidProvider(() -> ComponentManager.li1llI1ll.li1llI1ll().lIii1i().l1lII11i()) // 设置OAID提供者
                    .setUserId(AppConstants6.CONFIG_VALUE_11) // 设置用户ID
                    .setDeviceInfoProvider(() -> DeviceInfoUtils.buildDeviceJson(AppUtils.getApplication(), false, !AdManager.getInstance().isAdEnabled())) // 设置设备信息提供者
                    .setConnectTimeout(AppConstants6.CONFIG_VALUE_50) // 设置连接超时时间
                    .setReadTimeout(AppConstants6.CONFIG_VALUE_51) // 设置读取超时时间
                    .setWriteTimeout(AppConstants6.CONFIG_VALUE_52) // 设置写入超时时间
                    .setRetryCount(AppConstants6.CONFIG_VALUE_57) // 设置重试次数
                    .setRetryInterval(AppConstants6.CONFIG_VALUE_58) // 设置重试间隔
                    .setCacheSize(AppConstants6.CONFIG_VALUE_63) // 设置缓存大小
                    .setEventCount(AppConstants6.CONFIG_VALUE_39) // 设置事件计数
                    .setMetaValue(MetaDataUtils.getMetaDataInApp(StringDecoder.decode(new byte[]{}, new byte[]{}))) // 从应用元数据中获取指定键的值
                    .setLogLevel(AppConstants6.CONFIG_VALUE_64) // 设置日志级别
                    .setSdkName(StringDecoder.decode(new byte[]{}, new byte[]{})) // 设置SDK名称
                    .setScene(adParams.scene) // 设置场景标识
                    .setDebug(DebugConfig.isDebugMode()) // 设置是否调试模式
                    .setSecure(true) // 设置是否安全模式
                    .setEventForwarder(CacheEventForwarder.class) // 设置事件转发器类
                    .setBlocked(!ChannelChecker.isNotBlocked()) // 设置是否阻止广告
                    .setSpecialFlag(ChannelChecker.isSpecialChannel()?1:0) // 设置特殊标志位
                    .setMode(0) // 设置模式
                    .setChannelList(ChannelChecker.getChannelList()) // 设置渠道列表
                    .setReadyCheck(new ReadyCheckTask()) // 设置就绪检查任务
                    .setAdType(adParams.adType) // 设置广告类型
                    .setInstallSource(InstallSourceChecker.resolveSource(AppUtils.getApplication())) // 设置安装渠道
                    .setFallbackSource(InstallSourceChecker.resolveFallbackSource()) // 设置备用安装渠道
                    .setLogConfigs(buildLogConfigs(adParams.state)) // 设置日志配置
                    .build();
        }
        return cachedAdRequest;
    }

    // 私有构造函数，防止外部实例化
    private AdConfigManager() {
    }

    /**
     * 单例实例持有者静态内部类
     * 利用类加载机制保证线程安全
     */
    public static class SingletonHolder {
        // 静态内部类，只有在被引用时才会被加载
        private static final AdConfigManager instance = new AdConfigManager();

        private SingletonHolder() {
        }

        /**
         * 获取单例实例
         * @return AdConfigManager实例
         */
        public static AdConfigManager getInstance() {
            return instance;
        }
    }

    /**
     * A null state yields the default pair AD_LOAD and AD_SOURCE; otherwise each true flag
     * contributes one category, in the order checked below. All flags false gives an empty array,
     * not the default pair, while only visible and expanded true gives the same two categories as
     * null.
     */
    private LogConfigE[] buildLogConfigs(FlagState flagState) {
        if (flagState == null) {
            return new LogConfigE[]{ LogConfigE.AD_LOAD, LogConfigE.AD_SOURCE};
        }

        // Each flag maps to a different category, so the list never holds duplicates and its order
        // follows the checks.
        List<LogConfigE> useableConfigs = new ArrayList<>();
        if (flagState.getRunning()) {
            useableConfigs.add(LogConfigE.USER_TAG);
        }
        if (flagState.getPaused()) {
            useableConfigs.add(LogConfigE.AD_STAT_UPLOAD_TAG);
        }
        if (flagState.getMuted()) {
            useableConfigs.add(LogConfigE.AD_STATIST_LOG);
        }
        if (flagState.getLoaded()) {
            useableConfigs.add(LogConfigE.RECORD_AD_SHOW_COUNT);
        }
        if (flagState.getVisible()) {
            useableConfigs.add(LogConfigE.AD_LOAD);
        }
        if (flagState.getReady()) {
            useableConfigs.add(LogConfigE.HIGH_ECPM);
        }
        if (flagState.getLocked()) {
            useableConfigs.add(LogConfigE.NET_REQUEST);
        }
        if (flagState.getDirty()) {
            useableConfigs.add(LogConfigE.INNER_SENSORS_DATA);
        }
        if (flagState.getActive()) {
            useableConfigs.add(LogConfigE.WIND_CONTROL);
        }
        if (flagState.getHidden()) {
            useableConfigs.add(LogConfigE.BEHAVIOR);
        }
        if (flagState.getExpanded()) {
            useableConfigs.add(LogConfigE.AD_SOURCE);
        }
        if (flagState.getSelected()) {
            useableConfigs.add(LogConfigE.PUSH);
        }
        if (flagState.getClosed()) {
            useableConfigs.add(LogConfigE.AD_LOADER_INTERCEPT);
        }
        // Passing a zero-length array lets toArray allocate one of exactly the list's size.
        return useableConfigs.toArray(new LogConfigE[]{});
    }
}
