/*
 * Computes hex digests of files and strings using decoded algorithm names, with helpers that turn
 * digest bytes into two-character hex pairs. Failures are printed and turned into a null or
 * fallback return rather than thrown.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class HashUtils {
    /**
     * 计算文件的散列
     * @param file 文件对象
     * @return 散列
     */
    public static String fileHash(File file) {
        String hash = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // Maps the whole file read-only and feeds that buffer to the digest in a single
            // update; the finally block closes the stream whether or not this succeeds.
            MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[] { },new byte[] { }));
            md.update(byteBuffer);
            BigInteger bi = new BigInteger(1, md.digest());
            // Pads to twice the digest length, since BigInteger drops leading zeros: a 16-byte
            // digest gives the format %032x.
            hash = String.format("%0" + md.getDigestLength() * 2 + "x", bi);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return hash;
    }

    public static String shortHash(String str) {
        String hex = null;
        String source = str;
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[] { },new byte[] { }));
            byte[] bytes = md.digest(source.getBytes());
            hex = bytesToHex(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a 32-character hex string is shortened, to its middle 16 characters (indices 8 to
        // 23); any other length, or a failure, returns the input unchanged.
        return hex != null && hex.length() == 32 ? hex.substring(8, 24) : str;
    }

    private final static String[] hexDigits = {};
    private static String byteToHex(byte b) {
        int n = b;
        if (n < 0) {
            // Converts the signed byte to the range 0..255, so -1 becomes 255, which splits into
            // d1 = 15 and d2 = 15.
            n = 256 + n;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }
    public static String bytesToHex(byte bytes[]) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; ++i) {
            sb.append(byteToHex(bytes[i]));
        }
        return sb.toString();
    }

    /** The same digest under the name DeviceInfoUtils and UserInfoManager call. */
    public static String md5Hex(String str) {
        return hashHex(str);
    }

    public static String hashHex(String str) {
        String hex = null;
        String source = null;

        try {
            source = new String(str);
            // Seeding hex with the input means a failure after this point returns the input
            // itself, while a null input fails in the String constructor and returns null.
            hex = source;
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[] { },new byte[] { }));
            byte[] bytes = md.digest(source.getBytes());
            hex = bytesToHex(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hex;
    }
}
