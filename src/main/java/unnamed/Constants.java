/*
 * Holds one shared string, decoded once when the interface first initializes.
 */
package unnamed;

public interface Constants {

    String configValue = StringDecoder.decode(new byte[] { },new byte[] { });

}
