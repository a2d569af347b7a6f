package unnamed;

import java.io.File;

/** Where a download is written while it runs (temp file) and where it is kept when done. */
public abstract class FileCachePolicy {
    public abstract File getCacheFile(CacheKey key);

    public abstract File getTempFile(CacheKey key);
}
