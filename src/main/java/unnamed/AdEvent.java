package unnamed;

/** Event of an ad loader (type + data). */
public class AdEvent {
    public int type;
    public Object data;
}
