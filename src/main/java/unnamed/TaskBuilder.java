package unnamed;

import com.syvetor.basis.net.download.update.NotificationInstallCreator;

/**
 * The settings of one download for {@link TaskScheduler}: where the file goes, who hears its progress, how an
 * existing file is recognised, and whether the finished file is offered for installing.
 */
public class TaskBuilder {

    private FileCachePolicy storageStrategy;
    private BaseDownloadNotifier downloadListener;
    private NotificationInstallCreator installCreator;
    private FileExistenceTask fileChecker;

    public static TaskBuilder create() {
        return new TaskBuilder();
    }

    public TaskBuilder setStorageStrategy(FileCachePolicy storageStrategy) {
        this.storageStrategy = storageStrategy;
        return this;
    }

    public TaskBuilder setDownloadListener(BaseDownloadNotifier downloadListener) {
        this.downloadListener = downloadListener;
        return this;
    }

    public TaskBuilder setInstallCreator(NotificationInstallCreator installCreator) {
        this.installCreator = installCreator;
        return this;
    }

    public TaskBuilder setFileChecker(FileExistenceTask fileChecker) {
        this.fileChecker = fileChecker;
        return this;
    }

    public FileCachePolicy getStorageStrategy() {
        return storageStrategy;
    }

    public BaseDownloadNotifier getDownloadListener() {
        return downloadListener;
    }

    public NotificationInstallCreator getInstallCreator() {
        return installCreator;
    }

    public FileExistenceTask getFileChecker() {
        return fileChecker;
    }
}
