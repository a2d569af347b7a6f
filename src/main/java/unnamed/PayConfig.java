/*
 * Fixed payment constants: a debug flag set to false, plus an app id and secret decoded once at
 * class load.
 */
package unnamed;

public final class PayConfig {

    /** 是否调试模式 */
    public static final boolean DEBUG = false;
    /** 支付用 APP_ID */
    public static final String APP_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
    /** 支付用 APP_SECRET */
    public static final String APP_SECRET = StringDecoder.decode(new byte[]{},
            new byte[]{});

}
