package unnamed;

import java.io.File;

/** Default place of update downloads: the app's download cache folder, named after the key. */
public class DownloadStartCallback extends FileCachePolicy {
    private final DiskCacheStrategy2 folder = new DiskCacheStrategy2("download");

    @Override
    public File getCacheFile(CacheKey key) {
        return folder.getCacheFile(key);
    }

    @Override
    public File getTempFile(CacheKey key) {
        return folder.getTempFile(key);
    }
}
