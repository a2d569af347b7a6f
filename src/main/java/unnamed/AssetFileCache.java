/*
 * Opens files from the app's assets for URL-style paths, optionally resolving them through an
 * index of leaf asset paths gathered on a background thread. init must come first because it sets
 * the context and creates the index. setAssetDir and setLoadFromCache choose the root folder and
 * whether lookups use the index; startScan fills the index, and stop halts the walk and empties
 * it. Indexed entries are stored relative to assetDir, and openAssetForPath adds assetDir back
 * when opening.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArraySet;

public class AssetFileCache {
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a
     * half-built object.
     */
    private static volatile AssetFileCache instance;
    private Context context;
    /**
     * Written by the scan thread while openAssetForPath iterates it; a copy-on-write set lets
     * iteration run over a snapshot without locking.
     */
    private CopyOnWriteArraySet<String> assetPaths;
    private String assetDir = "";
    /**
     * Set by stop and reset only by init; the scan checks it before each queued folder, so a walk
     * ends at the next folder boundary.
     */
    private boolean stopped = false;
    private boolean loadFromCache = false;

    public static AssetFileCache getInstance() {
        if (instance == null) {
            synchronized (AssetFileCache.class) {
                if (instance == null) {
                    instance = new AssetFileCache();
                }
            }
        }
        return instance;
    }

    /**
     * Each call replaces the index with an empty set and clears stopped, but keeps assetDir and
     * loadFromCache.
     */
    public AssetFileCache init(Context context) {
        this.context = context;
        assetPaths = new CopyOnWriteArraySet<>();
        stopped = false;
        return this;
    }

    public AssetFileCache setLoadFromCache(boolean loadCache) {
        this.loadFromCache = loadCache;
        return this;
    }

    public AssetFileCache setAssetDir(String dir) {
        assetDir = dir;
        return this;
    }

    /**
     * Breadth-first walk: AssetManager.list returns no entries for a file (an empty folder looks
     * the same), so a child with no entries is recorded as a leaf and one with entries is queued.
     * Example: assetDir web holding web/index.html and web/js/a.js records index.html at once,
     * then takes web/js from the queue and records js/a.js. An IOException ends the walk, keeping
     * what was already recorded.
     */
    private AssetFileCache scanAssetPath(String assetDir) {
        try {
            LinkedList<String> paths = new LinkedList<>();
            String[] dirPaths = context.getAssets().list(assetDir);
            for (String item : dirPaths) {
                String path = assetDir + File.separator + item;
                String[] subFiles = context.getAssets().list(path);
                if (subFiles.length == 0) {
                    addAssetPath(path);
                } else {
                    paths.add(path);
                }
            }
            while (!paths.isEmpty() && !stopped) {
                String path = paths.removeFirst();
                String[] files = context.getAssets().list(path);
                if (files.length == 0) {
                    addAssetPath(path);
                    continue;
                }
                for (String file : files) {
                    String[] subPathFiles = context.getAssets().list(path + File.separator + file);
                    if (subPathFiles.length == 0) {
                        addAssetPath(path + File.separator + file);
                    } else {
                        paths.add(path + File.separator + file);
                    }
                }
            }
        } catch (IOException e) {
        }
        return this;
    }

    /**
     * Needs init first, since the index is created there. Does nothing when loadFromCache is false
     * or the index already holds paths.
     */
    public AssetFileCache startScan() {
        if (!loadFromCache) {
            return this;
        }
        if (assetPaths.size() == 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    scanAssetPath(assetDir);
                }
            }).start();
        }
        return this;
    }

    /**
     * loadFromCache stays set, so indexed lookups return null until the index is refilled.
     * startScan without a new init records only top-level files, because stopped stays true.
     */
    public void stop() {
        stopped = true;
        if (assetPaths != null && assetPaths.size() > 0) {
            assetPaths.clear();
        }
    }

    /**
     * Strips everything up to and including the first occurrence of assetDir plus separator; if
     * that is absent, the path is kept whole. Example: web/js/a.js with assetDir web becomes
     * js/a.js.
     */
    private void addAssetPath(String path) {
        String assetPath = assetDir + File.separator;
        if (!TextUtils.isEmpty(assetDir)) {
            int index = path.indexOf(assetPath);
            path = path.substring(index >= 0 ? index + assetPath.length() : 0);
        }
        assetPaths.add(path);
    }

    /**
     * Takes the path part of the URL and drops its first character when it starts with the decoded
     * prefix, unless that character is the whole path. A malformed URL yields an empty string,
     * which openAssetForPath treats as not found.
     */
    private String normalizeAssetPath(String webPath) {
        String path = "";
        try {
            URL url = new URL(webPath);
            path = url.getPath();
            if (path.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                if (path.length() == 1) {
                    return path;
                }
                path = path.substring(1);

            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Returns null instead of throwing when the asset cannot be opened; closing the stream is the
     * caller's job.
     */
    public InputStream openAsset(String assetPath) {
        InputStream stream;
        try {
            stream = context.getAssets().open(assetPath);
        } catch (IOException e) {
            stream = null;
        }
        return stream;
    }

    public InputStream openAssetForPath(String webPath) {
        String relativePath = normalizeAssetPath(webPath);
        if (TextUtils.isEmpty(relativePath)) {
            return null;
        }
        if (!loadFromCache) {
            if (TextUtils.isEmpty(assetDir)) {
                return openAsset(relativePath);
            }
            return openAsset(assetDir + File.separator + relativePath);

        }
        // The first indexed path that the request ends with wins, in insertion order. With
        // assetDir web, a request path static/js/a.js matches js/a.js and opens web/js/a.js. Paths
        // the scan has not reached yet return null.
        if (assetPaths != null) {
            for (String assetPath : assetPaths) {
                if (relativePath.endsWith(assetPath)) {
                    if (TextUtils.isEmpty(assetDir)) {
                        return openAsset(assetPath);
                    }
                    return openAsset(assetDir + File.separator + assetPath);
                }
            }
        }
        return null;
    }
}
