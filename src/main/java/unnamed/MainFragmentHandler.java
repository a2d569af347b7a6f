package unnamed;

import android.view.View;

/** EventBus event: the first home holder is laid out (its view, and the guide's offset around it); the main page shows the guide. */
public class MainFragmentHandler {
    public final View view;
    public final int offset;

    public MainFragmentHandler(View view, int offset) {
        this.view = view;
        this.offset = offset;
    }
}
