package unnamed;

import android.content.Context;

import org.json.JSONObject;

/** Receives the SDK's events (name and properties). */
public interface EventHandler {
    void onEvent(Context context, String eventName, JSONObject properties);
}
