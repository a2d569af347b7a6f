package unnamed;

/** The decoded config value the short-video controller expects (a hidden string). */
public class ConfigCheck {
    public static final String EXPECTED = StringDecoder.decode(new byte[]{}, new byte[]{});
}
