/*
 * Keeps a persisted running total of uptime, in milliseconds, for periods between start and stop.
 * A handler on its own thread fires every 60 seconds, adds a full minute to the total and re-arms
 * itself. stop adds the partial minute since the last tick and cancels the pending tick.
 * getElapsed adds the stored total to the time since the current slice began.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Accumulates running time in preferences, counted in one-minute slices on a background thread.
 */
public class ElapsedTimer implements TimerControl, Runnable {

    // 每1分钟统计一次
    private static final int TIMEOUT_MS = 60 * 1000;
    /**
     * Preference key under which addElapsed writes the total and getElapsed reads it.
     */
    private static final String KEY_ELAPSED = StringDecoder.decode(new byte[]{}, new byte[]{});

    // 运行时间(ms)
    private long storedElapsed;
    // 开始时间
    private long startTime;
    /**
     * Posts to the looper of the HandlerThread created in the constructor, so run executes on that
     * thread, not the caller's.
     */
    private TimerHandler handler;

    public static ElapsedTimer getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Loads the total saved earlier, defaulting to 0, then starts the background thread that later
     * minute ticks run on.
     */
    private ElapsedTimer() {
        storedElapsed = PreferenceStore.openConfigStore(AppUtils.getApplication()).getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);

        HandlerThread thread = new HandlerThread(StringDecoder.decode(new byte[]{}, new byte[]{}));
        thread.start();
        handler = new TimerHandler(thread.getLooper());
    }

    private void addElapsed(long elapsed) {
        PreferenceStore ill = PreferenceStore.openConfigStore(AppUtils.getApplication());
        // Adds to the in-memory total and persists the sum, e.g. stored 120000 plus 30000 writes
        // 150000.
        elapsed = (storedElapsed += elapsed);
        ill.putLong(KEY_ELAPSED, elapsed);
        ill.commit2();
    }

    public long getElapsed() {
        long elapsed = 0;
        // startTime is 0 while stopped, so only a running slice adds time; e.g. stored 150000 and
        // a slice started 20000 ms ago return 170000.
        if (startTime != 0) {
            elapsed = SystemClock.uptimeMillis() - startTime;
        }
        return (PreferenceStore.openConfigStore(AppUtils.getApplication()).getLong(KEY_ELAPSED, 0) + elapsed);
    }

    @Override
    public void start() {
        startTime = SystemClock.uptimeMillis();
        // Schedules run one minute after this slice starts; calling start again posts another tick
        // without removing the first.
        handler.postDelayed(this, TIMEOUT_MS);
    }

    @Override
    public void pause() {
        stop();
    }

    @Override
    public void stop() {
        if (startTime != 0) {
            long elapsed = SystemClock.uptimeMillis() - startTime;
            startTime = 0L;
            //运行超过1分钟，则不统计
            if (elapsed < TIMEOUT_MS) {
                addElapsed(elapsed);
            }
        }
        // Cancels the pending minute tick so no further time is credited after stopping.
        handler.removeCallbacks(this);
    }

    @Override
    public void resume() {
        start();
    }

    @Override
    public void run() {
        // Cleared before crediting the full minute so the next slice starts fresh; start then sets
        // a new startTime and schedules the next tick.
        startTime = 0L;
        addElapsed(TIMEOUT_MS);
        start();
    }

    /**
     * Plain Handler bound to a given looper, used only to post and remove the minute tick.
     */
    public static class TimerHandler extends Handler {

        public TimerHandler(Looper looper) {
            super(looper);
        }
    }

    /**
     * Singleton class that holds a static instance of ElapsedTimer.
     */
    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized, which the JVM does once, on the first
         * getInstance call.
         */
        private static final ElapsedTimer INSTANCE = new ElapsedTimer();

        private InstanceHolder() {
        }

        public static ElapsedTimer getInstance() {
            return INSTANCE;
        }
    }
}
