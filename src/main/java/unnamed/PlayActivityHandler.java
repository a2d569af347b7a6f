package unnamed;

/** EventBus event for the play page, posted by the web page. */
public class PlayActivityHandler {
}
