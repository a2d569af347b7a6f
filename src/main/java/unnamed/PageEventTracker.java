/*
 * Builds a JSON property set from a goods configuration and reports it as a Sensors Analytics
 * event through the SDK's shared instance. Each public track method starts from
 * buildBaseProperties, adds a page-entry value and one decoded constant, then passes the object to
 * sendToSensors. Keys and values come from StringDecoder.decode, and a later put under the same
 * key replaces an earlier one, so the order of puts decides which value is kept.
 */
package unnamed;

import com.blankj.utilcode.util.JsonUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件追踪工具类
 * 基于商品配置构建属性并上报到神策
 */
public class PageEventTracker {

    /**
     * 构建基础事件属性
     */
    private static JSONObject buildBaseProperties(AppConfigResponse.MemberInfo.MemberGoods goodConfig) throws JSONException {
        // Starts from the properties that ActivityTracker.buildEventProperties returns, and passes
        // goodConfig to it even when it is null.
        JSONObject properties = ActivityTracker.buildEventProperties(goodConfig);

        // 固定属性
        properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 
                StringDecoder.decode(new byte[]{}, new byte[]{}));

        // 商品配置相关属性
        if (goodConfig != null) {
            // Only runs for a non-null config, so a null goodConfig reports just the activity
            // properties plus the fixed entry above.
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppConfig.CONFIG_VALUE);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), goodConfig.commodityId);
        }

        return properties;
    }

    /**
     * 上报事件：先写入页面入口，再写入固定属性
     *
     * @param goodConfig 商品配置
     * @param activityPageEntry 页面入口标识
     */
    public static void trackEntryA(AppConfigResponse.MemberInfo.MemberGoods goodConfig, String activityPageEntry) {
        try {
            JSONObject properties = buildBaseProperties(goodConfig);
            // Here the page entry is written before the decoded constant; a null activityPageEntry
            // makes JSONObject.put drop that key rather than store null.
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), activityPageEntry);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Only reached when every put succeeds; a JSONException skips sending, so no event is
            // reported for that call.
            sendToSensors(properties);
        } catch (JSONException e) {
            // 忽略
        }
    }

    /**
     * 上报事件：先写入固定属性，再写入页面入口
     *
     * @param goodConfig 商品配置
     * @param activityPageEntry 页面入口标识
     */
    public static void trackEntryB(AppConfigResponse.MemberInfo.MemberGoods goodConfig, String activityPageEntry) {
        try {
            JSONObject properties = buildBaseProperties(goodConfig);
            // Same steps as trackEntryA with the constant written first, so if the two keys match,
            // the page entry is the value kept.
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), activityPageEntry);
            sendToSensors(properties);
        } catch (JSONException e) {
            // 忽略
        }
    }

    /**
     * 上报事件：先写入固定属性，再写入页面入口
     *
     * @param goodConfig 商品配置
     * @param activityPageEntry 页面入口标识
     */
    public static void trackEntryC(AppConfigResponse.MemberInfo.MemberGoods goodConfig, String activityPageEntry) {
        try {
            JSONObject properties = buildBaseProperties(goodConfig);
            // Same order as trackEntryB: the constant first, then the page entry.
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), activityPageEntry);
            sendToSensors(properties);
        } catch (JSONException e) {
            // 忽略
        }
    }

    /**
     * 发送数据到神策
     */
    private static void sendToSensors(final JSONObject properties) {
        // The event is tracked before the debug check, so debug mode does not change what is sent.
        SensorsDataAPI.sharedInstance().track(StringDecoder.decode(new byte[]{}, new byte[]{}), properties);
        if (DebugConfig.isDebug()) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String formattedJson = StringDecoder.decode(new byte[]{}, new byte[]{})
                    + JsonUtils.formatJson(properties.toString());
        }
    }
}
