package unnamed;

/** Parameters of a news channel-list request: the content type and the app's channel id. */
public class RequestParams {
    public String type;
    public String channelId;
}
