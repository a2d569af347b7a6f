package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Video cache of the players: the rows of a list ask for their video to be fetched ahead of play (cacheVideo /
 * setDataSource with the row position), the fetching stops while the list scrolls and goes on, nearest rows first,
 * once it rests. A player asks getProxyUrl: the cached file when the whole video is there, else the url itself.
 */
public class ProxyCacheManager {

    private static final String CACHE_DIR = "video-cache";
    private static final int MAX_CACHED_FILES = 20;

    private static ProxyCacheManager instance;

    private final File cacheDir;
    private final Map<String, Integer> pending = new LinkedHashMap<>();
    private final Map<String, Future<?>> running = new HashMap<>();
    private ExecutorService executor;
    private boolean paused;

    private ProxyCacheManager(Context context) {
        cacheDir = new File(context.getApplicationContext().getCacheDir(), CACHE_DIR);
    }

    public static synchronized ProxyCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProxyCacheManager(context);
        }
        return instance;
    }

    /** The cached file of the video when it is complete, else the url. */
    public String getProxyUrl(String url) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        File file = cacheFile(cacheDir, url);
        if (file.exists() && file.length() > 0) {
            return Uri.fromFile(file).toString();
        }
        return url;
    }

    /** Fetches the video of the row at position ahead of play. */
    public synchronized void cacheVideo(String url, int position) {
        if (url == null || url.isEmpty() || cacheFile(cacheDir, url).exists()) {
            return;
        }
        pending.put(url, position);
        if (!paused) {
            submit(url);
        }
    }

    public void setDataSource(String url, int position) {
        cacheVideo(url, position);
    }

    /** Stops fetching the video (its row left the screen). */
    public synchronized void cancel(String url) {
        pending.remove(url);
        Future<?> future = running.remove(url);
        if (future != null) {
            future.cancel(true);
        }
    }

    /** The list rests at currentIndex: fetch what is waiting, nearest rows first. */
    public synchronized void startCaching(int currentIndex, boolean isScrollingForward) {
        paused = false;
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(pending.entrySet());
        entries.sort(Comparator.comparingInt(e -> Math.abs(e.getValue() - currentIndex)));
        for (Map.Entry<String, Integer> entry : entries) {
            submit(entry.getKey());
        }
    }

    /** The list scrolls: hold the fetching; what was started goes on later. */
    public synchronized void pauseCaching(int currentIndex, boolean isScrollingForward) {
        paused = true;
        for (Future<?> future : running.values()) {
            future.cancel(true);
        }
        running.clear();
    }

    /** Stops all fetching. */
    public synchronized void release() {
        pending.clear();
        for (Future<?> future : running.values()) {
            future.cancel(true);
        }
        running.clear();
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /** Keeps the newest cached videos only. */
    public synchronized void trimCache() {
        File[] files = cacheDir.listFiles();
        if (files == null || files.length <= MAX_CACHED_FILES) {
            return;
        }
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (int i = MAX_CACHED_FILES; i < files.length; i++) {
            files[i].delete();
        }
    }

    static File cacheFile(File cacheDir, String url) {
        return new File(cacheDir, md5(url));
    }

    static File cacheFile(Context context, String url) {
        return cacheFile(new File(context.getApplicationContext().getCacheDir(), CACHE_DIR), url);
    }

    private void submit(String url) {
        if (running.containsKey(url)) {
            return;
        }
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        running.put(url, executor.submit(() -> download(url)));
    }

    private void download(String url) {
        File target = cacheFile(cacheDir, url);
        File temp = new File(cacheDir, target.getName() + ".download");
        HttpURLConnection connection = null;
        try {
            if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                return;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    out.write(buffer, 0, read);
                }
            }
            if (temp.renameTo(target)) {
                synchronized (this) {
                    pending.remove(url);
                }
            }
        } catch (Exception e) {
            temp.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            synchronized (this) {
                // A cancelled task was already taken out of running; a newer task may hold the url now.
                if (!Thread.currentThread().isInterrupted()) {
                    running.remove(url);
                }
            }
        }
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            StringBuilder builder = new StringBuilder();
            for (byte b : digest.digest(text.getBytes("UTF-8"))) {
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }
}
