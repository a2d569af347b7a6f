package unnamed;

/** Stand-in for a string-hiding helper: decodes nothing, see {@link StringDecoder}. */
public final class StringDecryptor {
    private StringDecryptor() {
    }

    public static String decrypt(byte[] data, byte[] key) {
        return StringDecoder.decode(data, key);
    }

}
