package unnamed;

/** The build's feature switch (off in this release build, see {@link DebugConfig}). */
public final class FeatureSwitch {

    private static final FeatureSwitch INSTANCE = new FeatureSwitch();

    private FeatureSwitch() {
    }

    public static FeatureSwitch getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return DebugConfig.isEnabled();
    }
}
