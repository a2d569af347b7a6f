package unnamed;

import android.content.Context;

/** Device facts for request headers; the device helper {@link DeviceInfo} under another name, plus the channel. */
public class DeviceInfo2 extends DeviceInfo {

    private static volatile String webUserAgent = "";

    private DeviceInfo2() {
    }

    public static String getChannel(Context context) {
        return ChannelReader.getChannel(context);
    }

    public static String getNetworkType(Context context) {
        return getNetworkTypeName(context);
    }

    public static String getScreenResolution(Context context) {
        return getScreenSize(context);
    }

    /** Remembers the WebView's user-agent string. */
    public static void setChannel(String userAgent) {
        webUserAgent = userAgent == null ? "" : userAgent;
    }
}
