/*
 * Sends search analytics events through SensorsDataAPI. Each public method starts from
 * buildBaseProperties, adds a numeric type and a fixed label, and some methods also add keywords,
 * source and a result count. track2 then sends the result under one shared event name.
 * JSONException is caught in every method, so a failed property write drops the event without
 * reaching the caller.
 */
package unnamed;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.drama.datacenter.DataCenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchEventReporter {
    /**
     * 上报搜索结果（事件类型 4）
     *
     * @param searchKeywords
     * @param searchSource
     * @param searchResultNum
     */
    public static void reportSearchResult(String searchKeywords, String searchSource, int searchResultNum) {
        // The result count is stored as a number, so a search with zero results still sends a
        // value of 0.
        try {
            JSONObject properties = buildBaseProperties();
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 4);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), searchKeywords);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), searchSource);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), searchResultNum);

            track2(properties);
        } catch (JSONException exception) {

        }
    }

    /**
     * 事件类型 1
     */
    public static void reportSearchClick() {
        try {
            // Carries only the base properties, the type and the label, with no search terms.
            JSONObject properties = buildBaseProperties();
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            track2(properties);
        } catch (JSONException exception) {

        }
    }

    /**
     * If DataCenter has no app config, an empty object is returned and events are still sent
     * without account fields. The balance is added only when balanceInfo exists. The ticket count
     * from ticketInfo goes under its own key, separate from the top-level currMovieTicket.
     */
    private static JSONObject buildBaseProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        DataCenter dc = DataCenter.Companion.getInstance();
        AppConfigResponse ret = dc.getAppConfig();
        if (ret != null) {
            // A primitive int, so this key is present whenever the config exists, even if it is 0.
            int movieTicket = ret.currMovieTicket;
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), movieTicket);
            AppConfigResponse.BalanceInfo balance = ret.balanceInfo;
            if (balance != null) {
                double balance1 = balance.balance;
                properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), balance1);
            }
            if (ret.ticketInfo != null) {
                properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ret.ticketInfo.currMovieTicket);
            }
        }
        return properties;
    }

    /**
     * 事件类型 3
     *
     * @param searchKeywords
     * @param searchSource
     */
    public static void reportSearchSubmit(String searchKeywords, String searchSource) {
        try {
            // Same keywords and source fields as reportSearchResult, but without a result count.
            JSONObject properties = buildBaseProperties();
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 3);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), searchKeywords);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), searchSource);
            track2(properties);
        } catch (JSONException exception) {

        }
    }

    /**
     * 事件类型 2
     */
    public static void reportSearchFinish() {
        try {
            // Like reportSearchClick, carries no search terms.
            JSONObject properties = buildBaseProperties();
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 2);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));

            track2(properties);
        } catch (JSONException exception) {

        }
    }

    private static void track2(final JSONObject properties) {
        // All four event types share this event name and are told apart only by the numeric type
        // property.
        SensorsDataAPI.sharedInstance().track(StringDecoder.decode(new byte[]{}, new byte[]{}), properties);
        if (ScopedStorageChecker.isDebug()) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String msg = StringDecoder.decode(new byte[]{}, new byte[]{}) + JsonUtils.formatJson(properties.toString());
        }
    }


}
