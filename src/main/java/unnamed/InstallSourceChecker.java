package unnamed;

import android.content.Context;
import android.os.Build;

import com.syvetor.basis.componentprovider.ComponentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility for checking the app's source value against fixed lists
 * of values and against the local configuration value.
 */
public class InstallSourceChecker {

    public static final String PRIMARY_SOURCE   = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String SECONDARY_SOURCE = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String TERTIARY_SOURCE  = StringDecoder.decode(new byte[]{}, new byte[]{});

    /** Fixed list of source values that are accepted directly. */
    private static final List<String> knownSources = new ArrayList<>();

    static {
        knownSources.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        knownSources.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        knownSources.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        knownSources.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        knownSources.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        knownSources.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        knownSources.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        knownSources.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        knownSources.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        knownSources.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        knownSources.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        knownSources.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Checks whether the source value is one of a fixed set of values
     * (first set).
     *
     * @return true if the source matches any value of the set
     */
    public static boolean isKnownSourceGroupOne(Context context) {
        String source = SourceProvider.getSource(context);

        if (source.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                || source.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                || source.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                || source.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                || source.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                || source.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                || source.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                || source.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String value = StringDecoder.decode(new byte[]{}, new byte[]{}) + source;
            return true;
        }
        return false;
    }

    /**
     * Returns true if the source value matches TERTIARY_SOURCE.
     */
    public static boolean isTertiarySource(Context context) {
        String installer = SourceProvider.getSource(context);
        return TERTIARY_SOURCE.equals(installer);
    }

    /**
     * Returns true if the source value matches PRIMARY_SOURCE.
     */
    public static boolean isPrimarySource(Context context) {
        String installer = SourceProvider.getSource(context);
        return installer.equals(PRIMARY_SOURCE);
    }

    /**
     * Checks whether the source value is one of a fixed set of values
     * (second set).
     *
     * @return true if the source matches any value of the set
     */
    public static boolean isKnownSourceGroupTwo(Context context) {
        String source = SourceProvider.getSource(context);

        if (source.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                || source.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                || source.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                || source.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                || source.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                || source.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                || source.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                || source.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String value = StringDecoder.decode(new byte[]{}, new byte[]{}) + source;
            return true;
        }
        return false;
    }

    /**
     * Checks whether the source value is one of a fixed set of values
     * (third set).
     *
     * @return true if the source matches any value of the set
     */
    public static boolean isKnownSourceGroupThree(Context context) {
        String source = SourceProvider.getSource(context);

        if (source.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                || source.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                || source.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                || source.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                || source.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                || source.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                || source.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                || source.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            String value = StringDecoder.decode(new byte[]{}, new byte[]{}) + source;
            return true;
        }
        return false;
    }

    /**
     * Maps the local configuration value to a source name. Returns a
     * default value when no known configuration value is matched.
     */
    public static String resolveSource(Context context) {
        String configVal = AppConstants6.CONFIG_VALUE_44;
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(configVal)) return StringDecoder.decode(new byte[]{}, new byte[]{});
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(configVal)) return StringDecoder.decode(new byte[]{}, new byte[]{});
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(configVal)) return StringDecoder.decode(new byte[]{}, new byte[]{});
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(configVal)) return StringDecoder.decode(new byte[]{}, new byte[]{});
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(configVal)) return StringDecoder.decode(new byte[]{}, new byte[]{});
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(configVal)) return StringDecoder.decode(new byte[]{}, new byte[]{});
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(configVal)) return StringDecoder.decode(new byte[]{}, new byte[]{});
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Determines whether the current source is trusted.
     * Checks the source against the fixed list and the value sets
     * and returns true if any of them contains it.
     */
    public static boolean isTrustedSource(Context context) {
        if (knownSources.contains(SourceProvider.getSource(context))) return true;
        if (isKnownSourceGroupTwo(context)) return true;
        if (isKnownSourceGroupFour(context)) return true;
        if (isKnownSourceGroupOne(context)) return true;
        if (isKnownSourceGroupThree(context)) return true;
        if (isKnownSourceGroupFive(context)) return true;
        return false;
    }

    /**
     * Strict check: requires ALL of —
     *   • the configuration value is a known vendor value
     *   • the feature switch is enabled
     *   • the source is in the fourth value set
     *   • the device manufacturer matches
     */
    public static boolean isStrictlyTrusted(Context context) {
        boolean i = FeatureSwitch.getInstance().isEnabled();
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String value = StringDecoder.decode(new byte[]{}, new byte[]{}) + isKnownVendor() + StringDecoder.decode(new byte[]{}, new byte[]{}) + i + StringDecoder.decode(new byte[]{}, new byte[]{}) + isKnownSourceGroupFour(context) + StringDecoder.decode(new byte[]{}, new byte[]{}) + isManufacturerMatch();
        return isKnownVendor()
                && i
                && isKnownSourceGroupFour(context)
                && isManufacturerMatch();
    }

    /** The installer is the store that {@link #resolveSource} names for this build's vendor configuration. */
    public static boolean isInstalledByVendorStore(Context context) {
        return resolveSource(context).equals(SourceProvider.getSource(context));
    }

    /** The installer is one of the fixed list of other stores. */
    public static boolean isInstalledByThirdPartyStore(Context context) {
        return knownSources.contains(SourceProvider.getSource(context));
    }

    /** The installer is any store this class knows ({@link #isTrustedSource}). */
    public static boolean isInstalledByStore(Context context) {
        return isTrustedSource(context);
    }

    /**
     * Returns true if the source value matches SECONDARY_SOURCE.
     */
    public static boolean isSecondarySource(Context context) {
        String installer = SourceProvider.getSource(context);
        return SECONDARY_SOURCE.equals(installer);
    }

    /**
     * Returns the current state of the flag exposed by the component manager.
     */
    public static boolean isRemoteFlagEnabled() {
        return ComponentManager.Companion.getInstance().getConfigProvider().isFlagEnabled();
    }

    /**
     * Checks whether the source value is one of a fixed set of values
     * (fourth set).
     *
     * @return true if the source matches any value of the set
     */
    public static boolean isKnownSourceGroupFour(Context context) {
        String source = SourceProvider.getSource(context);

        if (source.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                || source.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                || source.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                || source.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                || source.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                || source.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                || source.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                || source.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String value = StringDecoder.decode(new byte[]{}, new byte[]{}) + source;
            return true;
        }
        return false;
    }

    /**
     * Checks whether the source value is one of a fixed set of values
     * (fifth set).
     *
     * @return true if the source matches any value of the set
     */
    public static boolean isKnownSourceGroupFive(Context context) {
        String source = SourceProvider.getSource(context);

        if (source.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                || source.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                || source.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                || source.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                || source.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                || source.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                || source.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                || source.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String value = StringDecoder.decode(new byte[]{}, new byte[]{}) + source;
            return true;
        }
        return false;
    }

    /**
     * Maps the local configuration value to a second set of names,
     * returning a default value when no known configuration value
     * is matched.
     */
    public static String resolveFallbackSource() {
        String configVal = AppConstants6.CONFIG_VALUE_44;
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(configVal)) return StringDecoder.decode(new byte[]{}, new byte[]{});
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(configVal)) return StringDecoder.decode(new byte[]{}, new byte[]{});
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(configVal)) return StringDecoder.decode(new byte[]{}, new byte[]{});
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(configVal)) return StringDecoder.decode(new byte[]{}, new byte[]{});
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(configVal)) return StringDecoder.decode(new byte[]{}, new byte[]{});
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(configVal)) return StringDecoder.decode(new byte[]{}, new byte[]{});
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(configVal)) return StringDecoder.decode(new byte[]{}, new byte[]{});
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Confirms that Build.MANUFACTURER equals the expected value.
     */
    public static boolean isManufacturerMatch() {
        String manufacturer = StringDecoder.decode(new byte[]{}, new byte[]{});
        return manufacturer.equals(Build.MANUFACTURER);
    }

    /**
     * Builds a two-element list combining the resolved source
     * for the application context and the PRIMARY_SOURCE constant.
     */
    public static List<String> buildSourceList() {
        String source = resolveSource(AppContextHolder.getContext());
        List<String> sources = new ArrayList<>();
        sources.add(source);
        sources.add(PRIMARY_SOURCE);
        return sources;
    }

    /**
     * Checks whether the configuration value matches one of the
     * known vendor values.
     */
    public static boolean isKnownVendor() {
        String configVal = AppConstants6.CONFIG_VALUE_44;
        if (!StringDecoder.decode(new byte[]{}, new byte[]{}).equals(configVal)) {
            if (!StringDecoder.decode(new byte[]{}, new byte[]{}).equals(configVal)) {
                if (!StringDecoder.decode(new byte[]{}, new byte[]{}).equals(configVal)) {
                    if (!StringDecoder.decode(new byte[]{}, new byte[]{}).equals(configVal)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
