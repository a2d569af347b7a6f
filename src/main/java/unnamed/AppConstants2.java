/*
 * Holds fixed settings: a numeric SDK id, a debug switch set to false, and three strings decoded
 * once when the class initializes.
 */
package unnamed;

public final class AppConstants2 {

    public static final int sdkId = 3010001;

    public static final boolean debugEnabled = false;

    public static final String basePayload = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String baseEndpoint = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String baseChannel = StringDecoder.decode(new byte[]{}, new byte[]{});
}
