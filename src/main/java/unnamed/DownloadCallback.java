package unnamed;

import java.io.File;

/** What a web page is told about a download it started. */
public interface DownloadCallback {
    void onDownloadStart();

    void onDownloadProgress(long current, long total);

    void onDownloadError(Throwable error);

    void onDownloadComplete(File file);
}
