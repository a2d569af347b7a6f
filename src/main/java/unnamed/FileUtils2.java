/*
 * Static helpers for saving bitmaps, appending text and timestamped log lines, reading, sizing and
 * deleting files and directories, and choosing a cache directory. saveBitmap writes an image
 * through MediaStore's content resolver on Android Q and later, and on older versions writes a
 * file under external storage, registers it with MediaStore and sends a broadcast. appendLog
 * stamps a message and hands it to appendLine, getFileSize delegates to the recursive getSize, and
 * deleteDir recurses through deleteFile and itself. The class has no fields, so calls share no
 * state and need no order.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class FileUtils2 {

    //保存图片到相册
    public static void saveBitmap(Context context, Bitmap bitmap, boolean isToast, String fileName, Bitmap.CompressFormat format) {
        // Nothing is saved unless the permission named by the decoded string is granted; otherwise
        // the outer else shows a short toast and the method ends.
        if (PermissionUtils.isGranted(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            // From Android Q (API 29) on, the image is written through MediaStore's content
            // resolver rather than to a direct file path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = AppUtils.getApplication().getContentResolver();
                ContentValues values = new ContentValues();
                String fileExt;
                // PNG gets one decoded extension and every other format the other; the chosen
                // extension is reused in two of the entries below.
                if (format == Bitmap.CompressFormat.PNG) {
                    fileExt = StringDecoder.decode(new byte[]{}, new byte[]{});
                } else {
                    fileExt = StringDecoder.decode(new byte[]{}, new byte[]{});
                }
                // Each key is a decoded column name; the display value joins fileName, a decoded
                // separator and the extension, and the last entry places the image under the
                // standard Pictures directory.
                values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), fileName + (StringDecoder.decode(new byte[]{}, new byte[]{}) + fileExt));
                values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + fileExt);
                values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), fileName);
                values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Environment.DIRECTORY_PICTURES);
                // insert returns null when the row can't be created, which leads to the failure
                // toast instead of a write.
                Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (insertUri != null) {
                    // try-with-resources closes the stream after compress; quality 100 has no
                    // effect for PNG, which is lossless.
                    try (OutputStream outputStream = resolver.openOutputStream(insertUri)) {
                        if (outputStream != null) {
                            bitmap.compress(format, 100, outputStream);
                            ToastUtils2.show(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                    } catch (IOException e) {

                    }
                } else {
                    ToastUtils2.show(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            } else {
                // Before Q the path is the external storage root, a decoded directory segment,
                // fileName and a decoded suffix; the two brand checks may swap in another
                // directory, and if both matched the second would win.
                String path = Environment.getExternalStorageDirectory().getPath() + StringDecoder.decode(new byte[]{}, new byte[]{}) + fileName + StringDecoder.decode(new byte[]{}, new byte[]{});
                if (Build.BRAND.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    path = Environment.getExternalStorageDirectory().getPath() + StringDecoder.decode(new byte[]{}, new byte[]{}) + fileName + StringDecoder.decode(new byte[]{}, new byte[]{});
                }
                if (Build.BRAND.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    path = Environment.getExternalStorageDirectory().getPath() + StringDecoder.decode(new byte[]{}, new byte[]{}) + fileName + StringDecoder.decode(new byte[]{}, new byte[]{});
                }

                File file = new File(path);
                try {
                    //按照指定的路径创建文件夹
                    File dir = file.getParentFile();
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    //在指定的文件夹中创建文件
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Opening FileOutputStream truncates any existing file, so the image replaces
                    // older content.
                    FileOutputStream fos = new FileOutputStream(file);
                    boolean compressed = bitmap.compress(format, 100, fos);
                    try {
                        fos.flush();
                        fos.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The toast needs both a successful compress and a caller that asked for it.
                    if (compressed && isToast) {
                        ToastUtils2.show(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                    try {
                        // Inserts a row holding the file's absolute path and one more decoded pair
                        // so MediaStore lists the file; any failure here is only printed.
                        ContentValues values = new ContentValues();
                        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), file.getAbsolutePath());
                        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    context.sendBroadcast(new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}), Uri.fromFile(new File(file.getPath()))));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // This toast comes from the utilcode ToastUtils, which needs no Context, unlike
            // ToastUtils2 above.
            ToastUtils.showShort(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    public static void appendLine(String fileName, String fileContents) {
        File file = new File(fileName);
        // A failed create is only logged; the append below is still tried and fails on its own if
        // the file can't be opened.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        BufferedWriter out = null;
        try {
            // The true flag opens in append mode, so existing content is kept; newLine then adds
            // the platform line separator after the text.
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true)));
            out.write(fileContents, 0, fileContents.length());
            out.newLine();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})
            );
        } finally {
            // Closing in finally flushes the buffered text to disk even after an exception;
            // without close the written line could stay in the buffer.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        }
    }


    /**
     * 文件或目录的大小
     */
    public static long getFileSize(File file) {
        // A null filter lets listFiles return every entry, so all files at every depth are
        // counted.
        return getSize(file, null);
    }

    public static boolean deleteFile(String filePath) {
        // Null, empty or whitespace-only paths return false without touching the file system, as
        // does a missing file; File.delete also returns false for a non-empty directory.
        if (filePath != null && !"".equals(filePath.trim())) {
            File file = new File(filePath);
            if (file.exists()) {
                return file.delete();
            }
        }
        return false;
    }

    /**
     * A plain file yields its length and a directory the recursive sum of its filtered entries;
     * the filter applies at every level, so a rejected subdirectory adds nothing. A null or
     * missing path, or a directory listFiles can't read, adds 0. Example: a folder with a.txt of
     * 100 bytes and sub/b.txt of 50 bytes gives 150.
     */
    public static long getSize(File folderDir, FilenameFilter fileFilter) {
        long size = 0;
        if (folderDir != null && folderDir.exists()) {
            if (!folderDir.isDirectory()) {
                size = folderDir.length();
            } else {
                File[] files = folderDir.listFiles(fileFilter);
                if (files != null) {
                    for (File file : files) {
                        size += getSize(file, fileFilter);
                    }
                }
            }
        }
        return size;
    }

    /**
     * 返回拆分后的最后一段
     */
    public static String getLastSegment(String pathName) {
        String regex = StringDecoder.decode(new byte[]{}, new byte[]{});
        // split treats the decoded string as a regex and drops trailing empty strings, so a
        // trailing separator still yields the last real segment; input made only of matches gives
        // an empty array and null. A null pathName throws.
        String[] ss = pathName.split(regex);
        if (ss != null && ss.length > 0) {
            return ss[ss.length - 1];
        }
        return null;
    }

    /**
     * 追加log
     */
    public static void appendLog(String dirPath, String logMsg) {
        String ntpTime = DateUtils.formatNowDefault();

        // dirPath is passed straight to appendLine as the target file, so it must name a file, not
        // a folder.
        appendLine(dirPath, ntpTime + " " + logMsg);
    }

    public static void saveBitmapToFile(Bitmap bitmap, String jpegName, Bitmap.CompressFormat format) {
        FileOutputStream fos = null;
        try {
            File saveFile = new File(jpegName);
            // Missing parents are created first; errors are printed and the write below is still
            // attempted, so every failure ends as a printed stack trace, never a thrown exception.
            if (!saveFile.exists()) {
                try {
                    File parent = saveFile.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    saveFile.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            fos = new FileOutputStream(jpegName);
            bitmap.compress(format, 100, fos);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // flush and close run in finally, so the stream is released even when compress throws.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String getDiskCacheDir(Context context) {
        String cachePath = null;
        // External cache is used when the current external storage state equals the decoded string
        // or the storage isn't removable; getExternalCacheDir can return null, hence the check.
        if (StringDecoder.decode(new byte[]{}, new byte[]{}
        ).equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            File externalFile = context.getExternalCacheDir();
            if (externalFile != null && externalFile.exists()) {
                cachePath = externalFile.getPath();
            }
        }

        // Falls back to the internal cache; the result is null if neither directory exists.
        if (cachePath == null) {
            File internalFile = context.getCacheDir();
            if (internalFile != null && internalFile.exists()) {
                cachePath = internalFile.getPath();
            }
        }

        return cachePath;
    }

    public static String readFile(String filePath) {
        File file = new File(filePath);
        // A directory gives an empty string rather than an error.
        if (file.isDirectory()) {
            return "";
        }
        String ret = "";
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line = "";
            // readLine strips line endings and each line gets "\n" back, so non-empty output
            // always ends in "\n" and "\r\n" becomes "\n"; the reader uses the platform default
            // charset.
            while ((line = br.readLine()) != null) {
                ret += line + "\n";
            }
        } catch (Exception e) {
            // A missing or unreadable file is logged at debug level and whatever was read so far
            // is returned, which is "" when nothing was read.
            Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), e.getMessage());
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static boolean deleteDir(String dirPath) {
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        File dirFile = new File(dirPath);
        // A missing path or a plain file returns false with nothing deleted.
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        File[] files = dirFile.listFiles();
        boolean j = true;
        if (files != null) {
            // Files go through deleteFile and subdirectories recurse; the first failure stops the
            // loop and the directory is kept. Example: with x, y and sub/, if y fails, sub is
            // never visited and false is returned.
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    j = deleteFile(files[i].getAbsolutePath());
                } else {
                    j = deleteDir(files[i].getAbsolutePath());
                }
                if (!j) {
                    break;
                }
            }
            flag = j;
        }
        if (!flag) {
            return false;
        }
        // Deleting the directory itself only succeeds once all its entries are gone.
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 创建目录，并在其中创建一个空文件
     */
    public static void createDirWithEmptyFile(String mediaDirPath) {
        File dir = new File(mediaDirPath);
        if (!dir.exists()) {
            // mkdirs creates any missing intermediate folders before the file is placed inside.
            dir.mkdirs();
        }
        // The file's name is a decoded string; an existing file is left untouched and creation
        // errors are only printed.
        File markerFile = new File(mediaDirPath, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!markerFile.exists()) {
            try {
                markerFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
