package unnamed;

/** Sticky EventBus event: the splash switch was set. */
public class SplashEventSubscriber {
    public final boolean enabled;

    public SplashEventSubscriber(boolean enabled) {
        this.enabled = enabled;
    }
}
