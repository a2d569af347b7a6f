/*
 * Sets user profile properties through SensorsTracker.sendProfile. Each method builds a one-key
 * JSONObject and passes false as the second argument. Errors are caught and ignored, but
 * reportText and reportFlag catch only JSONException.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter2 {
    public static void reportLoginState() {
        try {
            String origin;

            // The install-source check wins over the feature flag. The origin is one decoded value
            // when the check holds, and otherwise one of two values chosen by the flag.
            if (InstallSourceChecker.isStrictlyTrusted(AppUtils.getApplication())) {
                origin = StringCipher.decode(new byte[]{}, new byte[]{});
            } else {
                origin = AppPreferences.getInstance().isFeatureEnabled() ?
                        StringCipher.decode(new byte[]{}, new byte[]{}) : StringCipher.decode(new byte[]{}, new byte[]{});
            }

            final JSONObject o = new JSONObject();
            o.put(StringCipher.decode(new byte[]{}, new byte[]{}), origin);
            SensorsTracker.sendProfile(o, false);
        } catch (Exception ignore) {

        }
    }

    public static void reportUserId(String uId) {
        try {
            JSONObject o = new JSONObject();
            o.put(StringCipher.decode(new byte[]{}, new byte[]{}), uId);
            SensorsTracker.sendProfile(o, false);
        } catch (Exception ignore) {

        }
    }

    public static void reportText(String text) {
        try {
            final JSONObject o = new JSONObject();
            o.put(StringCipher.decode(new byte[]{}, new byte[]{}), text);
            SensorsTracker.sendProfile(o, false);
        } catch (JSONException ignored) {

        }
    }

    public static void reportFlag(boolean isActive) {
        try {
            final JSONObject o = new JSONObject();
            o.put(StringCipher.decode(new byte[]{}, new byte[]{}), isActive);
            SensorsTracker.sendProfile(o, false);
        } catch (JSONException ignored) {

        }
    }

    /**
     * Null or empty text returns before anything is sent, unlike reportText, which sends whatever
     * it is given.
     */
    public static void reportNonEmpty(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            final JSONObject o = new JSONObject();
            o.put(StringCipher.decode(new byte[]{}, new byte[]{}), text);
            SensorsTracker.sendProfile(o, false);
        } catch (Exception ignore) {

        }
    }
}
