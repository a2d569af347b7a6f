package unnamed;

import android.app.Activity;

/** Makes the listener that shows one download's progress; the task settings are set before it starts. */
public abstract class BaseDownloadNotifier {
    protected DownloadTaskBuilder taskBuilder;

    public void setTaskBuilder(DownloadTaskBuilder taskBuilder) {
        this.taskBuilder = taskBuilder;
    }

    public abstract DownloadListener createListener(DownloadRequest request, Activity activity);
}
