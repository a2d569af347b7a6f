/*
 * Twelve configuration key strings, each produced by StringDecoder.decode, for classes that
 * implement or reference this interface.
 */
package unnamed;

/**
 * 配置键常量。
 */
public interface ConfigKeys3 {

    /**
     * Interface fields are implicitly public static final, so each decode runs once when the
     * interface is initialized, and the result is shared.
     */
    String CONFIG_KEY_1 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String CONFIG_KEY_2 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String CONFIG_KEY_3 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String CONFIG_KEY_4 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String CONFIG_KEY_5 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String CONFIG_KEY_6 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String CONFIG_KEY_7 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String CONFIG_KEY_8 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String CONFIG_KEY_9 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String CONFIG_KEY_10 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String CONFIG_KEY_11 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String CONFIG_KEY_12 = StringDecoder.decode(new byte[]{}, new byte[]{});
}
