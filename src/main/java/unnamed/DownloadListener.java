package unnamed;

import java.io.File;

/** Progress and end of one download. */
public interface DownloadListener {
    void onDownloadProgress(long current, long total);

    void onDownloadFailed(Throwable e);

    void onDownloadSuccess(File file);

    void updateNotification();
}
