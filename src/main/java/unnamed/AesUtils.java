/*
 * Encrypts text to Base64 and decrypts Base64 back to UTF-8 text, using a cipher whose algorithm
 * and transformation come from decoded strings. Both directions first force the key and the IV to
 * 16 characters through padKey, so input of any length gives a 16-character string before its
 * bytes are taken.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    /**
     * 采用AES解密
     */
    public static String aesDecrypt(String encrypt, String encryptKey, String iv) throws Exception {
        iv = padKey(iv);
        encryptKey = padKey(encryptKey);

        // getBytes() uses the platform default charset, unlike the explicit UTF-8 used for the
        // text itself.
        byte[] raw = encryptKey.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
        // Input must be Base64 as produced by aesEncrypt; a wrong key, IV or padding makes doFinal
        // throw, and the exception reaches the caller.
        byte[] srr = Base64.decode(encrypt, Base64.DEFAULT);
        byte[] decrypted = cipher.doFinal(srr);
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    /**
     * 采用AES加密
     *
     * @param iv 16位
     */
    public static String aesEncrypt(String content, String encryptKey, String iv) throws Exception {
        iv = padKey(iv);
        encryptKey = padKey(encryptKey);
        byte[] raw = encryptKey.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE,
                skeySpec, ivParameterSpec);
        byte[] srr = content.getBytes(StandardCharsets.UTF_8);
        srr = cipher.doFinal(srr);
        // NO_WRAP keeps the output on one line with no inserted line breaks.
        return new String(Base64.encode(srr, Base64.NO_WRAP), StandardCharsets.UTF_8).trim();
    }

    /**
     * A null src throws NullPointerException. Example: a 3-character key gives dif -13, so 13
     * copies of the decoded filler are put in front of it; a 20-character key keeps only its first
     * 16 characters.
     */
    private static String padKey(String src) {
        int dif = src.length() - 16;
        if (dif < 0) {//不够16位则在前面补齐
            StringBuilder b = new StringBuilder("");
            for (int i = 0; i < -dif; i++) {
                b.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            b.append(src);
            return b.toString();
        } else if (dif > 0) {
            return src.substring(0, 16);
        }

        return src;
    }
}
