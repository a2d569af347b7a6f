/*
 * Answers three channel questions for the app. isSpecialChannel prefers the app provider's answer
 * from ComponentManager. Only when that is null does it read the application's channel and compare
 * it with four decoded names. isNotBlocked matches a fixed constant against an in-code block list,
 * and getChannelList builds three decoded names.
 */
package unnamed;

import com.syvetor.basis.componentprovider.ComponentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChannelChecker {

    /**
     * 检查是否为特殊渠道
     */
    public static boolean isSpecialChannel() {
        Boolean isSpecialChannel = ComponentManager.Companion.getInstance().getAppProvider().isSpecialChannel();
        // A null Boolean from the provider means it made no decision, so only then is the channel
        // read and matched.
        if (isSpecialChannel != null) {
            return isSpecialChannel;
        }
        String channel = ChannelReader.getChannel(AppUtils.getApplication());
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)
                || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)
                || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)
                || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
            return true;
        }
        return false;
    }

    /**
     * @return false 渠道在屏蔽列表中, 否则 true
     */
    public static boolean isNotBlocked() {
        String channel = AppConstants6.CONFIG_VALUE_44;
        // Arrays.asList over an empty array yields an empty list, so as written the loop body does
        // not run and the method returns true.
        List<String> blackList = Arrays.asList(new String[]{});
        for (String str : blackList) {
            if (channel.equals(str)) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String errmsg = StringDecoder.decode(new byte[]{}, new byte[]{}) + channel + StringDecoder.decode(new byte[]{}, new byte[]{});
                return false;
            }
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String errmsg = StringDecoder.decode(new byte[]{}, new byte[]{}) + channel + StringDecoder.decode(new byte[]{}, new byte[]{});
        return true;
    }

    /**
     * Each call builds a new ArrayList, so a caller may change it without affecting what later
     * calls return.
     */
    public static List<String> getChannelList() {
        List<String> channels = new ArrayList<>();
        channels.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        channels.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        channels.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return channels;
    }
}
