/*
 * Decides whether an ad position may be shown, using placement rules kept as JSON in an MMKV
 * store. Rules load lazily on the first check, or updateRules replaces them in memory and writes
 * the JSON back on a background executor. When the JSON is parsed, a rule is kept only if one of
 * its user-group entries matches this device, and it is keyed by its placement. canShowAd looks up
 * that rule and allows the ad only while the days since install stay below its day limit and the
 * launch count stays within its launch limit; any other outcome gives false.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdShowLimiter {

    private static final String emptyKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String cacheKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String logTag = StringDecoder.decode(new byte[]{}, new byte[]{}) + AdShowLimiter.class.getSimpleName();

    /**
     * Null means the rules are not loaded yet, and getRules uses that to load them. If parsing
     * gives no list, this stays null and the next check tries the store again.
     */
    private Map<String, LimitRule> ruleMap = null;
    /**
     * Holds the last rule JSON under cacheKey, so rules survive restarts.
     */
    private final MMKV kvStore = MmkvProvider.getInstance().getMmkv(StringDecoder.decode(new byte[]{}, new byte[]{}));

    /**
     * Class initialization creates the one instance on first access, with no explicit locking.
     */
    public static final class SingletonHolder {
        private static final AdShowLimiter INSTANCE = new AdShowLimiter();

        private SingletonHolder() {
        }

        public static AdShowLimiter getInstance() {
            return INSTANCE;
        }
    }


    /**
     * Any failure is swallowed. The in-memory rules are already in place, so only persistence is
     * lost.
     */
    private void saveRules(final String rulesJson) {
        try {
            kvStore.encode(cacheKey, rulesJson);
        } catch (Exception e) {

        }
    }

    public static AdShowLimiter getInstance() {
        return SingletonHolder.getInstance();
    }

    private AdShowLimiter() {
    }

    /**
     * Reads the store only while ruleMap is null, with "" as the default when nothing is cached.
     */
    private Map<String, LimitRule> getRules() {
        if (ruleMap == null){
            String configJson = kvStore.decodeString(cacheKey, "");
            parseRules(configJson);
        }
        return ruleMap;
    }

    /**
     * Builds a new map only when the JSON yields a list. For example, userGroup "A" and "B" joined
     * by the separator with placement "p1" registers p1 when the device matches A or B. A later
     * rule with the same placement replaces an earlier one.
     */
    private void parseRules(String configJson) {
        if (configJson != null) {
            try {
                List<LimitRule> adRules = JSON.parseArray(configJson, LimitRule.class);
                if (adRules != null) {
                    ruleMap = new HashMap<>();
                    for (LimitRule adRule : adRules) {
                        String[] strings = adRule.splitUserGroups();
                        for (String deviceMatch : strings) {
                            // 用户分组匹配时登记该广告位的规则
                            if (CheckDigitUtils.containsDeviceCode(deviceMatch)) {
                                ruleMap.put(adRule.adPlacement, adRule);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public boolean canShowAd(String adPositionId) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String checkMessage = adPositionId + StringDecoder.decode(new byte[]{}, new byte[]{});
        final Map<String, LimitRule> adRules = getRules();
        if (adRules == null) {
            String message = adPositionId + StringDecoder.decode(new byte[]{}, new byte[]{});
            String resultMessage = adPositionId + StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            return false;
        }


        if (adRules.isEmpty()) {
            String message = adPositionId + StringDecoder.decode(new byte[]{}, new byte[]{});
            String resultMessage = adPositionId + StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            return false;
        }

        // Only positions with a rule that matched this device can pass. Any other position falls
        // to the final else and returns false.
        if (adRules.containsKey(adPositionId)) {
            final LimitRule rule = adRules.get(adPositionId);
            if (rule == null) {
                String message = adPositionId + StringDecoder.decode(new byte[]{}, new byte[]{});
                String resultMessage = adPositionId + StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                return false;
            }
            String ruleMessage = adPositionId + StringDecoder.decode(new byte[]{}, new byte[]{});
            final String dayAndTimes = rule.dayAndTimes;
            try {
                // The first part is the day limit and the second is the launch limit. A null
                // value, a missing part or a non-number throws, and the catch below returns false.
                final String[] parts = dayAndTimes.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                final int maxDays = Integer.parseInt(parts[0]);
                final int maxTimes = Integer.parseInt(parts[1]);
                String maxDaysMessage = adPositionId + StringDecoder.decode(new byte[]{}, new byte[]{}) + maxDays;
                String maxTimesMessage = adPositionId + StringDecoder.decode(new byte[]{}, new byte[]{}) + maxTimes;

                final IUserService userInfo = ComponentManager.Companion.getInstance().getUserProvider().getUserInfo();
                // Without user info, the current time is used, so days is 0 and the check passes
                // whenever maxDays is above 0.
                final long lastUpdateTime = userInfo != null ? userInfo.firstInstallTime : System.currentTimeMillis();
                final long days = DateUtils.dayDiffIgnoringTime(lastUpdateTime, System.currentTimeMillis());
                String daysMessage = adPositionId + StringDecoder.decode(new byte[]{}, new byte[]{}) + days + StringDecoder.decode(new byte[]{}, new byte[]{});
                // Example with limits 3 and 5: days 0 to 2 pass and day 3 fails. Within that
                // window, launch count 5 passes and 6 fails. A day limit of 0 never shows the ad.
                if (days < maxDays) {
                    String elapsedMessage = adPositionId + StringDecoder.decode(new byte[]{}, new byte[]{}) + days;
                    // A launch limit of -1 means only the day window applies.
                    if (maxTimes == -1) {
                        String message = adPositionId + StringDecoder.decode(new byte[]{}, new byte[]{}) + maxTimes;
                        String resultMessage = adPositionId + StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        return true;
                    }
                    final long launchCount = AppPreferences.getLaunchCount();
                    String launchCountMessage = adPositionId + StringDecoder.decode(new byte[]{}, new byte[]{}) + launchCount + StringDecoder.decode(new byte[]{}, new byte[]{});
                    if (launchCount <= maxTimes) {
                        String message = adPositionId + StringDecoder.decode(new byte[]{}, new byte[]{}) + maxTimes;
                        String resultMessage = adPositionId + StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        return true;
                    } else {
                        String message = adPositionId + StringDecoder.decode(new byte[]{}, new byte[]{}) + days;
                        String resultMessage = adPositionId + StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        return false;
                    }
                } else {
                    String message = adPositionId + StringDecoder.decode(new byte[]{}, new byte[]{}) + days;
                    String resultMessage = adPositionId + StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    return false;
                }
            } catch (Exception e) {
                String message = adPositionId + StringDecoder.decode(new byte[]{}, new byte[]{}) + e.toString();
                String resultMessage = adPositionId + StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                return false;
            }
        } else {
            String message = adPositionId + StringDecoder.decode(new byte[]{}, new byte[]{});
            String resultMessage = adPositionId + StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            return false;
        }
    }

    /**
     * Null or empty input keeps the current rules. Parsing first makes the new rules apply right
     * away. The JSON is saved whether or not parsing produced rules.
     */
    public void updateRules(String adRulesJson) {
        if (!TextUtils.isEmpty(adRulesJson)) {
            parseRules(adRulesJson);
            BackgroundExecutor.getInstance().execute(() -> saveRules(adRulesJson));
        }
    }

    // 广告位的展示规则
    public static class LimitRule {
        /**
         * Device-group entries joined by the separator. Any one match registers the rule.
         */
        @JSONField(name = "userGroup")
        public String userGroup;
        /**
         * The day limit and the launch limit, joined by the separator used in canShowAd.
         */
        @JSONField(name = "dayAndTimes")
        public String dayAndTimes;
        @JSONField(name = "adPlacement")
        public String adPlacement;

        /**
         * A null group gives an empty array, so such a rule is never registered.
         */
        public String[] splitUserGroups() {
            if (userGroup != null) {
                return userGroup.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            return new String[0];
        }
    }
}
