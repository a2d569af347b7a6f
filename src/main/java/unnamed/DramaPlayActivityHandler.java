package unnamed;

/** EventBus event to the play page: a result code and message. */
public class DramaPlayActivityHandler {
    public int code;
    public String message;
}
