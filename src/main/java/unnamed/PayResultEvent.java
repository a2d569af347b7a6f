package unnamed;

/** EventBus event with the result of a WeChat payment (codes as in WxPayHelper.parseResponse). */
public class PayResultEvent {
    public int code;
    public String message;
}
