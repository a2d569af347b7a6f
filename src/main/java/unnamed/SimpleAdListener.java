package unnamed;

/** AdListener2 with empty load callbacks: a subclass overrides what it needs. */
public class SimpleAdListener implements AdListener2 {
    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailed(String msg) {
    }
}
