/*
 * Declares eight string constants, each produced by StringDecoder.decode when the interface is
 * initialized. As interface fields they are implicitly public, static and final, and are shared by
 * every class that refers to PrefKeys.
 */
package unnamed;

public interface PrefKeys {
    String stringKey1 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String stringKey2 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    String stringKey3 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String stringKey4 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    String stringKey5 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    String stringKey6 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    String stringKey7 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    String stringKey8 = StringDecoder.decode(new byte[]{},
            new byte[]{});
}
