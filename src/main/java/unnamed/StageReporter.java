package unnamed;

import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the stages of the start-up permission screen (asked, storage / phone-state answers, left)
 * as analytics events, with the time since the request was shown.
 */
public final class StageReporter {

    private static final String EVENT_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_STAGE = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_RESULT = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_ELAPSED = StringDecoder.decode(new byte[]{}, new byte[]{});

    /** True once the permission request has been shown in this run. */
    public static boolean isEnabled = false;

    private static long startTime;

    private StageReporter() {
    }

    public static void markStartTime() {
        startTime = SystemClock.elapsedRealtime();
        isEnabled = true;
    }

    /** Stage 2: storage permission answered. */
    public static void reportStage2Gamma(boolean granted) {
        report(2, granted);
    }

    /** Stage 2, phone-state branch: phone-state permission answered. */
    public static void reportStage2Branch(boolean granted) {
        report(21, granted);
    }

    /** Stage 3: the permission screen is left. */
    public static void reportStage3(boolean done) {
        report(3, done);
    }

    /** Stage 50: the storage-only request is shown. */
    public static void reportStage50Fifth() {
        report(50, true);
    }

    private static void report(int stage, boolean result) {
        try {
            JSONObject json = new JSONObject();
            json.put(KEY_STAGE, stage);
            json.put(KEY_RESULT, result);
            json.put(KEY_ELAPSED, startTime == 0 ? 0 : SystemClock.elapsedRealtime() - startTime);
            SensorsTracker.trackEvent(EVENT_NAME, json);
        } catch (JSONException ignored) {
        }
    }
}
