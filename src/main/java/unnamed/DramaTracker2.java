/*
 * Reports page, drama, red-packet price and popup analytics events through SensorsDataAPI. The
 * tracking methods build a shared property object with buildBaseProperties (event name and number,
 * pay-user flag, optional balance and cached int value), may add drama fields, then pass it to
 * sendEvent. A JSONException is caught and ignored, so an event that fails to build is dropped
 * without notice. A static resumed flag gates price events: a price reported before onResume is
 * held in one pending slot and sent when onResume runs, and reset returns this state to its start.
 */
package unnamed;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.drama.datacenter.DataCenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class DramaTracker2 {
    /**
     * Set by onResume and cleared only by reset; while it is false, trackRedpacketPrice stores the
     * price instead of sending it.
     */
    private static AtomicBoolean resumed = new AtomicBoolean(false);
    /**
     * True while pendingPrice holds an unsent price; onResume clears it with compareAndSet, so a
     * queued price is sent at most once.
     */
    private static AtomicBoolean priceQueued = new AtomicBoolean(false);
    /**
     * Holds only the latest deferred price: two calls before onResume, with 1.5 and then 2.0, send
     * only 2.0.
     */
    private static double pendingPrice = 0.0;

    public static void trackPageEnter() {
        try {
            JSONObject props = buildBaseProperties(2, StringDecoder.decode(new byte[]{}, new byte[]{}));
            sendEvent(props);
        } catch (JSONException e) {
        }
    }

    public static void trackPageLeave() {
        try {
            JSONObject props = buildBaseProperties(11, StringDecoder.decode(new byte[]{}, new byte[]{}));
            sendEvent(props);
        } catch (JSONException e) {
        }
    }

    public static void onResume() {
        try {
            JSONObject props = buildBaseProperties(1, StringDecoder.decode(new byte[]{}, new byte[]{}));
            sendEvent(props);
        } catch (JSONException e) {
        }

        // Set after the resume event is sent, so the resume event comes before any flushed price
        // event; it must be true before the call below, otherwise trackRedpacketPrice would queue
        // the price again instead of sending it.
        resumed.set(true);

        // Send a price that arrived before the page was resumed
        if (priceQueued.compareAndSet(true, false)) {
            trackRedpacketPrice(pendingPrice);
        }
    }

    public static void trackDramaStart(DramaItem drama) {
        try {
            JSONObject props = buildBaseProperties(3, StringDecoder.decode(new byte[]{}, new byte[]{}));
            attachDramaInfo(props, drama);
            sendEvent(props);
        } catch (JSONException e) {
        }
    }

    public static void trackDramaView(DramaItem drama) {
        try {
            JSONObject props = buildBaseProperties(5, StringDecoder.decode(new byte[]{}, new byte[]{}));
            attachDramaInfo(props, drama);
            sendEvent(props);
        } catch (JSONException e) {
        }
    }

    /**
     * Sends event number 4 with the price added; before the first onResume since start or reset,
     * it stores the price and returns without sending anything.
     */
    public static void trackRedpacketPrice(double price) {
        if (resumed.get() == false) {
            pendingPrice = price;
            priceQueued.set(true);
            return;
        }

        try {
            JSONObject props = buildBaseProperties(4, StringDecoder.decode(new byte[]{}, new byte[]{}));
            props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), price);
            sendEvent(props);
        } catch (JSONException e) {
        }
    }

    public static void trackPopupShow(String popupName, DramaItem drama) {
        try {
            JSONObject props = buildBaseProperties(50, StringDecoder.decode(new byte[]{}, new byte[]{}));
            // attachDramaInfo returns the object it was given, so this reassignment leaves props
            // unchanged when drama is null.
            props = attachDramaInfo(props, drama);
            props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), popupName);
            sendEvent(props);
        } catch (JSONException e) {
        }
    }

    public static void trackPopupButtonClick(String popupName, String buttonName, DramaItem drama) {
        try {
            JSONObject props = buildBaseProperties(51, StringDecoder.decode(new byte[]{}, new byte[]{}));
            props = attachDramaInfo(props, drama);
            props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), popupName);
            props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), buttonName);
            sendEvent(props);
        } catch (JSONException e) {
        }
    }

    /**
     * Every event carries the given name and number plus whether the AppPreferences stored value
     * is valid. Balance is added only when the app config and its balance info are both present,
     * and the cached int only when it is above zero, so 0 or a negative value leaves that key out.
     */
    private static JSONObject buildBaseProperties(int eventNum, String eventName) throws JSONException {
        JSONObject props = new JSONObject();
        props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), eventName);
        props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), eventNum);

        AppPreferences prefs = AppPreferences.getInstance();
        boolean isPayUser = prefs.isStoredValueValid();
        props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), isPayUser);

        DataCenter dc = DataCenter.Companion.getInstance();
        AppConfigResponse config = dc.getAppConfig();
        if (config != null && config.balanceInfo != null) {
            double balance = config.balanceInfo.balance;
            props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), balance);
        }

        int mediationType = dc.readCachedIntValue();
        if (mediationType > 0) {
            props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), mediationType);
        }

        return props;
    }

    /**
     * Adds the heat number as a string and the drama code; a null drama or null props leaves the
     * object unchanged, and it is returned as passed.
     */
    private static JSONObject attachDramaInfo(JSONObject props, DramaItem drama) throws JSONException {
        if (drama != null && props != null) {
            props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(drama.getHeatNum()));
            props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), drama.getDramaCode());
        }
        return props;
    }

    /**
     * Every call tracks under the same decoded event name, so events are told apart only by the
     * name and number that buildBaseProperties puts inside the properties.
     */
    private static void sendEvent(final JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(StringDecoder.decode(new byte[]{}, new byte[]{}), properties);

        if (DebugConfig.isDebug()) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String message = StringDecoder.decode(new byte[]{}, new byte[]{})
                + JsonUtils.formatJson(properties.toString());
        }
    }

    /**
     * Puts tracking back in its start state: a queued price is discarded, and later prices are
     * deferred until the next onResume.
     */
    public static void reset() {
        resumed.set(false);
        priceQueued.set(false);
        pendingPrice = 0.0;
    }
}
