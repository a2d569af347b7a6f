/*
 * Holds one string constant, decoded by StringDecoder when the interface is initialized.
 */
package unnamed;

public interface Constants3 {

    interface Keys {

        String VALUE = StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
