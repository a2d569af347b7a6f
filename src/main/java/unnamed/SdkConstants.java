package unnamed;

/** The SDK's build constants: the same values as {@link AppConstants6}. */
public final class SdkConstants {

    public static final String CONFIG_VALUE_44 = AppConstants6.CONFIG_VALUE_44;

    private SdkConstants() {
    }
}
