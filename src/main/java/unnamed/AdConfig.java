package unnamed;

/** Identifies the ad position an {@link AdCore} loads. */
public class AdConfig {
    public final String adId;

    public AdConfig(String adId) {
        this.adId = adId;
    }
}
