package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the app's string-hiding helper: it decodes nothing. It hands back the bytes it is
 * given as a String and applies no key, so a hidden text comes out as whatever bytes the call holds.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public static String decrypt(byte[] data, byte[] key) {
        return decode(data, key);
    }

    public static String getString(byte[] data, byte[] key) {
        return decode(data, key);
    }

    public static String obfuscate(byte[] data, byte[] key) {
        return decode(data, key);
    }
}
