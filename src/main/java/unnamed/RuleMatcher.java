/*
 * Decides whether the current eCPM clears a threshold derived from cached ad statistics.
 * matchesRules first finds the range in configList containing the stored reward-video finish
 * count, and succeeds if the current eCPM is at least that range's ecpm. Otherwise it averages the
 * most recent stored eCPMs, scales the average by stat.beyondPercent and a fixed factor, and
 * succeeds if the current value reaches it. A missing config returns false, while a null list, a
 * null stat or an unparsable number only skips its own check.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.List;

/**
 * 规则匹配工具
 */
public class RuleMatcher {
    private static final String logTag = StringCipher.decrypt(new byte[]{}, new byte[]{});

    public static boolean matchesRules(List<VideoTimeRecord> configList, RecentStat stat, String currentEcpm) {
        if (DebugConfig.isDebug()) {
            StringCipher.decrypt(new byte[]{}, new byte[]{});
            if (configList != null) {
                configList.toString();
            }
            if (stat != null) {
                stat.toString();
            }
        }
        // With no cached config neither check runs and the method returns false.
        AdStatsData config = CachedConfigStore.loadConfig();
        if (config != null) {
            String configStr = StringCipher.decrypt(new byte[]{}, new byte[]{}) + config.toString();
            if (configList != null) {
                long currentVideoCount = config.rewardVideoFinishCount;
                // 只比较第一个包含当前次数的区间
                for (VideoTimeRecord record : configList) {
                    if (record.startVideoTimes <= currentVideoCount && currentVideoCount <= record.endVideoTimes) {
                        if (DebugConfig.isDebug()) {
                            String conStr = StringCipher.decrypt(new byte[]{}, new byte[]{}) + record.toString();
                        }
                        try {
                            BigDecimal currentEcpmDecimal = new BigDecimal(currentEcpm);
                            BigDecimal cfgEcpmDecimal = new BigDecimal(record.ecpm);
                            // compareTo ignores scale, so "10" and "10.00" count as equal and
                            // pass.
                            if (currentEcpmDecimal.compareTo(cfgEcpmDecimal) >= 0) {
                                if (DebugConfig.isDebug()) {
                                    StringCipher.decrypt(new byte[]{}, new byte[]{});
                                }
                                return true;
                            }
                        } catch (Exception e) {
                        }
                        break;
                    }
                }
            }
            if (DebugConfig.isDebug()) {
                StringCipher.decrypt(new byte[]{}, new byte[]{});
            }
            if (stat != null && config.lastRewardVideoEcpms != null) {
                // The history is one delimited string. Every piece must parse as a number, or the
                // whole average check ends in the catch.
                String[] ecpmArray = config.lastRewardVideoEcpms.split(StringCipher.decrypt(new byte[]{}, new byte[]{}));
                List<String> historyEcpms = Arrays.asList(ecpmArray);
                int requiredTimes = stat.recentTimes;
                if (DebugConfig.isDebug()) {
                    String str = StringCipher.decrypt(new byte[]{}, new byte[]{}) + historyEcpms.size();
                }
                // When fewer values are stored than stat.recentTimes asks for, the average check
                // is skipped and the method returns false.
                if (historyEcpms.size() >= requiredTimes) {
                    if (DebugConfig.isDebug()) {
                        StringCipher.decrypt(new byte[]{}, new byte[]{});
                    }
                    // Inside this branch fetchCount always equals requiredTimes, e.g. 5 stored
                    // values with recentTimes 3 keep the last 3. With recentTimes 0 the list
                    // becomes empty, the division below throws, and the catch makes the check
                    // fail.
                    int fetchCount = Math.min(historyEcpms.size(), requiredTimes);
                    if (historyEcpms.size() > fetchCount) {
                        historyEcpms = historyEcpms.subList(historyEcpms.size() - fetchCount, historyEcpms.size());
                    }
                    try {
                        BigDecimal ecpmSum = new BigDecimal(0);
                        for (String ecpm : historyEcpms) {
                            ecpmSum = ecpmSum.add(new BigDecimal(ecpm));
                        }
                        // The division rounds HALF_UP at the sum's scale, and the result is then
                        // multiplied by beyondPercent and a fixed factor. For example, values 2, 4
                        // and 5 sum to 11 at scale 0, and 11 / 3 rounds to 4.
                        BigDecimal avgMatchedEcpm = ecpmSum.divide(new BigDecimal(historyEcpms.size()), RoundingMode.HALF_UP)
                                .multiply(new BigDecimal(stat.beyondPercent).multiply(new BigDecimal(StringCipher.decrypt(new byte[]{}, new byte[]{}))));
                        if (DebugConfig.isDebug()) {
                            String str = StringCipher.decrypt(new byte[]{}, new byte[]{}) + avgMatchedEcpm.toString();
                        }
                        BigDecimal currentEcpm1 = new BigDecimal(currentEcpm);
                        if (currentEcpm1.compareTo(avgMatchedEcpm) >= 0) {
                            if (DebugConfig.isDebug()) {
                                StringCipher.decrypt(new byte[]{}, new byte[]{});
                            }
                            return true;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        if (DebugConfig.isDebug()) {
            StringCipher.decrypt(new byte[]{}, new byte[]{});
        }
        return false;
    }
}
