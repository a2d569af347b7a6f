package unnamed;

/** EventBus event: 0 pauses the drama playback, any other value resumes it. */
public class DramaEvent {
    public final int type;
    public final int status;

    public DramaEvent(int type) {
        this.type = type;
        this.status = type;
    }
}
