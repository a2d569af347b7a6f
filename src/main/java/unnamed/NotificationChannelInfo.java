package unnamed;

/** The download notification's channel (same data as ChannelConfig). */
public class NotificationChannelInfo extends ChannelConfig {
    public NotificationChannelInfo(String id, String name) {
        super(id, name);
    }
}
