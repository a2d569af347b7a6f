package unnamed;

/** EventBus event: the web page shows (show = true) or hides the mask over the main tabs. */
public class MainEventHandlerB {
    public final boolean show;
    public final String hexColor;
    public final long duration;
    public final String route;

    public MainEventHandlerB(boolean show, String hexColor, long duration, String route) {
        this.show = show;
        this.hexColor = hexColor;
        this.duration = duration;
        this.route = route;
    }
}
