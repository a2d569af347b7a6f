/*
 * Builds analytics property sets for drama-page events and sends each one through the Sensors
 * Analytics SDK. Every public track method calls buildBaseObject with a numeric event code, adds
 * its own event-specific properties, then hands the object to sendToSensors. buildBaseObject
 * starts from buildDramaProperties, which reads the DramaItem plus app-wide state from the
 * DataCenter singleton: app config, unlock count and a cached integer. Each method catches
 * JSONException and ignores it, so a failed put drops that whole event without any trace.
 * Track50Data and Track51Data bundle the popup parameters for the two report methods.
 */
package unnamed;

import android.text.TextUtils;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.drama.datacenter.DataCenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短剧数据中心埋点工具类
 */
public class DramaTracker {
    /**
     * 上报1 剧页进入事件
     */
    public static void trackEntry(DramaItem dramaItem, String moduleName, int moduleOrder) {
        // Event code 1 passes null for search keywords; Android's JSONObject.put with a null value
        // removes the key, so entry events never carry a keyword property.
        try {
            sendToSensors(buildBaseObject(1,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName, moduleOrder, null, dramaItem));
        } catch (JSONException e) {
        }
    }

    /**
     * 上报2 剧页浏览事件
     */
    public static void trackEvent2(DramaItem dramaItem, String moduleName, int moduleOrder) {
        try {
            // Same shape as trackEntry but with code 2; the label argument is the only other
            // difference in the base object.
            sendToSensors(buildBaseObject(2,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName, moduleOrder, null, dramaItem));
        } catch (JSONException e) {
        }
    }

    /**
     * 上报3 剧集选集点击事件
     */
    public static void trackEvent3(DramaItem dramaItem, String moduleName, int moduleOrder, String searchKeywords) {
        try {
            // Code 3 is the first event that forwards searchKeywords; a null or missing keyword
            // still leaves that key out of the payload.
            sendToSensors(buildBaseObject(3,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName, moduleOrder, searchKeywords, dramaItem));
        } catch (JSONException e) {
        }
    }

