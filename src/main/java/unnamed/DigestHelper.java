/*
 * Derives a device fingerprint as the lowercase hex MD5 of the Android id, giving "" when the id
 * is absent or any step throws.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;

public final class DigestHelper {

    private DigestHelper() {
    }

    /** MD5 (hex) of the device's Android id, "" when there is none. */
    public static String getDeviceDigest(Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId == null || androidId.isEmpty()) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(androidId.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0..255 and padding to two digits gives exactly two hex characters per
                // byte, 32 for the 16-byte digest.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
