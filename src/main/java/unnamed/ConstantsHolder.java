/*
 * Holds one decoded string constant, computed when the interface is initialized.
 */
package unnamed;

public interface ConstantsHolder {
    interface StringKeys {
        String KEY_NAME = StringDecoder.decode(new byte[] {},
                new byte[] {});
    }

}
