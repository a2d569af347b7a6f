/*
 * Builds property JSON objects for two push-related events and reports them through the Sensors
 * Data SDK's shared instance. Each public method starts from buildProperties with a fixed numeric
 * state (1 for the push event, 2 for the element event) and a decoded state label. It then adds
 * its own arguments under decoded keys and passes the object to sendEvent, which tracks it under a
 * decoded event name. Any JSONException while building is caught and ignored, so that call tracks
 * nothing.
 */
package unnamed;

import com.blankj.utilcode.util.JsonUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker {
    /**
     * 推送事件
     * @param pushHeadline 标题
     * @param pushSubtitle 副标题
     * @param sessionId 会话 ID
     */
    public static void trackPushEvent(String pushHeadline, String pushSubtitle, String sessionId) {

        try {
            // State value 1 marks this event; trackPushElementEvent uses 2 for the same base
            // fields.
            JSONObject properties = buildProperties( 1, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            properties.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), pushHeadline);
            properties.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), pushSubtitle);
            properties.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), sessionId);
            // Reached only when every put above succeeded; a JSONException skips the send
            // entirely.
            sendEvent(properties);

        } catch (JSONException e) {
            // 忽略
        }
    }

    /**
     * 构建基础属性
     *
     * @param activityStateValue 状态值
     * @param activityState      状态
     * @throws JSONException  错误
     */
    private static JSONObject buildProperties( int activityStateValue, String activityState) throws JSONException {
        // Holds the fields common to both events: the state label, the numeric state value and one
        // more pair whose key and value are both decoded constants. Callers add their own fields
        // to the returned object.
        JSONObject properties = new JSONObject();
        properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), activityState);
        properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), activityStateValue);
        properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        return properties;
    }

    /**
     * 推送日志上报
     *
     * @param pushHeadline   标题
     * @param pushSubtitle   副标题
     * @param elementContent 元素内容
     * @param sessionId      会话 ID
     */
    public static void trackPushElementEvent(String pushHeadline, String pushSubtitle, String elementContent, String sessionId) {

        try {
            //构建 Properties 对象
            JSONObject properties = buildProperties( 2, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            // The element content is the only field beyond those that trackPushEvent sends.
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), pushHeadline);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), pushSubtitle);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), elementContent);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sessionId);
            sendEvent(properties);
        } catch (JSONException e) {
            // 忽略
        }

    }

    /**
     * 上报事件
     *
     * @param properties 事件属性
     */
    private static void sendEvent(final JSONObject properties) {
        //调用 track 接口，追踪一个带有属性的事件
        SensorsDataAPI.sharedInstance().track(StringDecoder.decode(new byte[]{},
                new byte[]{}), properties);
        // Debug builds also render the properties as indented JSON text after a decoded prefix.
        if (DebugConfig.isDebugEnabled()) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String jsonString = StringDecoder.decode(new byte[]{}, new byte[]{}) + JsonUtils.formatJson(properties.toString());
        }
    }
}
