/*
 * Callbacks an ad loader reports to: only onAdLoaded and onAdFailed are abstract, and every other
 * event has an empty default body, so an implementer overrides just the events it needs.
 */
package unnamed;

/** Callbacks of one ad loader ({@link AdCore}). */
public interface AdListener2 {
    void onAdLoaded();

    void onAdFailed(String msg);

    default void onAdLoadFailed(AdError error) {}

    default void onAdStarted() {}

    default void onAdPreShow() {}

    default void onAdShow() {}

    default void onAdShown() {}

    default void onAdImpression() {}

    default void onAdClicked() {}

    default void onAdPaused() {}

    default void onAdResumed() {}

    default void onSkippedVideo() {}

    default void onAdComplete() {}

    default void onAdReward() {}

    default void onAdClose() {}

    default void onAdClosed() {}

    default void onAdError(AdError error) {}

    default void onAdShowError(AdError error) {}

    /**
     * The two onAdEvent overloads differ only by parameter type, so a call with a bare null is
     * ambiguous and needs a cast.
     */
    default void onAdEvent(AdEvent event) {}

    default void onAdEvent(AdEventBean event) {}
}
