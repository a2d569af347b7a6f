/*
 * Adapts download events to a DownloadCallback. Making the listener already reports the start, and
 * the listener then forwards progress, failure and the finished file one to one.
 */
package unnamed;

import android.app.Activity;

import java.io.File;

/** Passes a download's start, progress and end on to a DownloadCallback. */
public class DownloadHandler extends BaseDownloadNotifier {
    private final DownloadCallback callback;

    public DownloadHandler(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public DownloadListener createListener(DownloadRequest request, Activity activity) {
        // Start is reported when the listener is created, before any progress arrives.
        callback.onDownloadStart();
        return new DownloadListener() {
            @Override
            public void onDownloadProgress(long current, long total) {
                callback.onDownloadProgress(current, total);
            }

            @Override
            public void onDownloadFailed(Throwable e) {
                callback.onDownloadError(e);
            }

            @Override
            public void onDownloadSuccess(File file) {
                callback.onDownloadComplete(file);
            }

            // No notification is kept up here; the callback receives all progress.
            @Override
            public void updateNotification() {
            }
        };
    }
}
