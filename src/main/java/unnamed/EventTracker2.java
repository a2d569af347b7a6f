/*
 * Reports a position event to the Sensors Data analytics SDK. trackPosition maps a type code to an
 * event id and builds a JSON payload holding that id, plus a cached integer amount from DataCenter
 * when it is positive. It then hands the payload to trackEvent, which sends it under one fixed
 * event name.
 */
package unnamed;

import android.text.TextUtils;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.drama.datacenter.DataCenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker2 {
    /**
     * Sends the payload as the properties of a single fixed event name.
     */
    private static void trackEvent(final JSONObject postData) {
        SensorsDataAPI.sharedInstance().track(StringCipher.decrypt(new byte[]{}, new byte[]{}), postData);
        if (DebugConfig.isDebug()) {
            StringCipher.decrypt(new byte[]{}, new byte[]{});
            String log = StringCipher.decrypt(new byte[]{}, new byte[]{}) +
                    JsonUtils.formatJson(postData.toString());
        }
    }

    public static void trackPosition(int type) {
        String eventId = "";
        // Only types 0, 1 and 2 produce an id. Any other value leaves eventId empty, so nothing is
        // tracked.
        switch (type) {
            case 0:
                eventId = StringCipher.decrypt(new byte[]{}, new byte[]{});
                break;
            case 1:
                eventId = StringCipher.decrypt(new byte[]{}, new byte[]{});
                break;
            case 2:
                eventId = StringCipher.decrypt(new byte[]{}, new byte[]{});
                break;
        }
        if (!TextUtils.isEmpty(eventId)) {
            try {
                JSONObject postData = new JSONObject();
                postData.put(StringCipher.decrypt(new byte[]{}, new byte[]{}), eventId);
                int day7Amount = DataCenter.Companion.getInstance().readCachedIntValue();
                // The cached amount is added only when above zero, so a zero or negative value
                // leaves that key out of the payload.
                if (day7Amount > 0) {
                    postData.put(StringCipher.decrypt(new byte[]{}, new byte[]{}), day7Amount);
                }
                trackEvent(postData);
            } catch (JSONException ignore) {
            }
        }

    }

}
