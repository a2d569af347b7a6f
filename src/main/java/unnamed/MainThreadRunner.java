package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread helper: runs or posts work on the main looper; the few "work thread" calls go to
 * {@link BackgroundExecutor}. MainThreadExecutor, DelayedRunner and UiThreadUtils are the same helper
 * under other names (they extend this class).
 */
public class MainThreadRunner {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    protected MainThreadRunner() {
    }

    public static Handler getHandler() {
        return HANDLER;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Posts to the main thread (always queued, also when called on it). */
    public static void post(Runnable runnable) {
        if (runnable != null) {
            HANDLER.post(runnable);
        }
    }

    /** Posts to the main thread; with alwaysPost false it runs at once when already on it. */
    public static void post(Runnable runnable, boolean alwaysPost) {
        runOnMainThread(runnable, alwaysPost);
    }

    public static void postNext(Runnable runnable) {
        post(runnable);
    }

    public static void setAnimation(Runnable runnable) {
        post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            HANDLER.postDelayed(runnable, delayMillis);
        }
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    public static void scheduleDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    /** Runs at once when called on the main thread, else posts it there. */
    public static void runOnMainThread(Runnable runnable) {
        runOnMainThread(runnable, false);
    }

    public static void runOnMainThread(Runnable runnable, boolean alwaysPost) {
        if (runnable == null) {
            return;
        }
        if (!alwaysPost && isMainThread()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }

    public static void runOnUiThread(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public static void runInUiThread(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public static void runOnMain(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public static void runInMainThread(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public static void execute(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public static void run(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public static void runInWorkThread(Runnable runnable) {
        BackgroundExecutor.getInstance().execute(runnable);
    }

    public static void removeCallbacks(Runnable runnable) {
        if (runnable != null) {
            HANDLER.removeCallbacks(runnable);
        }
    }

    public static void remove(Runnable runnable) {
        removeCallbacks(runnable);
    }

    public static void cancel(Runnable runnable) {
        removeCallbacks(runnable);
    }
}
