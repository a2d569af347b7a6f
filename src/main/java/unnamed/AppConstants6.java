package unnamed;

/**
 * Build constants of the app (product, keys, ad and logging settings). Their values are hidden strings
 * of the build (see StringDecoder); the numbers are plain defaults.
 */
public final class AppConstants6 {

    public static final int CONFIG_VALUE_10 = 0;

    public static final String CONFIG_VALUE_11 = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String CONFIG_VALUE_22 = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String CONFIG_VALUE_27 = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String CONFIG_VALUE_28 = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String CONFIG_VALUE_39 = StringDecoder.decode(new byte[]{}, new byte[]{});

    /** The product id: a number (the notification id and the channel checks parse it), so a plain default. */
    public static final String CONFIG_VALUE_44 = "0";

    public static final String CONFIG_VALUE_48 = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String CONFIG_VALUE_49 = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final int CONFIG_VALUE_50 = 0;

    public static final int CONFIG_VALUE_51 = 0;

    public static final int CONFIG_VALUE_52 = 0;

    public static final int CONFIG_VALUE_57 = 0;

    public static final int CONFIG_VALUE_58 = 0;

    public static final int CONFIG_VALUE_63 = 0;

    public static final String CONFIG_VALUE_64 = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String CONFIG_VALUE_68 = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String CONFIG_VALUE_69 = StringDecoder.decode(new byte[]{}, new byte[]{});

    private AppConstants6() {
    }
}
