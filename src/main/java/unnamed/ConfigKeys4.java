/*
 * Holds one shared configuration key constant, decoded once when the interface is initialized.
 */
package unnamed;

public interface ConfigKeys4 {

    String CONFIG_KEY = StringDecoder.decode(new byte[]{},
            new byte[]{});
}
