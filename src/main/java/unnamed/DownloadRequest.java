package unnamed;

/** One running download: its key. */
public class DownloadRequest {
    public final CacheKey key;

    public DownloadRequest(CacheKey key) {
        this.key = key;
    }
}
