/*
 * Process-wide background executor: an eagerly built singleton whose execute and runOnBackground
 * pass each non-null task to one shared pool; null tasks are dropped.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Worker-thread counterpart of {@link MainThreadRunner}: one shared pool for background work. */
public class BackgroundExecutor implements Executor {

    private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();

    /**
     * Idle threads are reused and a new one starts when all are busy, so tasks do not wait in a
     * queue.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private BackgroundExecutor() {
    }

    public static BackgroundExecutor getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable runnable) {
        if (runnable != null) {
            pool.execute(runnable);
        }
    }

    public void runOnBackground(Runnable runnable) {
        execute(runnable);
    }
}
