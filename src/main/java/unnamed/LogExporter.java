/*
 * Appends debug log lines to one text file under the Downloads folder, writing on a background
 * thread so callers do not wait for file I/O. exportLog is the only public entry and does nothing
 * outside debug builds. writeLog formats a line with currentTimestamp and picks a storage path by
 * Android version: MediaStore on Q and later, direct file append on older releases. The file name
 * embeds the class-load time, so each process run writes to its own file.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogExporter {
    /**
     * Created lazily on first write. Its single thread keeps log lines in call order and lets only
     * one write touch the file at a time.
     */
    private static ExecutorService executor;
    /**
     * Size cap in bytes, 1024 * 1024 * 512 = 536,870,912. Existing content at or above it is not
     * carried over on Q and later, and is deleted on older releases.
     */
    public static final long MAX_FILE_SIZE = 1024 * 1024 * 512; // 512MB文件大小 设置512M大小限制
    private static final int BUFFER_SIZE = 1024 * 512;//512KB
    /**
     * Evaluated once at class load, so the millisecond timestamp in the name stays the same for
     * the whole process.
     */
    private static final String fileName = StringCipher.decrypt(new byte[]{}, new byte[]{}) + System.currentTimeMillis() + StringCipher.decrypt(new byte[]{}, new byte[]{});
    private static final String exportDir = Environment.DIRECTORY_DOWNLOADS + File.separator + AppConfig.APP_DIR_NAME + File.separator + StringCipher.decrypt(new byte[]{}, new byte[]{});

    private static void writeLog(String level, String tag, String message) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(() -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The same name is passed twice along with the export directory. A null Uri skips
                // the write entirely.
                Uri insertUri = MediaStoreHelper.insertDownloadUri(fileName, fileName, exportDir, StringCipher.decrypt(new byte[]{}, new byte[]{}));
                if (insertUri != null) {
                    ContentResolver resolver = Utils2.getApplication().getContentResolver();
                    InputStreamReader inputStream = null;
                    OutputStreamWriter writer = null;
                    try {
                        // Existing content is read first because the writer below writes from the
                        // start of the file. available() serves as the size check, and any failure
                        // here just means old content is not copied.
                        InputStream exitInputStream = resolver.openInputStream(insertUri);
                        if (exitInputStream != null && exitInputStream.available() < MAX_FILE_SIZE) {//已有日志文件,并且未超出最大文件大小
                            inputStream = new InputStreamReader(exitInputStream, StandardCharsets.UTF_8);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // If opening fails, writer stays null and the line is dropped without an
                        // error.
                        OutputStream outputStream = resolver.openOutputStream(insertUri, "rw");
                        writer = new OutputStreamWriter(new BufferedOutputStream(outputStream), StandardCharsets.UTF_8);
                    } catch (Exception exception) {
                    }
                    if (writer != null) {
                        String logMessage = String.format(StringCipher.decrypt(new byte[]{}, new byte[]{}), currentTimestamp(), level, tag, message);
                        try {
                            char[] buffer = new char[BUFFER_SIZE];
                            int charsRead;
                            if (inputStream != null) {//拷贝历史日志
                                // Copies the old content back in chunks of BUFFER_SIZE chars (512
                                // * 1024 = 524,288), so the new line lands after the history.
                                while ((charsRead = inputStream.read(buffer)) != -1) {
                                    writer.write(buffer, 0, charsRead);
                                }
                            }
                            writer.write(logMessage);
                        } catch (IOException e) {
                        } finally {
                            // Closing the writer flushes the BufferedOutputStream. Without the
                            // close, buffered text would not reach the file.
                            try {
                                writer.close();
                            } catch (IOException ignored) {
                            }
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }
                    }
                }
            } else {
                File externalFile = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + AppConfig.APP_DIR_NAME + File.separator + fileName);
                // On older releases an oversize file is deleted and logging restarts in a fresh
                // file. fileLength returns -1 for a missing or non-file path, which never exceeds
                // the cap.
                if (externalFile.exists() && fileLength(externalFile) > MAX_FILE_SIZE) {
                    FileUtils.delete(externalFile);//超过最大文件大小删除后重新记录
                }
                // The true flag makes this an append, so earlier lines are kept.
                FileIOUtils.writeFileFromString(externalFile, String.format(StringCipher.decrypt(new byte[]{}, new byte[]{}), currentTimestamp(), level, tag, message), true);
            }
        });
    }

    private static String currentTimestamp() {
        long millis = System.currentTimeMillis();
        // A value with fewer than 13 digits is treated as seconds and scaled to milliseconds, e.g.
        // 123456789 becomes 123456789000.
        if (String.valueOf(millis).length() < 13) {
            millis *= 1000;
        }
        // Created per call, since SimpleDateFormat instances are not thread-safe and none is
        // shared.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringCipher.decrypt(new byte[]{}, new byte[]{}));
        Date resultDate = new Date(millis);
        return simpleDateFormat.format(resultDate);
    }

    private static long fileLength(File file) {
        if (!FileUtils.isFile(file)) return -1;
        return file.length();
    }

    /**
     * Outside debug builds this returns without queuing any work. In debug builds every line is
     * written at one fixed level.
     */
    public static void exportLog(String tag, String message) {
        if (DebugConfig.isDebug()) {
            writeLog(StringCipher.decrypt(new byte[]{}, new byte[]{}), tag, message);
        }
    }

}
