package unnamed;

public final class BuildConfig {

    public static final int versionCode = 3010102;
    public static final boolean debug = false;
    public static final String configKey01 = StringDecoder
            .decode(new byte[] {}, new byte[] {});
    public static final String configKey02 = StringDecoder
            .decode(new byte[] {}, new byte[] {});
    public static final String configKey03 = StringDecoder
            .decode(new byte[] {}, new byte[] {});
}
