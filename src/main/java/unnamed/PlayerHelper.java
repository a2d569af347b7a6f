package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/** Readies a player view to be added to another row: takes it out of the row that holds it. */
public class PlayerHelper {

    public static void attachPlayer(View player) {
        ViewParent parent = player.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(player);
        }
    }
}
