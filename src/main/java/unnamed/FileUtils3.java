/*
 * Offers static file helpers: recursive deletion, creating a file together with its parent
 * folders, writing bitmaps, text and bytes, and reading an asset, a disk file or a byte array
 * (gzip-compressed or plain) into a single string. The writers call createFileIfAbsent first so
 * the target's folders exist, and they release their streams in finally blocks through
 * closeQuietly. Most errors are caught and printed rather than thrown, so callers get back false,
 * null or a partial string.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

/**
 * 文件工具类。
 */
public class FileUtils3 {

    /**
     * 删除一个文件或文件夹
     */
    public static void deletePath(String path) {
        // The contents are emptied first because File.delete cannot remove a non-empty directory.
        // For a plain file, that first call just returns false.
        try {
            deleteDirectoryContents(path);
            File file = new File(path);
            // The result of delete is ignored, so a failed delete goes unreported.
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除文件夹里面的所有文件
     */
    public static boolean deleteDirectoryContents(String path) {
        File dir = new File(path);
        // A missing path or a plain file returns false and deletes nothing.
        if (!dir.exists() || !dir.isDirectory())
            return false;
        String[] tempList = dir.list();
        File temp = null;
        // This becomes true only when a subdirectory is found, so a folder that held only files
        // returns false even after those files are removed.
        boolean isDeleted = false;

        for (String s : tempList) {
            // Avoids a doubled separator when the path already ends with one; for example, "/a/"
            // plus "b" gives "/a/b".
            if (path.endsWith(File.separator)) {
                temp = new File(path + s);
            } else {
                temp = new File(path + File.separator + s);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                deleteDirectoryContents(path + StringDecoder.decode(new byte[]{}, new byte[]{}) + s);// 先删除文件夹里面的文件
                deletePath(path + StringDecoder.decode(new byte[]{}, new byte[]{}) + s);// 再删除空文件夹
                isDeleted = true;
            }
        }
        return isDeleted;
    }

    /**
     * 创建文件，若父目录不存在则先创建父目录。
     *
     * @param path 文件路径
     * @return 创建的文件，失败时返回null
     */
    public static File createFileIfAbsent(String path) {
        // A null or empty path returns null before the disk is touched.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            File file = new File(path);
            File dir = file.getParentFile();
            // Parent folders are made first because createNewFile fails without them. A bare file
            // name has no parent, so getParentFile returns null, the exception lands in the catch,
            // and the method returns null.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // An existing file is returned as it is, without being truncated.
            if (!file.exists()) {
                file.createNewFile();
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存bitmap
     *
     * @param bitmap 要保存的bitmap
     * @param path   保存的路径（包括文件名）
     * @param format 保存的格式
     * @return 是否保存成功
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        // A recycled bitmap can no longer be compressed, so it is turned away here along with a
        // missing path or format.
        if (bitmap == null || bitmap.isRecycled() || TextUtils.isEmpty(path)
                || format == null) {
            return false;
        }
        FileOutputStream os = null;
        try {
            // Called only to create the parent folders. Opening the stream afterwards creates or
            // truncates the file.
            createFileIfAbsent(path);
            os = new FileOutputStream(path);
            // Writes at quality 100 and returns the result of compress. The finally block closes
            // the stream after that.
            return bitmap.compress(format, 100, os);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(os);
        }
        return false;
    }

    /**
     * 读取assets中的文件，转为字符串
     *
     * @param context 上下文
     * @param path    assets中的文件路径
     * @return 文件内容，参数无效时返回null
     */
    public static String readAssetAsString(Context context, String path) {
        // Only bad arguments return null. A missing asset or a read error is printed and returns
        // whatever was read so far, often an empty string.
        if (context == null || TextUtils.isEmpty(path))
            return null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        StringBuilder builder = new StringBuilder();
        try {
            isr = new InputStreamReader(context.getResources().getAssets().open(path));
            br = new BufferedReader(isr);
            String str;
            // readLine drops line endings and the lines are joined directly, so "a\nb" comes back
            // as "ab".
            while ((str = br.readLine()) != null) {
                builder.append(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(isr);
            closeQuietly(br);
        }

        return builder.toString();
    }

    /**
     * 以字符串写入内容。使用FileWriter
     *
     * @param content 写的文本
     * @param path    写的目标文件
     * @param append  是否是在原始文件上追加
     * @return 当且仅当操作成功时，返回true
     */
    public static boolean writeText(String path, String content, boolean append) {
        // Empty content counts as failure, so this method cannot create an empty file or truncate
        // a file to zero length.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(content))
            return false;
        FileWriter writer = null;

        try {
            createFileIfAbsent(path);
            // When append is false the existing file is truncated. FileWriter uses the platform
            // default charset.
            writer = new FileWriter(path, append);
            writer.write(content);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(writer);
        }
        return false;
    }

    /**
     * 从文件中读取，转为字符串
     *
     * @param path 读取的目标文件
     * @return 文件内容，路径为空或文件不存在时返回null
     */
    public static String readFileAsString(String path) {
        if (TextUtils.isEmpty(path))
            return null;
        File file = new File(path);
        // A missing file returns null. A read error after the file is opened returns the text read
        // so far.
        if (!file.exists())
            return null;

        InputStreamReader isr = null;
        BufferedReader br = null;
        StringBuilder builder = new StringBuilder();

        try {
            isr = new InputStreamReader(new FileInputStream(file));
            br = new BufferedReader(isr);
            String str;
            while ((str = br.readLine()) != null) {
                // As in readAssetAsString, the line breaks between joined lines are dropped.
                builder.append(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(isr);
            closeQuietly(br);
        }

        return builder.toString();
    }

    /**
     * 保存字节数据到文件中
     *
     * @param data   要写入的数据
     * @param path   写的目标文件
     * @param append 是否是在原始文件上追加
     * @return 当且仅当操作成功时，返回true
     */
    public static boolean writeBytes(byte[] data, String path, boolean append) {
        // A zero-length array passes this check and still creates the file.
        if (data == null || TextUtils.isEmpty(path))
            return false;

        FileOutputStream out = null;
        try {
            // If creation fails this is null, the FileOutputStream constructor throws, and the
            // method returns false.
            File file = createFileIfAbsent(path);
            out = new FileOutputStream(file, append);
            out.write(data);
            out.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
        return false;
    }

    /**
     * 将数据解析为字符串，若带有gzip标志则先解压。
     *
     * @param data 要解析的数据
     * @return 解析得到的字符串
     */
    public static String decompressToString(byte[] data) {
        // data must hold at least two bytes. Null or shorter input throws here, outside the try,
        // so the error reaches the caller.
        byte[] head = new byte[2];
        head[0] = data[0];
        head[1] = data[1];
        // Joins the first two bytes into a 16-bit value and compares it with the gzip signature:
        // 0x1f and 0x8b give 0x1f00 | 0x8b = 0x1f8b. The 0xff mask keeps the sign of head[1] out
        // of the high bits.
        int gzipMagic = ((head[0] << 8) | (((int) 0xff)) & head[1]);
        boolean isGzip = (gzipMagic == 0x1f8b);
        StringBuilder builder = new StringBuilder();
        InputStream is = null;
        try {
            is = new ByteArrayInputStream(data);
            // Data without the signature is read as plain text from the same bytes.
            if (isGzip) {
                is = new GZIPInputStream(is);
            }
            BufferedReader br;
            // The 1000 is the buffer size in chars. The charset is the one named by the decoded
            // string.
            br = new BufferedReader(new InputStreamReader(is, StringDecoder.decode(new byte[]{}, new byte[]{})), 1000);
            String dataLine;
            while ((dataLine = br.readLine()) != null) {
                builder.append(dataLine);
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(is);
        }
        // If a gzip stream is corrupt, the error is printed and the text decoded before the
        // failure is returned.
        return builder.toString();
    }

    /**
     * Null is ignored, and a failed close is printed instead of thrown, so cleanup in a finally
     * block never replaces the caller's result.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