    /**
     * 上报4 剧页浏览时长事件
     */
    public static void trackViewTime(DramaItem dramaItem, String moduleName, int moduleOrder, String searchKeywords, long viewTime) {
        try {
            JSONObject object = buildBaseObject(4,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName, moduleOrder, searchKeywords, dramaItem);
            // viewTime is written as a long exactly as the caller passes it, after the base
            // fields, so the caller decides what unit it is in.
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), viewTime);
            sendToSensors(object);
        } catch (JSONException e) {
        }
    }

    /**
     * 上报50 弹窗曝光事件
     */
    public static void trackPopupEcpm(DramaItem dramaItem, String moduleName, int moduleOrder, String searchKeywords, String popName,
            String ecpm) {
        // Code 50 with both popup name and ecpm; unlike reportTrack50Data, an empty ecpm string is
        // still written, and only a null one drops the key.
        try {
            JSONObject object = buildBaseObject(50,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName, moduleOrder, searchKeywords, dramaItem);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), popName);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ecpm);
            sendToSensors(object);
        } catch (JSONException e) {
        }
    }

    /**
     * 上报50 弹窗曝光事件
     */
    public static void trackPopupName(DramaItem dramaItem, String moduleName, int moduleOrder, String searchKeywords, String popName) {
        // Also code 50 but without an ecpm key, so the same event name and code can arrive with or
        // without that property depending on which overload fired.
        try {
            JSONObject object = buildBaseObject(50,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName, moduleOrder, searchKeywords, dramaItem);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), popName);
            sendToSensors(object);
        } catch (JSONException e) {
        }
    }

    /**
     * 上报51 弹窗点击事件
     */
    public static void trackPopupClick(DramaItem dramaItem, String moduleName, int moduleOrder, String searchKeywords, String popName,
            String popButton) {
        // Code 51 with popup name and button; popShown and popOrder are only added by
        // reportTrack51Data.
        try {
            JSONObject object = buildBaseObject(51,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName, moduleOrder, searchKeywords, dramaItem);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), popName);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), popButton);
            sendToSensors(object);
        } catch (JSONException e) {
        }
    }

    /**
     * 上报51 弹窗点击事件
     */
    public static void trackPopupWithEcpm(DramaItem dramaItem, String moduleName, int moduleOrder, String searchKeywords, String popName,
            String popButton, String ecpm) {
        // Code 51 variant that always attempts to write ecpm; a null ecpm removes the key, while
        // "" is sent as an empty value.
        try {
            JSONObject object = buildBaseObject(51,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName, moduleOrder, searchKeywords, dramaItem);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), popName);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), popButton);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ecpm);
            sendToSensors(object);
        } catch (JSONException e) {
        }
    }

    /**
     * 上报51 弹窗点击事件，参数由实体类传入
     */
    public static void reportTrack51Data(Track51Data track51Data) {
        // track51Data must be non-null; a NullPointerException here is not a JSONException, so it
        // escapes to the caller instead of being swallowed.
        try {
            String moduleName = track51Data.moduleName;
            int moduleOrder = track51Data.moduleOrder;
            String searchKeywords = track51Data.searchKeywords;
            DramaItem dramaItem = track51Data.dramaItem;
            String popName = track51Data.popName;
            String ecpm = track51Data.ecpm;
            boolean popShown = track51Data.popShown;
            int popOrder = track51Data.popOrder;
            String popButton = track51Data.popButton;
            JSONObject object = buildBaseObject(51,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName, moduleOrder, searchKeywords, dramaItem);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), popName);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), popButton);
            // TextUtils.isEmpty is true for both null and "", so either case omits the ecpm key
            // rather than sending a blank value.
            if (!TextUtils.isEmpty(ecpm)) {
                object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ecpm);
            }
            // popShown and popOrder are written unconditionally, so unset holder fields still
            // report false and 0.
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), popShown);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), popOrder);
            sendToSensors(object);
        } catch (JSONException e) {
        }
    }

    /**
     * 上报50 弹窗曝光事件，参数由实体类传入
     */
    public static void reportTrack50Data(Track50Data track50Data) {
        // Mirrors reportTrack51Data without the button field; the same non-null requirement on the
        // holder applies.
        try {
            String moduleName = track50Data.moduleName;
            int moduleOrder = track50Data.moduleOrder;
            String searchKeywords = track50Data.searchKeywords;
            DramaItem dramaItem = track50Data.dramaItem;
            String popName = track50Data.popName;
            String ecpm = track50Data.ecpm;
            boolean popShown = track50Data.popShown;
            int popOrder = track50Data.popOrder;
            JSONObject object = buildBaseObject(50,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName, moduleOrder, searchKeywords, dramaItem);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), popName);
            // Same rule as the 51 report: ecpm appears only when it has at least one character.
            if (!TextUtils.isEmpty(ecpm)) {
                object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ecpm);
            }
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), popShown);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), popOrder);
            sendToSensors(object);
        } catch (JSONException e) {
        }
    }

    /**
     * 上报5 推荐位点击事件
     */
    public static void trackItemValue(DramaItem dramaItem, String moduleName, int moduleOrder, String searchKeywords) {
        try {
            JSONObject object = buildBaseObject(5,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName, moduleOrder, searchKeywords, dramaItem);
            // dramaItem is dereferenced directly here, so unlike the other methods a null item
            // throws a NullPointerException that escapes the catch.
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), dramaItem.unserializedValue);
            sendToSensors(object);
        } catch (JSONException e) {
        }
    }

    /**
     * 上报6 看剧得电影票事件，值为-1的字段不上报
     */
    public static void trackTicketBalance(DramaItem dramaItem, String moduleName, int moduleOrder, String searchKeywords,
            UserInfo2 movieTicketBalanceBean) {
        try {
            JSONObject object = buildBaseObject(6,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName, moduleOrder, searchKeywords, dramaItem);
            // A null bean leaves only the base properties; otherwise each award field is checked
            // on its own against the -1 sentinel.
            if (movieTicketBalanceBean != null) {
                if (movieTicketBalanceBean.awardMovieTicket != -1) {
                    // For example, awardMovieTicket 3, awardBalance -1.0 and awardExp -1 produce
                    // only the ticket key.
                    object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), movieTicketBalanceBean.awardMovieTicket);
                }
                // Exact double comparison; only a value stored as exactly -1.0 is skipped, while
                // something like -0.999 would be reported.
                if (movieTicketBalanceBean.awardBalance != -1.0) {
                    object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), movieTicketBalanceBean.awardBalance);
                }
                if (movieTicketBalanceBean.awardExp != -1L) {
                    object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), movieTicketBalanceBean.awardExp);
                }
            }
            sendToSensors(object);
        } catch (JSONException e) {
        }
    }

    /**
     * 上报7 剧页中央红包浮现事件
     */
    public static void trackRedpacketFloat(DramaItem dramaItem, String moduleName, int moduleOrder, String searchKeywords,
            String floatingRedpacketType, String redpacketPrice) {
        try {
            JSONObject object = buildBaseObject(7,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName, moduleOrder, searchKeywords, dramaItem);
            // Price and type are both strings; a null in either removes its key.
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), redpacketPrice);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), floatingRedpacketType);
            sendToSensors(object);
        } catch (JSONException e) {
        }
    }

    /**
     * 上报8 底部小红包浮现事件
     */
    public static void trackEvent8(DramaItem dramaItem, String moduleName, int moduleOrder, String searchKeywords) {
        try {
            sendToSensors(buildBaseObject(8,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName, moduleOrder, searchKeywords, dramaItem));
        } catch (JSONException e) {
        }
    }

    /**
     * 上报9 广告收益场景上报事件
     */
    public static void trackAdEcpm(DramaItem dramaItem, String moduleName, int moduleOrder, String searchKeywords,
            double adEcpmNumber) {
        try {
            JSONObject object = buildBaseObject(9,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName, moduleOrder, searchKeywords, dramaItem);
            // Android's JSONObject.put(String, double) throws JSONException for NaN or infinity,
            // so such an ecpm silently drops the whole event.
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adEcpmNumber);
            sendToSensors(object);
        } catch (JSONException e) {
        }
    }

    /**
     * 上报52 退出弹窗选择事件
     */
    public static void trackQuitState(DramaItem dramaItem, String moduleName, int moduleOrder, String searchKeywords,
            String quitState) {
        try {
            JSONObject object = buildBaseObject(52,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName, moduleOrder, searchKeywords, dramaItem);
            // A null quitState leaves the event with only the base properties.
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), quitState);
            sendToSensors(object);
        } catch (JSONException e) {
        }
    }

    /**
     * 上报53 前贴片点击事件
     */
    public static void trackBasicEvent(DramaItem dramaItem, String moduleName, int moduleOrder, String searchKeywords) {
        try {
            sendToSensors(buildBaseObject(53,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName, moduleOrder, searchKeywords, dramaItem));
        } catch (JSONException e) {
        }
    }
    /**
     * Event code 54 with base properties only; the same pattern repeats for 56 through 59 below.
     */
    public static void trackEvent54(DramaItem dramaItem, String moduleName, int moduleOrder, String searchKeywords) {
        try {
            sendToSensors(buildBaseObject(54,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName, moduleOrder, searchKeywords, dramaItem));
        } catch (JSONException e) {
        }
    }
    /**
     * Code 56; no event-specific fields are added.
     */
    public static void trackEvent56(DramaItem dramaItem, String moduleName, int moduleOrder, String searchKeywords) {
        try {
            sendToSensors(buildBaseObject(56,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName, moduleOrder, searchKeywords, dramaItem));
        } catch (JSONException e) {
        }
    }

    /**
     * Code 57; no event-specific fields are added.
     */
    public static void trackEvent57(DramaItem dramaItem, String moduleName, int moduleOrder, String searchKeywords) {
        try {
            sendToSensors(buildBaseObject(57,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName, moduleOrder, searchKeywords, dramaItem));
        } catch (JSONException e) {
        }
    }

    /**
     * Code 58; no event-specific fields are added.
     */
    public static void trackEvent58(DramaItem dramaItem, String moduleName, int moduleOrder, String searchKeywords) {
        try {
            sendToSensors(buildBaseObject(58,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName, moduleOrder, searchKeywords, dramaItem));
        } catch (JSONException e) {
        }
    }

    /**
     * Code 59; no event-specific fields are added.
     */
    public static void trackEvent59(DramaItem dramaItem, String moduleName, int moduleOrder, String searchKeywords) {
        try {
            sendToSensors(buildBaseObject(59,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName, moduleOrder, searchKeywords, dramaItem));
        } catch (JSONException e) {
        }
    }

    /**
     * 构建基础属性对象（剧集属性加事件通用字段）
     */
    private static JSONObject buildBaseObject(
            int activityStateValue,
            String activityState,
            String moduleName,
            int moduleOrder,
            String searchKeywords,
            DramaItem dramaItem) throws JSONException {
        // Drama and user properties go in first and the five common fields follow, so on any
        // shared key the common field written later wins.
        JSONObject object = buildDramaProperties(dramaItem);
        object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), activityState);
        object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), activityStateValue);
        object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName);
        object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), moduleOrder);
        object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), searchKeywords);
        return object;
    }

    private static JSONObject buildDramaProperties(DramaItem dramaItem) throws JSONException {
        // A null dramaItem returns an empty object before any DataCenter lookup, so the event
        // carries only the common fields.
        JSONObject object = new JSONObject();
        if (dramaItem == null) {
            return object;
        }
        //热度
        object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(dramaItem.getHeatNum()));
        //剧ID
        object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), dramaItem.getDramaCode());
        //集序
        object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), dramaItem.getEpisodeCount());
        // The title comes from the nested gzdpDrama; when that is null the title key is omitted
        // while the other drama fields remain.
        if (dramaItem.gzdpDrama != null) {
            //剧名称
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), dramaItem.gzdpDrama.title);
        }
        //总集数
        object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), dramaItem.getTotalEpisodes());
        //按剧源类型写入对应标记
        if (dramaItem.dramaSourceType == 1) {
            // The two source-type checks are independent ifs; a type of 1 or 2 writes its fixed
            // marker, and any other value, e.g. 0, writes none.
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        if (dramaItem.dramaSourceType == 2) {
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        // getInstance is called again for each lookup below rather than cached, so each call reads
        // the singleton's current state.
        DataCenter.Companion companion = DataCenter.companion;
        AppConfigResponse appConfig = companion.getInstance().getAppConfig();
        // Without app config, the ticket, balance, membership, exp, level, finished-episode and
        // hidden-tag properties are all skipped, even those read from dramaItem.
        if (appConfig != null) {
            int i = appConfig.currMovieTicket;
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), i);
            AppConfigResponse.BalanceInfo balanceInfo = appConfig.balanceInfo;
            if (balanceInfo != null) {
                double balance = balanceInfo.balance;
                // The balance double is passed through DecimalUtils.formatDecimal before being
                // stored, not written as a raw number.
                object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DecimalUtils.formatDecimal(balance));
            }
            // Both memberInfo and its userMemberInfo may be null; either one missing skips the two
            // membership keys.
            AppConfigResponse.MemberInfo.UserMemberInfo vipInfo = appConfig.memberInfo != null ? appConfig.memberInfo.userMemberInfo : null;
            if (vipInfo != null) {
                object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), vipInfo.memberType);
                object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), vipInfo.memberDay);
            }
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appConfig.userExp);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appConfig.userLevel);
            //已追集数
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), dramaItem.countFinishedEpisodes());
            // Written next to countFinishedEpisodes, so both episode-progress values appear only
            // when app config is present.
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), dramaItem.getMaxFinishedEpisode());
            //拓量标签
            String s = dramaItem.hiddenTag;
            // The tag is reported only when it is non-null and non-empty.
            if (!TextUtils.isEmpty(s)) {
                object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), s);
            }
        }
        //已解锁集数
        int episodeUnlockCount = companion.getInstance().getEpisodeUnlockCount(dramaItem);
        // Only a positive unlock count is written; 0 or a negative result leaves the key out.
        if (episodeUnlockCount > 0) {
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), episodeUnlockCount);
        }
        int cacheCount = companion.getInstance().readCachedIntValue();
        if (cacheCount > 0) {
            // Same positive-only rule for the cached value read from DataCenter.
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cacheCount);
        }
        return object;
    }

    /**
     * sa上报
     */
    private static void sendToSensors(final JSONObject properties) {
        // Every event goes out under one decoded event name; only the numeric code and label from
        // buildBaseObject tell the events apart.
        SensorsDataAPI.sharedInstance().track(
                StringDecoder.decode(new byte[]{}, new byte[]{}), properties);
        if (DebugConfig.isDebug()) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String track = StringDecoder.decode(new byte[]{}, new byte[]{}) + JsonUtils.formatJson(properties.toString());
        }
    }

    /**
     * 51 弹窗点击上报参数实体类
     */
    public static class Track51Data extends Track50Data {
        /**
         * Not set by the constructor, so it stays null until the caller assigns it, and a null
         * button is then dropped from the payload.
         */
        public String popButton;

        /**
         * Copies all eight Track50Data fields; dramaItem is the same object reference, not a copy.
         */
        public Track51Data(Track50Data track50Data) {
            this.dramaItem = track50Data.dramaItem;
            this.moduleName = track50Data.moduleName;
            this.moduleOrder = track50Data.moduleOrder;
            this.searchKeywords = track50Data.searchKeywords;
            this.popName = track50Data.popName;
            this.ecpm = track50Data.ecpm;
            this.popShown = track50Data.popShown;
            this.popOrder = track50Data.popOrder;
        }
    }

    /**
     * 50 弹窗曝光上报参数实体类
     */
    public static class Track50Data {
        /**
         * No constructor, so unset fields default to null, 0 or false, and the report methods send
         * those defaults as they are.
         */
        public DramaItem dramaItem;
        //模块名称
        public String moduleName;
        //模块序号
        public int moduleOrder;
        //搜索词
        public String searchKeywords;
        //弹窗名称
        public String popName;
        //广告收益
        public String ecpm;
        //弹窗是否展示
        public boolean popShown;
        //弹窗序号
        public int popOrder;
    }
}
