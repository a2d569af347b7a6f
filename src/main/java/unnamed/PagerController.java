package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

/** Ads inside a draw (vertical pager) widget: builds and binds the ad page and hears its events. */
public interface PagerController {

    /** Moves the draw widget a page back or forward and follows its lifecycle. */
    interface PageCallback {
        void previousPage();

        void nextPage();

        void pause();

        void resume();
    }

    /** The page an ad view is bound into. */
    interface PageHolder {
    }

    View createAdView(ViewGroup container);

    void bindAdView(View adView, List<String> list, int index, int count, PageHolder pageHolder, Map<String, Object> data);

    void onAdLoaded(Map<String, Object> data);

    void onAdShow(Map<String, Object> data);

    void onAdError(int code, Map<String, Object> data);

    void onAdFinished(Map<String, Object> data);

    void onAdDismissed();
}
