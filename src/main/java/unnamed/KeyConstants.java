/*
 * Groups three decoded string constants under a nested Keys interface. As interface fields they
 * are implicitly public static final and are decoded once, when Keys is initialized.
 */
package unnamed;

public interface KeyConstants {
    interface Keys {
        String keyFirst = StringCipher.decode(new byte[]{}, new byte[]{});
        String keySecond = StringCipher.decode(new byte[]{}, new byte[]{});
        String keyThird = StringCipher.decode(new byte[]{}, new byte[]{});
    }
}
