/*
 * Holds a request code and a decoded preferences key as shared constants.
 */
package unnamed;

public class Constants5 {

    public static final int REQUEST_CODE = 1008;

    public final static String PREFS_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
}
