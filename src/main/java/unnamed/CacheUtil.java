package unnamed;

import android.content.Context;

import java.io.File;

/** Drops the cached file of a video (see {@link ProxyCacheManager}), e.g. after it failed to play. */
public class CacheUtil {

    public static void clearCache(Context context, String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        File file = ProxyCacheManager.cacheFile(context, url);
        if (file.exists()) {
            file.delete();
        }
    }
}
