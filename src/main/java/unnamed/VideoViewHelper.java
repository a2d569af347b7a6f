package unnamed;

import android.view.View;

/** Takes the feed's video view out of the row that holds it, before it goes into the next one (as {@link PlayerHelper}). */
public class VideoViewHelper {

    public static void resetView(View videoView) {
        PlayerHelper.attachPlayer(videoView);
    }
}
