/*
 * Builds analytics event properties for activity pages, pop-ups and member goods, and sends them
 * through the Sensors Analytics SDK. Each public track method starts from buildEventProperties,
 * puts a numeric code, adds the optional page entry and hands the object to trackEvent. All but
 * trackPageEvent53 also put a fixed decoded label; trackPageEvent53 puts the countdown instead.
 * The class keeps no state beyond the decoded page-entry key, so the track methods can be called
 * in any order. A JSONException at any step drops the whole event without a trace.
 */
package unnamed;

import android.text.TextUtils;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.drama.datacenter.DataCenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityTracker {

    /**
     * Property key used by putActivityPageEntry for every event; it is decoded once, when the
     * class is initialized.
     */
    public static final String activityPageKey = StringDecoder.decode(
            new byte[] {}, new byte[] {}
    );


    public ActivityTracker() {
    }


    /**
     * Sends a pop-up click with code 54 plus the pop-up name and button. It passes null to
     * buildEventProperties, so the base properties hold only the usage counter.
     */
    public static void trackPopClick(String activityPageEntry, String popName, String popButton) {
        try {
            JSONObject prop = buildEventProperties(null);
            prop.put(StringDecoder.decode(
                    new byte[] {}, new byte[] {}
            ), 54);
            prop.put(StringDecoder.decode(
                    new byte[] {}, new byte[] {}
            ), StringDecoder.decode(
                    new byte[] {}, new byte[] {}
            ));
            prop.put(StringDecoder.decode(
                    new byte[] {}, new byte[] {}
            ), popName);
            prop.put(StringDecoder.decode(
                    new byte[] {}, new byte[] {}
            ), popButton);

            putActivityPageEntry(prop, activityPageEntry);
            // Sent only after every put has succeeded; an earlier JSONException skips the send.
            trackEvent(prop);
        } catch (JSONException e) {
            /* intentionally blank */
        }
    }

    /**
     * Sends a page event with code 55 and its fixed label, carrying only the usage counter and the
     * optional page entry.
     */
    public static void trackPageEvent55(String activityPageEntry) {
        try {
            JSONObject prop = buildEventProperties(null);
            prop.put(StringDecoder.decode(
                    new byte[] {}, new byte[] {}
            ), 55);
            prop.put(StringDecoder.decode(
                    new byte[] {}, new byte[] {}
            ), StringDecoder.decode(
                    new byte[] {}, new byte[] {}
            ));

            putActivityPageEntry(prop, activityPageEntry);
            trackEvent(prop);
        } catch (JSONException e) {
            /* intentionally blank */
        }
    }

    /**
     * Sends a goods event with code 2; passing goodConfig pulls in the price, period, merchant and
     * pay-count fields from buildEventProperties.
     */
    public static void trackGoodsEvent2(String activityPageEntry, AppConfigResponse.MemberInfo.MemberGoods goodConfig) {
        try {
            JSONObject prop = buildEventProperties(goodConfig);
            prop.put(StringDecoder.decode(
                    new byte[] {}, new byte[] {}
            ), 2);
            prop.put(StringDecoder.decode(
                    new byte[] {}, new byte[] {}
            ), StringDecoder.decode(
                    new byte[] {}, new byte[] {}
            ));

            putActivityPageEntry(prop, activityPageEntry);
            trackEvent(prop);
        } catch (JSONException e) {
           /* intentionally blank */
        }
    }

    /**
     * Adds the supplier return detail only when the properties object exists and the detail is
     * non-empty; otherwise the key is left out rather than sent blank.
     */
    private static void putSupplierReturnDetail(final JSONObject properties, final String supplierReturnDetail) throws JSONException {
        if (properties != null && !TextUtils.isEmpty(supplierReturnDetail)) {
            properties.put(StringDecoder.decode(
                    new byte[] {}, new byte[] {}
            ), supplierReturnDetail);
        }
    }

    /**
     * Sends a goods event with code 3, built from the same goods fields as trackGoodsEvent2.
     */
    public static void trackGoodsView(String activityPageEntry, AppConfigResponse.MemberInfo.MemberGoods goodConfig) {
        try {
            JSONObject prop = buildEventProperties(goodConfig);
            prop.put(StringDecoder.decode(
                    new byte[] {}, new byte[] {}
            ), 3);
            prop.put(StringDecoder.decode(
                    new byte[] {}, new byte[] {}
            ), StringDecoder.decode(
                    new byte[] {}, new byte[] {}
            ));

            putActivityPageEntry(prop, activityPageEntry);
            trackEvent(prop);
        } catch (JSONException e) {
            /* intentionally blank */
        }
    }

    /**
     * Sends a page event with code 1 and its fixed label, with no goods fields.
     */
    public static void trackPageView(String activityPageEntry) {
        try {
            JSONObject prop = buildEventProperties(null);
            prop.put(StringDecoder.decode(
                    new byte[] {}, new byte[] {}
            ), 1);
            prop.put(StringDecoder.decode(
                    new byte[] {}, new byte[] {}
            ), StringDecoder.decode(
                    new byte[] {}, new byte[] {}
            ));

            putActivityPageEntry(prop, activityPageEntry);
            trackEvent(prop);
        } catch (JSONException e) {
             /* intentionally blank */
        }
    }




    /**
     * Returns a new JSONObject on each call, so callers can add their own fields without touching
     * other events. With a null goodConfig the usage counter is the only field set.
     */
    public static JSONObject buildEventProperties(AppConfigResponse.MemberInfo.MemberGoods goodConfig) throws JSONException {
        final JSONObject result = new JSONObject();
        if (goodConfig != null) {
            // Prices are sent as BigDecimal so the exact decimal text is kept. A malformed string
            // is printed and its key is skipped, while the rest of the properties still build.
            if (!TextUtils.isEmpty(goodConfig.firstPrice)) {
                try {
                    BigDecimal firstPrice = new BigDecimal(goodConfig.firstPrice);
                    result.put(StringDecoder.decode(
                            new byte[] {}, new byte[] {}
                    ), firstPrice);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // Starts at 0, so a failed conversion in the branch below still sends a value.
            double durationHours = 0d;
            // Period type 2 is divided by 24 and rounded half-up to two places: firstPeriod 36
            // gives 1.50 and 10 gives 0.42. Any other type sends firstPeriod unchanged.
            if (goodConfig.firstPeriodType == 2) {
                try {
                    durationHours = new BigDecimal(goodConfig.firstPeriod).divide(new BigDecimal(24), 2, RoundingMode.HALF_UP).doubleValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                durationHours = goodConfig.firstPeriod;
            }
            result.put(StringDecoder.decode(
                    new byte[] {}, new byte[] {}
            ), durationHours);


            // Parsed the same way as firstPrice: an empty value is skipped, and a malformed value
            // is printed and skipped.
            if (!TextUtils.isEmpty(goodConfig.unitPrice)) {
                try {
                    BigDecimal unitPrice = new BigDecimal(goodConfig.unitPrice);
                    result.put(StringDecoder.decode(
                            new byte[] {}, new byte[] {}
                    ), unitPrice);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // Same empty and malformed handling as the two prices above.
            if (!TextUtils.isEmpty(goodConfig.timeliness)) {
                try {
                    BigDecimal timeliness = new BigDecimal(goodConfig.timeliness);
                    result.put(StringDecoder.decode(
                            new byte[] {}, new byte[] {}
                    ), timeliness);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // The pay count comes from the shared DataCenter member info, not from goodConfig, and
            // is left out when that info is null.
            final AppConfigResponse.MemberInfo.UserMemberInfo userMemberInfo = DataCenter.Companion.getInstance().getConfigInfoId();
            if (userMemberInfo != null) {
                result.put(StringDecoder.decode(
                        new byte[] {}, new byte[] {}
                ), userMemberInfo.payTimes);
            }

            // The commodity name is put without an empty check, unlike the two merchant fields
            // below, which are added only when non-empty.
            result.put(StringDecoder.decode(
                    new byte[] {}, new byte[] {}
            ), goodConfig.commodityName);
            if (!TextUtils.isEmpty(goodConfig.mchid)) {
                result.put(StringDecoder.decode(
                        new byte[] {}, new byte[] {}
                ), goodConfig.mchid);
            }

            if (!TextUtils.isEmpty(goodConfig.merchantSubjectName)) {
                result.put(StringDecoder.decode(
                        new byte[] {}, new byte[] {}
                ), goodConfig.merchantSubjectName);
            }
        }

        // Added to every event, including those built without a goods config.
        result.put(StringDecoder.decode(
                new byte[] {}, new byte[] {}
        ), AppUsageStore.INSTANCE.getCounter());

        return result;
    }


    /**
     * Sends a pop-up display with code 53, its fixed label and the pop-up name.
     */
    public static void trackPopShow(String activityPageEntry, String popName) {
        try {
            JSONObject prop = buildEventProperties(null);
            prop.put(StringDecoder.decode(
                    new byte[] {}, new byte[] {}
            ), 53);
            prop.put(StringDecoder.decode(
                    new byte[] {}, new byte[] {}
            ), StringDecoder.decode(
                    new byte[] {}, new byte[] {}
            ));
            prop.put(StringDecoder.decode(
                    new byte[] {}, new byte[] {}
            ), popName);

            putActivityPageEntry(prop, activityPageEntry);
            trackEvent(prop);
        } catch (JSONException e) {
            /* intentionally blank */
        }
    }


    /**
     * Every event is tracked under the same decoded event name on the SDK's shared instance; only
     * the properties differ from caller to caller.
     */
    private static void trackEvent(final JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(StringDecoder.decode(
                new byte[] {}, new byte[] {}
        ), properties);
        if (DebugConfig.isDebug()) {
            String tag = StringDecoder.decode(
                    new byte[] {}, new byte[] {}
            );
            String log = StringDecoder.decode(
                    new byte[] {}, new byte[] {}
            ) + JsonUtils.formatJson(properties.toString());
        }
    }

    /**
     * Sends a page event with code 51 and its fixed label.
     */
    public static void trackPageEvent51(String activityPageEntry) {
        try {
            JSONObject prop = buildEventProperties(null);
            prop.put(StringDecoder.decode(
                    new byte[] {}, new byte[] {}
            ), 51);
            prop.put(StringDecoder.decode(
                    new byte[] {}, new byte[] {}
            ), StringDecoder.decode(
                    new byte[] {}, new byte[] {}
            ));

            putActivityPageEntry(prop, activityPageEntry);
            trackEvent(prop);
        } catch (JSONException e) {
            /* intentionally blank */
        }
    }

    /**
     * Puts code 53 and then the given countdown exactly as passed, with no fixed label.
     */
    public static void trackPageEvent53(String activityPageEntry, String countdown) {
        try {
            JSONObject prop = buildEventProperties(null);
            prop.put(StringDecoder.decode(
                    new byte[] {}, new byte[] {}
            ), 53);
            prop.put(StringDecoder.decode(
                    new byte[] {}, new byte[] {}
            ), countdown);

            putActivityPageEntry(prop, activityPageEntry);
            trackEvent(prop);
        } catch (JSONException e) {
            /* intentionally blank */
        }
    }

    /**
     * Skips null properties and a null or empty entry, so events without an entry simply lack the
     * key.
     */
    private static void putActivityPageEntry(final JSONObject properties, final String activityPageEntry) throws JSONException {
        if (properties != null && !TextUtils.isEmpty(activityPageEntry)) {
            properties.put(activityPageKey, activityPageEntry);
        }
    }

    /**
     * Sends a goods event with code 4; the page entry and then the supplier detail are added, and
     * each is optional.
     */
    public static void trackGoodsWithSupplier(String activityPageEntry, AppConfigResponse.MemberInfo.MemberGoods goodConfig, String supplierReturnDetail) {
        try {
            JSONObject prop = buildEventProperties(goodConfig);
            prop.put(StringDecoder.decode(
                    new byte[] {}, new byte[] {}
            ), 4);
            prop.put(StringDecoder.decode(
                    new byte[] {}, new byte[] {}
            ), StringDecoder.decode(
                    new byte[] {}, new byte[] {}
            ));

            putActivityPageEntry(prop, activityPageEntry);
            putSupplierReturnDetail(prop, supplierReturnDetail);
            trackEvent(prop);
        } catch (JSONException e) {
            /* intentionally blank */
        }
    }
}
