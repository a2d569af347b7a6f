/*
 * Sends analytics events through the Sensors Data SDK. Each public report method gets a base
 * property object from buildBaseProperties, adds its own fields and passes it to track3, which
 * tracks it under one event name. The base properties combine the given activity state and its
 * numeric value with ticket, withdrawal and activity-order data read from the shared DataCenter
 * singleton. A JSONException during building is swallowed, so that event is not sent at all.
 */
package unnamed;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.drama.datacenter.DataCenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsReporter {
    /**
     * Every event goes out under the same decoded event name, so callers must finish adding fields
     * before calling this.
     */
    private static void track3(final JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(StringCipher.decode(new byte[]{}, new byte[]{}), properties);

        if (DebugConfig.isDebug()) {
            StringCipher.decode(new byte[]{}, new byte[]{});
            String line = StringCipher.decode(new byte[]{}, new byte[]{}) + JsonUtils.formatJson(properties.toString());
        }
    }

    /**
     * Uses state value 4 and adds the threshold order, money and withdrawal order on top of the
     * base fields.
     */
    public static void reportWithdrawThreshold(int thresholdOrder, double thresholdMoney, int withdrawalOrder) {
        try {
            JSONObject json = buildBaseProperties(4, StringCipher.decode(new byte[]{}, new byte[]{}));
            json.put(StringCipher.decode(new byte[]{}, new byte[]{}), thresholdOrder);
            json.put(StringCipher.decode(new byte[]{}, new byte[]{}), thresholdMoney);
            json.put(StringCipher.decode(new byte[]{}, new byte[]{}), withdrawalOrder);

            track3(json);
        } catch (JSONException ignored) {

        }
    }

    /**
     * Uses state value 1 and sends only the base properties.
     */
    public static void reportAppStart() {
        try {
            track3(buildBaseProperties(1, StringCipher.decode(new byte[]{}, new byte[]{})));
        } catch (JSONException ignored) {

        }
    }

    private static JSONObject buildBaseProperties(final int activityStateValue, final String activityState) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(StringCipher.decode(new byte[]{}, new byte[]{}), activityState);
        json.put(StringCipher.decode(new byte[]{}, new byte[]{}), activityStateValue);
        // The config may be null, and its ticket and balance sections are checked one by one, so a
        // missing section only leaves its key out instead of throwing.
        AppConfigResponse appConfig = DataCenter.Companion.getInstance().getAppConfig();
        if (appConfig != null) {
            if (appConfig.ticketInfo != null) {
                json.put(StringCipher.decode(new byte[]{}, new byte[]{}), appConfig.ticketInfo.currMovieTicket);
            }
            if (appConfig.balanceInfo != null && appConfig.balanceInfo.userWithdrawInfo != null) {
                json.put(StringCipher.decode(new byte[]{}, new byte[]{}), appConfig.balanceInfo.userWithdrawInfo.withdrawalOrder);
            }
        }

        int activityOrder = DataCenter.Companion.getInstance().readCachedIntValue();

        // Only a positive cached order is sent; 0 or a negative value leaves the key absent.
        if (activityOrder > 0) {
            json.put(StringCipher.decode(new byte[]{}, new byte[]{}), activityOrder);
        }

        return json;
    }
}
