package unnamed;

/** EventBus event: the unlock state of the play page (0 / 1). */
public class UnlockStateEvent {
    public final int state;

    public UnlockStateEvent(int state) {
        this.state = state;
    }
}
