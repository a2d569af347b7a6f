/*
 * Runs downloads on the background executor, keyed by the cache key's string so that one key never
 * has two tasks at once. enqueue claims the key in the shared running set, and the background job
 * releases it after run, even when run throws. run makes an optional listener from the notifier
 * and the top activity, and gets the target and temp files from the storage policy. It reports an
 * existing target at once; otherwise it streams the URL into the temp file, moves it to the
 * target, and reports progress, success or failure.
 */
package unnamed;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * Runs the downloads the H5 pages ask for, one task per URL at a time, in the background: a file already on disk
 * is reported at once; otherwise it is fetched into the task's temp file and kept under its cache name.
 */
public class TaskScheduler {

    private static final TaskScheduler INSTANCE = new TaskScheduler();

    private final Set<String> running = new HashSet<>();

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public void enqueue(CacheKey key, TaskBuilder builder) {
        synchronized (running) {
            // add is false for a key already in flight, so this request is dropped and its
            // builder's listener never hears anything.
            if (!running.add(key.getKey())) {
                return;
            }
        }
        BackgroundExecutor.getInstance().execute(() -> {
            try {
                run(key, builder);
            } finally {
                synchronized (running) {
                    running.remove(key.getKey());
                }
            }
        });
    }

    private void run(CacheKey key, TaskBuilder builder) {
        DownloadListener listener = null;
        BaseDownloadNotifier notifier = builder.getDownloadListener();
        Activity activity = ActivityUtils.getTopActivity();
        if (notifier != null) {
            listener = notifier.createListener(new DownloadRequest(key), activity);
        }
        FileCachePolicy storage = builder.getStorageStrategy();
        if (storage == null) {
            if (listener != null) listener.onDownloadFailed(new IllegalStateException("no storage for " + key.getUrl()));
            return;
        }
        File target = storage.getCacheFile(key);
        FileExistenceTask checker = builder.getFileChecker();
        // With no checker the file is fetched again even when the target already exists.
        if (checker != null && checker.exists(target)) {
            if (listener != null) listener.onDownloadSuccess(target);
            return;
        }
        File temp = storage.getTempFile(key);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(key.getUrl()).openConnection();
            // This is -1 when the server sends no length, so listeners may see a total of -1 while
            // current keeps growing.
            long total = connection.getContentLength();
            long current = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    if (listener != null) listener.onDownloadProgress(current, total);
                }
            }
            // A failed rename becomes an exception, so the catch below deletes the temp file and
            // reports the failure.
            if (!temp.equals(target) && !temp.renameTo(target)) {
                throw new java.io.IOException("cannot keep " + temp + " as " + target);
            }
            if (listener != null) listener.onDownloadSuccess(target);
        } catch (Exception e) {
            temp.delete();
            if (listener != null) listener.onDownloadFailed(e);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
