/*
 * Writes text logs to device storage and hooks crash reporting so that, in debug builds, crash
 * details land in those logs. reportDeviceInfo registers a callback with CrashReportHelper; its
 * handler takes the MediaStore Downloads path on API 29 and above and a direct file under the
 * external storage root below that. Both paths build a new timestamped file name for each write,
 * put a decoded header and the current date before the text, and swallow any exception. One shared
 * instance comes from getInstance through a lazy holder class.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Map;

public class DeviceLogWriter {
    private static final int MAX_LOG_SIZE = 0x80000;

    /**
     * Static bridge that lets callers without access to the private writeToStorage, including the
     * crash callback, append text through a given instance.
     */
    public static void appendLog(DeviceLogWriter writer, String text) {
        writer.writeToStorage(text);
    }

    // Appends the text to a timestamped file under the external storage root
    private void writeToStorage(String data) {
        try {
            String sdDir = String.valueOf(Environment.getExternalStorageDirectory());
            String dirPath = sdDir + File.separator
                    + GlobalConstants.APP_FOLDER_NAME + File.separator
                    + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + File.separator;
            // System.currentTimeMillis in the name gives each call its own file, so the append
            // flag below only matters when two calls land in the same millisecond.
            String filePath = dirPath + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + System.currentTimeMillis()
                    + StringDecoder.decode(new byte[]{},
                    new byte[]{});

            File logFile = new File(filePath);
            // blankj FileUtils creates any missing parent directories and the file itself before
            // the stream is opened.
            FileUtils.createOrExistsFile(logFile);

            FileOutputStream out = new FileOutputStream(logFile, true);
            // replaceAll treats the decoded first argument as a regular expression and replaces
            // every match with a newline before writing.
            writeContent(out, data.replaceAll(StringDecoder.decode(new byte[]{},
                    new byte[]{}), "\n"));
            out.flush();
            out.close();
        } catch (Exception ignored) {
        }
    }

    // Writes the text through MediaStore into the Downloads collection (scoped storage)
    @RequiresApi(api = 29)
    private void writeToDownloads(String content) {
        String relativePath = Environment.DIRECTORY_DOWNLOADS + File.separator
                + GlobalConstants.APP_FOLDER_NAME + File.separator
                + StringDecoder.decode(new byte[]{},
                new byte[]{});
        String fileName = StringDecoder.decode(new byte[]{},
                new byte[]{}) + System.currentTimeMillis()
                + StringDecoder.decode(new byte[]{},
                new byte[]{});

        try {
            Uri fileUri = MediaStoreHelper.insertDownloadUri(
                    fileName, fileName, relativePath,
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}));

            // A null Uri means no entry was created, and the method then writes nothing.
            if (fileUri != null) {
                ContentResolver resolver = AppContextHolder.getApplication().getContentResolver();
                BufferedOutputStream bos = new BufferedOutputStream(resolver.openOutputStream(fileUri));
                OutputStreamWriter osw = new OutputStreamWriter(bos, StandardCharsets.UTF_8);
                try {
                    osw.write(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    osw.write(new Date().toString());
                    osw.write("\n");
                    osw.write(content);
                    osw.flush();
                } catch (IOException ignored) {
                } finally {
                    // Closing the OutputStreamWriter also closes the buffered and resolver streams
                    // beneath it.
                    try { osw.close(); } catch (IOException ignored) {}
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the single shared instance held by InstanceHolder.
     */
    public static DeviceLogWriter getInstance() {
        return InstanceHolder.get();
    }
    public static void appendToDownloads(DeviceLogWriter writer, String msg) {
        writer.writeToDownloads(msg);
    }

    /**
     * Returns without writing when text is null; otherwise writes a decoded header, the current
     * Date, a separator and the text through a writer using a decoded charset name.
     */
    private void writeContent(OutputStream os, String text) throws IOException {
        if (text == null) return;
        String sep = System.getProperty(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        // Falls back to a plain newline when the system property is not set.
        if (sep == null) sep = "\n";

        OutputStreamWriter osw = new OutputStreamWriter(os, StringDecoder.decode(new byte[]{},
                new byte[]{}));
        osw.write(StringDecoder.decode(new byte[]{}, new byte[]{}));
        osw.write(new Date().toString());
        osw.write(sep);
        osw.write(text);
        // Flushes without closing the writer, so the stream stays owned by writeToStorage, which
        // flushes and closes it.
        osw.flush();
    }
    /**
     * Passes the version name, the component id from DeviceInfo, the device model, the channel,
     * the package name and the debug flag to CrashReportHelper, along with the crash callback
     * below.
     */
    public void reportDeviceInfo(String versionName, String channel, String pkgName) {
        CrashReportHelper.initCrashReport(
                AppContextHolder.getApplication(),
                versionName,
                DeviceInfo.getComponentId(AppContextHolder.getApplication()),
                Build.MODEL,
                channel,
                pkgName,
                DebugConfig.isDebug(),
                new CrashReportHelper.CrashHandleCallback() {
                    @Override
                    public Map<String, String> onCrashHandleStart2(int crashType, String crashMessage,
                                                                  String stackTrace, String extraInfo) {
                        // Crash text is written to storage only in debug builds; otherwise the
                        // handler just returns.
                        if (DebugConfig.isDebug()) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(crashMessage).append("\n");
                            sb.append(stackTrace).append("\n");
                            sb.append(extraInfo).append("\n");

                            // Build.VERSION_CODES.Q is API 29, the level writeToDownloads
                            // requires, so the MediaStore path runs only where that annotation
                            // allows it.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                appendToDownloads(DeviceLogWriter.this, sb.toString());
                            } else {
                                appendLog(DeviceLogWriter.this, sb.toString());
                            }
                        }
                        return null;
                    }
                });
    }

    /**
     * INSTANCE is built when get first loads this holder class, and class initialisation runs that
     * creation once, even across threads.
     */
    public static class InstanceHolder {
        private static final DeviceLogWriter INSTANCE = new DeviceLogWriter();
        private InstanceHolder() {}
        public static DeviceLogWriter get() { return INSTANCE; }
    }
}
