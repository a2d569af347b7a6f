package unnamed;

/** EventBus event: 0 pauses the inner player, any other value resumes it. */
public class PlayStatusEvent {
    public final int status;

    public PlayStatusEvent(int status) {
        this.status = status;
    }
}
