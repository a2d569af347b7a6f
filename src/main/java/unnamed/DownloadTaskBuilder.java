package unnamed;

import android.app.Activity;

/** The settings of a download task that a notifier reads back: what to do with the finished file. */
public class DownloadTaskBuilder {

    /** Acts on the finished download (e.g. opens the installer) on the given activity. */
    public interface CompletionHandler {
        void handle(Activity activity);
    }

    private CompletionHandler completionHandler;

    public CompletionHandler getCompletionHandler() {
        return completionHandler;
    }

    public DownloadTaskBuilder setCompletionHandler(CompletionHandler completionHandler) {
        this.completionHandler = completionHandler;
        return this;
    }
}
