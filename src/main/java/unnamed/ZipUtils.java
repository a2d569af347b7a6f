/*
 * Converts strings to and from compressed bytes in two formats: a zip archive with one entry, and
 * raw Deflater/Inflater data with or without the zlib wrapper, chosen by nowrap. Text is encoded
 * and decoded with the shared charsetName. A failure prints a stack trace and returns null; null
 * input does the same, and so does an empty string for the compressing methods.
 */
package unnamed;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.Deflater;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 压缩工具
 */
public class ZipUtils {

    public static final String charsetName = StringDecoder.decode(new byte[]{}, new byte[]{}); //字符编码

    /**
     * 压缩为单条目的zip数据
     */
    public static byte[] zipString(String str) {
        // Null or empty input yields null, not an empty archive.
        if (TextUtils.isEmpty(str))
            return null;
        ZipOutputStream zos = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            zos = new ZipOutputStream(baos);
            zos.putNextEntry(new ZipEntry(StringDecoder.decode(new byte[]{}, new byte[]{})));
            zos.write(str.getBytes(charsetName));
            zos.closeEntry();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 关闭后zip数据才完整
        return baos.toByteArray();
    }

    /**
     * 解压缩，读取第一个条目
     */
    public static String unzipToString(byte[] bytes) {
        if (bytes == null) return null;

        String str = null;

        ByteArrayInputStream bais = null;
        ZipInputStream zis = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            bais = new ByteArrayInputStream(bytes);
            zis = new ZipInputStream(bais);
            // Only the first entry is read: read returns -1 at the end of that entry, so later
            // entries are ignored, and input with no entry gives an empty string.
            zis.getNextEntry();
            int len;
            byte[] buffer = new byte[1024];
            while ((len = zis.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            str = baos.toString(charsetName);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (zis != null) {
                    zis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (bais != null) {
                    bais.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return str;
    }

    /**
     * 解压缩/inflate
     * @param offset 未使用
     * @param nowrap 为true时不含zlib头和校验和，和deflate方案对齐
     */
    public static String inflateString(byte[] bytes, int offset, boolean nowrap) {
        if (bytes == null) return null;
        try {
            // nowrap must match the value deflateString used to produce these bytes.
            Inflater decompresser = new Inflater(nowrap);
            byte[] originBytes = bytes;

            decompresser.setInput(originBytes);
            byte[] result = new byte[2955]; //解压后最大长度为2955字节
            // inflate writes at most result.length bytes and returns how many it wrote, and that
            // count trims the copy below; for example, 100 decompressed bytes give a string built
            // from exactly 100 bytes.
            int resultLength = decompresser.inflate(result);
            // end frees the native zlib memory; the Inflater is not used again after this.
            decompresser.end();

            return new String(Arrays.copyOf(result, resultLength), charsetName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 压缩/deflate
     * @param level 压缩级别
     * @param nowrap 为true时不含zlib头和校验和，和inflate方案对齐
     */
    public static byte[] deflateString(String str, int level, boolean nowrap) {
        if (TextUtils.isEmpty(str))
            return null;
        try {
            int strLength = str.getBytes(charsetName).length;
            //压缩后最大长度
            int maxLength = strLength + 10 + new Double(Math.ceil(strLength * 0.25F)).intValue();
            byte[] result = new byte[maxLength];

            Deflater compresser = new Deflater(level, nowrap);
            compresser.setInput(str.getBytes(charsetName));
            // finish marks the input as complete, so a single deflate call emits the whole stream,
            // including its end marker.
            compresser.finish();
            int resultLength = compresser.deflate(result);
            compresser.end();

            // Keeps only the bytes deflate wrote and drops the unused tail of the buffer.
            return Arrays.copyOf(result, resultLength);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
