/*
 * Holds two message strings, decoded at run time when Messages is first initialized.
 */
package unnamed;

public class StringConstants2 {


    public interface Messages {

        String MESSAGE_A = StringDecoder.decode(new byte[]{}, new byte[]{});
        String MESSAGE_B = StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
