package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class ChannelReader {

    /** The manifest meta-data key that holds the channel (a hidden string of the build). */
    private static final String CHANNEL_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});

    private ChannelReader() {
    }

    /** The distribution channel written into the app's manifest meta-data, "" when absent. */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(CHANNEL_KEY);
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }
}
