/*
 * Maps a cache key to a file inside a named folder under the app's cache root. Every lookup also
 * schedules a background sweep that deletes each plain file in that folder except the one being
 * returned. Because the sweep keeps only the requested name, asking for a key's final file removes
 * its temp file and the reverse, and files of other keys are removed too.
 */
package unnamed;

import java.io.File;

public class DiskCacheStrategy2 extends FileCachePolicy {
    private final String directoryName;

    public DiskCacheStrategy2(String name) {
        directoryName = name;
    }

    // 在后台删除目录中除当前文件以外的其他文件
    private File prepareDirectory(String activeFileName) {
        File directory = getCacheDirectory(directoryName);

        // The sweep runs later on a background thread and skips the returned name, so the caller
        // may create or write that file meanwhile.
        BackgroundExecutor.getInstance().runOnBackground(() -> {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (!file.isDirectory() && !file.getName().equals(activeFileName)) {
                        file.delete();
                    }
                }
            }
        });

        return directory;
    }

    public static String getFileNameForKey(String str) {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + str;
    }

    public static File getCacheDirectory(String folder) {
        // The external cache is null when that storage is unavailable, and the internal cache is
        // used then.
        File cacheDir = AppUtils.getContext().getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = AppUtils.getContext().getCacheDir();
        }
        return new File(cacheDir.getAbsolutePath() + StringDecoder.decode(new byte[]{}, new byte[]{}), folder);
    }

    public static String getTempNameForKey(String str) {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + str;
    }

    @Override
    public File getCacheFile(CacheKey key) {
        File file = prepareDirectory(getFileNameForKey(key.getKey()));
        // The folder may not exist yet; the result of mkdirs is ignored when it already does.
        file.mkdirs();
        return new File(file, getFileNameForKey(key.getKey()));
    }

    @Override
    public File getTempFile(CacheKey key) {
        File tempDir = prepareDirectory(getTempNameForKey(key.getKey()));
        tempDir.mkdirs();
        return new File(tempDir, getTempNameForKey(key.getKey()));
    }
}
