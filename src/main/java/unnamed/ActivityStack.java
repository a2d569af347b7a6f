/*
 * Keeps one process-wide ordered list of activities, with the most recently pushed or moved one
 * last. Every method synchronises on the single instance, so callers on different threads all see
 * one order. getTopActivity skips finishing or destroyed entries but leaves them in the list.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The app's open activities, newest (resumed last) on top. */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void push(Activity activity) {
        if (activity != null) {
            // Removing first keeps each activity in the list only once; pushing one that is
            // already there moves it to the end.
            activities.remove(activity);
            activities.add(activity);
        }
    }

    public synchronized void moveToTop(Activity activity) {
        // Unlike push, this only reorders an activity that is already in the list and never adds a
        // new one.
        if (activity != null && activities.remove(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /** The newest activity that is still alive, or null. */
    public synchronized Activity getTopActivity() {
        // The scan runs from the end, so the newest live entry wins; for example, with [A, B] and
        // B finishing, A is returned.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }
}
