package unnamed;

/** EventBus event: the play page shows a loading hint (type -1 hides itself after a while). */
public class ShowLoadingEvent {
    public int type;
    public String hint;
}
