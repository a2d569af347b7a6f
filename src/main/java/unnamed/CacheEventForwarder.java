/*
 * Passes each event from the EventHandler callback to the tracking event provider held by
 * ComponentManager, but only when the event name is in the allowedEvents list.
 */
package unnamed;

import android.content.Context;

import com.syvetor.basis.componentprovider.ComponentManager;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class CacheEventForwarder implements EventHandler {

    private static final List<String> allowedEvents = Arrays.asList(
    );

    @Override
    public void onEvent(Context context, String eventName, JSONObject jsonObject) {
        if (allowedEvents.contains(eventName)) {
            ComponentManager.Companion.getInstance().getEventProvider().trackEvent(eventName, jsonObject);
        }
    }
}
