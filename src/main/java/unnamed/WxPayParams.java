package unnamed;

/** The server's WeChat pay order, copied into the WeChat PayReq. */
public class WxPayParams {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
