package unnamed;

/** Sticky EventBus event: the main page opens the page of the route the app was started with. */
public class MainEventHandler {
    public final String path;

    public MainEventHandler(String path) {
        this.path = path;
    }
}
