package unnamed;

/** Stand-in for a string-hiding helper: decodes nothing, see {@link StringDecoder}. */
public final class i1ilill {
    private i1ilill() {
    }

    public static String li1llI1ll(byte[] data, byte[] key) {
        return StringDecoder.decode(data, key);
    }
}
