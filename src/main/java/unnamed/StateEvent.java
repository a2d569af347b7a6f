package unnamed;

/** Sticky EventBus event: the sync state changed. */
public class StateEvent {
    public final boolean state;

    public StateEvent(boolean state) {
        this.state = state;
    }
}
