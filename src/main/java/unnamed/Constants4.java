package unnamed;

/**
 * Holds one decoded string constant, computed once when Keys is initialized.
 */
public interface Constants4 {

    interface Keys {

        String stringValue = StringDecoder.decode(new byte[]{}, new byte[]{});

    }

}
