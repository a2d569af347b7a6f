/*
 * Data model laid out for fastjson, where each @JSONField name gives the JSON key read into the
 * field it annotates. The top-level object groups nested static classes for balance,
 * configuration, ad settings, membership, statistics, withdrawals and per-drama viewing records,
 * and some of those nest further types such as member goods and balance ratio configs. Only
 * MemberGoods and BalanceRatioConfig carry logic: MemberGoods inspects its payTypes list to report
 * and pick a pay type, and BalanceRatioConfig builds a text form of its fields. Fields given
 * values in their declarations keep those values when a parsed payload omits their key.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class AppConfigResponse {
    /**
     * Each of the three label constants is built once, at class initialisation, by
     * StringDecoder.decode from a pair of byte arrays.
     */
    public static final String LABEL_PRIMARY = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String LABEL_SECONDARY = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String LABEL_TERTIARY = StringDecoder.decode(new byte[]{}, new byte[]{});

    @JSONField(name = "currTime")
    public long currTime;
    @JSONField(name = "balanceInfo")
    public BalanceInfo balanceInfo;
    @JSONField(name = "configInfo")
    public ConfigInfo configInfo;
    @JSONField(name = "fastAdConfig")
    public AdConfig fastAdConfig;
    @JSONField(name = "memberInfo")
    public MemberInfo memberInfo;
    @JSONField(name = "userStatisticalData")
    public UserStatistics userStatisticalData;
    @JSONField(name = "userCtime")
    public long userCtime;
    @JSONField(name = "totalMovieTicket")
    public int totalMovieTicket;
    @JSONField(name = "userMode")
    public String userMode;
    @JSONField(name = "userLevel")
    public int userLevel;
    @JSONField(name = "userExp")
    public long userExp;
    @JSONField(name = "highEcpmJudgeList")
    public List<VideoTimeRecord> highEcpmJudgeList;
    @JSONField(name = "newUser")
    public boolean newUser;
    @JSONField(name = "currMovieTicket")
    public int currMovieTicket;
    @JSONField(name = "dramaSourceType")
    public int dramaSourceType = 1;
    @JSONField(name = "viewDramaDetails")
    public List<ViewDramaRecord> viewDramaDetails = new ArrayList<>();
    @JSONField(name = "viewOrder")
    public int viewOrder = -1;
    @JSONField(name = "everydayTasks")
    public List<ItemPair> everydayTasks;
    @JSONField(name = "activityChannel")
    public int activityChannel;
    @JSONField(name = "withdrawInfos")
    public List<WithdrawInfo> withdrawInfos;
    @JSONField(name = "firstUnlockAwardStatus")
    public int firstUnlockAwardStatus;
    @JSONField(name = "withdrawGuide")
    public int withdrawGuide;
    @JSONField(name = "highEcpmComparePre")
    public RecentStat highEcpmComparePre;
    @JSONField(name = "lotteryAndLevelWithdrawVersion")
    public int lotteryAndLevelWithdrawVersion;
    @JSONField(name = "userGroupPlus")
    public int userGroupPlus;

    /**
     * Carries its own currMovieTicket, read from a different JSON location than the top-level
     * currMovieTicket field; nothing here keeps the two values in step.
     */
    @JSONField(name = "ticketInfo")
    public TicketInfo ticketInfo;

    public static class TicketInfo {
        @JSONField(name = "currMovieTicket")
        public int currMovieTicket;
    }

    /**
     * amount and withdrawId are held as Strings exactly as sent, so any arithmetic on amount needs
     * parsing by the caller.
     */
    public static class WithdrawInfo {
        @JSONField(name = "type")
        public int type;
        @JSONField(name = "amount")
        public String amount;
        @JSONField(name = "withdrawStatus")
        public int withdrawStatus;
        @JSONField(name = "withdrawId")
        public String withdrawId;
        @JSONField(name = "withdrawConditions")
        public List<WithdrawCondition> withdrawConditions;
        @JSONField(name = "ord")
        public int ord;

        /**
         * All three fields are plain ints with no declared defaults, so a condition missing a key
         * leaves that field at 0.
         */
        public static class WithdrawCondition {
            @JSONField(name = "conditionType")
            public int conditionType;
            @JSONField(name = "targetNum")
            public int targetNum;
            @JSONField(name = "lastShow")
            public int lastShow;
        }
    }

    /**
     * carouselDramas reuses ConfigInfo.RecommendDrama, so its entries read the same keys,
     * including id into dramaId.
     */
    public static class MemberInfo {
        @JSONField(name = "userMemberInfo")
        public UserMemberInfo userMemberInfo;
        @JSONField(name = "memberGoodsConfigs")
        public List<MemberGoods> memberGoodsConfigs;
        @JSONField(name = "carouselDramas")
        public List<ConfigInfo.RecommendDrama> carouselDramas;

        public static class UserMemberInfo {
            @JSONField(name = "startTime")
            public long startTime;
            @JSONField(name = "expireTime")
            public long expireTime;
            @JSONField(name = "memberType")
            public int memberType;
            @JSONField(name = "preOrderId")
            public String preOrderId;
            @JSONField(name = "memberDay")
            public int memberDay;
            @JSONField(name = "payTimes")
            public int payTimes;
        }

        /**
         * Prices such as unitPrice, originalPrice and firstPrice arrive as Strings, while the
         * pay-type fields are ints that the methods below compare against the TYPE_ constants.
         */
        public static class MemberGoods {
            @JSONField(name = "unitPrice")
            public String unitPrice;
            @JSONField(name = "remark")
            public String remark;
            @JSONField(name = "memberDay")
            public int memberDay;
            @JSONField(name = "originalPrice")
            public String originalPrice;
            @JSONField(name = "memberType")
            public int memberType;
            @JSONField(name = "status")
            public String status;
            @JSONField(name = "showCommodityName")
            public String showCommodityName;
            @JSONField(name = "firstPeriod")
            public int firstPeriod;
            @JSONField(name = "firstDeductionTime")
            public int firstDeductionTime;
            @JSONField(name = "firstPeriodType")
            public int firstPeriodType;
            @JSONField(name = "sdkVersionShow")
            public String sdkVersionShow;
            @JSONField(name = "commodityId")
            public String commodityId;
            @JSONField(name = "defaultPayType")
            public int defaultPayType;
            @JSONField(name = "merchantSubjectName")
            public String merchantSubjectName;
            @JSONField(name = "commodityName")
            public String commodityName;
            @JSONField(name = "icon")
            public String icon;
            @JSONField(name = "firstPrice")
            public String firstPrice;
            @JSONField(name = "payType")
            public int payType;
            @JSONField(name = "subDesc")
            public String subDesc;
            @JSONField(name = "firstDeductionType")
            public int firstDeductionType;
            @JSONField(name = "tips")
            public String tips;
            /**
             * May be null or empty after parsing; every method below checks both before reading
             * it, and its boxed Integer entries can themselves be null.
             */
            @JSONField(name = "payTypes")
            public List<Integer> payTypes;
            @JSONField(name = "timeliness")
            public String timeliness;
            @JSONField(name = "prdId")
            public String prdId;
            @JSONField(name = "expireTime")
            public long expireTime;
            @JSONField(name = "prdName")
            public String prdName;
            @JSONField(name = "shelveStatus")
            public String shelveStatus;
            @JSONField(name = "mchid")
            public String mchid;
            @JSONField(name = "commodityProperty")
            public String commodityProperty;

            /**
             * Scans payTypes for any entry equal to TYPE_ONE and stops at the first match; for
             * example [2, 1] returns true on the second entry, while null, [] or [2, 8] return
             * false.
             */
            public boolean supportsBasicPay() {
                if (payTypes != null && !payTypes.isEmpty()) {
                    for (Integer t : payTypes) {
                        // The null check must come first because comparing a null Integer with an
                        // int unboxes it and throws NullPointerException.
                        if (t != null && t == TYPE_ONE) {
                            return true;
                        }
                    }
                }
                return false;
            }

            /**
             * Same scan as supportsBasicPay but against TYPE_TWO, so [1, 2] gives true and [1, 4]
             * gives false.
             */
            public boolean supportsContractPay() {
                if (payTypes != null && !payTypes.isEmpty()) {
                    for (Integer t : payTypes) {
                        if (t != null && t == TYPE_TWO) {
                            return true;
                        }
                    }
                }
                return false;
            }

            // Default pay type if it is offered, otherwise the first offered one
            public int resolvePayType() {
                // defaultPayType must be positive and present in payTypes; contains boxes it, so
                // the match is by Integer value. With defaultPayType 2 and payTypes [1, 2] the
                // result is 2.
                if (defaultPayType > 0
                        && payTypes != null
                        && payTypes.contains(defaultPayType)) {
                    return defaultPayType;
                }
                // Falls back to the list's first entry: defaultPayType 4 with [1, 2] returns 1,
                // and defaultPayType 0 with [8] returns 8.
                if (payTypes != null && !payTypes.isEmpty()) {
                    return payTypes.get(0);
                }
                // Zero comes back whenever payTypes is null or empty, whatever defaultPayType
                // holds.
                return 0;
            }

            /**
             * TYPE_ONE and TYPE_TWO are the values the two support checks test for; unlike
             * TYPE_TEN, TYPE_TWENTY and TYPE_ONE_DEFAULT they are not final, so the checks read
             * whatever value those fields hold at call time.
             */
            public static final int TYPE_TEN = 10;
            public static int TYPE_TWO = 2;
            public static int TYPE_FOUR = 4;
            public static int TYPE_ONE = 1;
            public static int TYPE_EIGHT = 8;
            public static final int TYPE_TWENTY = 20;
            public static final int TYPE_ONE_DEFAULT = 1;
        }
    }

    /**
     * Money appears both as doubles (totalBalance, balance, withdrawMinMoney) and as the separate
     * showBalance String; nothing in this class derives one from the other.
     */
    public static class BalanceInfo {
        @JSONField(name = "totalBalance")
        public double totalBalance;
        @JSONField(name = "showBalance")
        public String showBalance;
        @JSONField(name = "effectTime")
        public long effectTime;
        @JSONField(name = "withdrawBalanceRatioConfigs")
        public List<BalanceRatioConfig> withdrawBalanceRatioConfigs;
        @JSONField(name = "userWithdrawInfo")
        public WithdrawConfig userWithdrawInfo;
        @JSONField(name = "adTimes")
        public int adTimes;
        @JSONField(name = "cashbackRate")
        public double cashbackRate;
        @JSONField(name = "balance")
        public double balance;
        @JSONField(name = "adTimesRedpackRateReverses")
        public List<RedpackRateReverse> adTimesRedpackRateReverses;
        @JSONField(name = "expireTime")
        public long expireTime;
        @JSONField(name = "withdrawMinMoney")
        public double withdrawMinMoney;
        @JSONField(name = "addTimes")
        public int addTimes;
        @JSONField(name = "balanceVersion")
        public int balanceVersion;

        /**
         * Holds a startLv/endLv pair with cashback and withdraw ratios; no ordering between the
         * two bounds is enforced here.
         */
        public static class BalanceRatioConfig {
            @JSONField(name = "configId")
            public int configId;
            @JSONField(name = "startLv")
            public long startLv;
            @JSONField(name = "endLv")
            public long endLv;
            @JSONField(name = "cashbackRatio")
            public double cashbackRatio;
            @JSONField(name = "withdrawRatio")
            public double withdrawRatio;
            @JSONField(name = "noWithdrawAllUpgrade")
            public int noWithdrawAllUpgrade;

            @Override
            public String toString() {
                // Concatenates decoded label strings with the fields in the order startLv, endLv,
                // withdrawRatio, noWithdrawAllUpgrade, cashbackRatio, configId and ends with a
                // closing brace; doubles use Java's default text form, so 0.5 stays 0.5 and 1
                // becomes 1.0.
                return StringDecoder.decode(new byte[]{},
                        new byte[]{}) + startLv
                        + StringDecoder.decode(new byte[]{},
                        new byte[]{}) + endLv
                        + StringDecoder.decode(new byte[]{},
                        new byte[]{}) + withdrawRatio
                        + StringDecoder.decode(new byte[]{},
                        new byte[]{})
                        + noWithdrawAllUpgrade
                        + StringDecoder.decode(new byte[]{},
                        new byte[]{})
                        + cashbackRatio + StringDecoder.decode(new byte[]{}, new byte[]{}) + configId
                        + "}";
            }
        }

        /**
         * Pairs an adTimes count with a redpackRate, both read as longs.
         */
        public static class RedpackRateReverse {
            @JSONField(name = "adTimes")
            public long adTimes;
            @JSONField(name = "redpackRate")
            public long redpackRate;
        }

        /**
         * Read from the userWithdrawInfo key of BalanceInfo; its money fields are ints while
         * withdrawRatio and cashbackRatio are doubles.
         */
        public static class WithdrawConfig {
            @JSONField(name = "todayWithdrawTimes")
            public int todayWithdrawTimes;
            @JSONField(name = "reachMinWithdrawTimes")
            public int reachMinWithdrawTimes;
            @JSONField(name = "configId")
            public int configId;
            @JSONField(name = "todayWithdrawMoneyLimit")
            public int todayWithdrawMoneyLimit;
            @JSONField(name = "todayWithdrawMoney")
            public int todayWithdrawMoney;
            @JSONField(name = "withdrawMoney")
            public int withdrawMoney;
            @JSONField(name = "configVersion")
            public int configVersion;
            @JSONField(name = "withdrawalOrder")
            public int withdrawalOrder;
            @JSONField(name = "withdrawRatio")
            public double withdrawRatio;
            @JSONField(name = "cashbackRatio")
            public double cashbackRatio;
            @JSONField(name = "withdrawTimes")
            public int withdrawTimes;
        }
    }

    /**
     * The JSON key id is read into dramaId, and the two episode lists hold episode identifiers as
     * Strings.
     */
    public static class ViewDramaRecord {
        /**
         * Defaults to -1 like the top-level viewOrder, so an absent key stays apart from 0.
         */
        @JSONField(name = "viewOrder")
        public int viewOrder = -1;
        @JSONField(name = "lastViewTime")
        public String lastViewTime;
        /**
         * Both episode lists start empty, so a record parsed without them can be iterated without
         * a null check.
         */
        @JSONField(name = "unLockEpisodes")
        public List<String> unLockEpisodes = new ArrayList<>();
        @JSONField(name = "finishEpisodes")
        public List<String> finishEpisodes = new ArrayList<>();
        @JSONField(name = "lastViewNo")
        public int lastViewNo;
        @JSONField(name = "id")
        public String dramaId;
        /**
         * Defaults to -1, so a record without this key reads differently from one carrying 0.
         */
        @JSONField(name = "receiveFinishAwardNo")
        public int receiveFinishAwardNo = -1;
    }

    /**
     * Total and today counters are separate fields; nothing in this class resets or sums them.
     */
    public static class UserStatistics {
        @JSONField(name = "totalFinishViewEpisode")
        public int totalFinishViewEpisode;
        @JSONField(name = "totalViewEpisode")
        public int totalViewEpisode;
        @JSONField(name = "totalAddTicketTimes")
        public int totalAddTicketTimes;
        @JSONField(name = "todayFinishViewEpisode")
        public int todayFinishViewEpisode;
        @JSONField(name = "todayAddTicketTimes")
        public int todayAddTicketTimes;
        @JSONField(name = "todayViewEpisode")
        public int todayViewEpisode;
        @JSONField(name = "dataTime")
        public long dataTime;
    }

    /**
     * maxBalanceAward and minEcpm come in as Strings while episodeBalanceAward and
     * viewFinishEpisodeRatio are doubles; the two list fields start empty, whereas lvConfigs
     * starts null.
     */
    public static class ConfigInfo {
        @JSONField(name = "maxBalanceAward")
        public String maxBalanceAward;
        @JSONField(name = "unlockEpisodeConfigInfo")
        public UnlockEpisodeConfig unlockEpisodeConfigInfo;
        @JSONField(name = "recommendDramaConfigs")
        public List<RecommendDrama> recommendDramaConfigs = new ArrayList<>();
        @JSONField(name = "dramaTypeConfigs")
        public List<DramaTypeConfig> dramaTypeConfigs = new ArrayList<>();
        @JSONField(name = "lvConfigs")
        public List<LvConfig> lvConfigs;
        @JSONField(name = "minEcpm")
        public String minEcpm;
        @JSONField(name = "viewFinishEpisodeRatio")
        public double viewFinishEpisodeRatio;
        @JSONField(name = "episodeBalanceAward")
        public double episodeBalanceAward;
        @JSONField(name = "globalAdAwardTicket")
        public int globalAdAwardTicket;

        /**
         * The id key is read into the String dramaId, the same as in ViewDramaRecord.
         */
        public static class RecommendDrama {
            @JSONField(name = "id")
            public String dramaId;
            @JSONField(name = "heatNum")
            public long heatNum;
            @JSONField(name = "dramaName")
            public String dramaName;
            @JSONField(name = "coverUrl")
            public String coverUrl;
            @JSONField(name = "recommendation")
            public String recommendation;
            @JSONField(name = "center")
            public int center;
        }

        public static class DramaTypeConfig {
            @JSONField(name = "type")
            public int type;
            @JSONField(name = "typeName")
            public String typeName;
            @JSONField(name = "specialIdxConfigs")
            public List<SpecialIdxConfig> specialIdxConfigs = new ArrayList<>();
            @JSONField(name = "excludeIds")
            public List<String> excludeIds = new ArrayList<>();
            @JSONField(name = "ord")
            public int ord;

            /**
             * Also reads id into a String dramaId, alongside an idx position and a heatType.
             */
            public static class SpecialIdxConfig {
                @JSONField(name = "idx")
                public int idx;
                @JSONField(name = "heatNum")
                public long heatNum;
                @JSONField(name = "heatType")
                public int heatType;
                @JSONField(name = "id")
                public String dramaId;
            }
        }

        public static class UnlockEpisodeConfig {
            @JSONField(name = "globalUnlockEpisode")
            public int globalUnlockEpisode;
            @JSONField(name = "specialUnlockConfigs")
            public List<SpecialUnlockConfig> specialUnlockConfigs = new ArrayList<>();

            public static class SpecialUnlockConfig {
                /**
                 * Here the id key is read into a long, whereas RecommendDrama and SpecialIdxConfig
                 * read their id keys into Strings.
                 */
                @JSONField(name = "id")
                public long dramaId;
                @JSONField(name = "idx")
                public int idx;
                @JSONField(name = "heatType")
                public int heatType;
            }
        }

        /**
         * Pairs lv with a startExp/endExp range; this class does no lookup over those ranges.
         */
        public static class LvConfig {
            @JSONField(name = "lv")
            public int lv;
            @JSONField(name = "startExp")
            public long startExp;
            @JSONField(name = "endExp")
            public long endExp;
        }
    }

    public static class ItemPair {
        public int first;
        public int second;
    }

    /**
     * Numeric settings are doubles, so fractional values survive parsing; rewardVideoEcpmDiscount
     * and secondAdToast stay Strings.
     */
    public static class AdConfig {
        @JSONField(name = "autoPlayDramaSec")
        public double autoPlayDramaSec;
        @JSONField(name = "firstAdTimeoutSec")
        public double firstAdTimeoutSec;
        @JSONField(name = "firstAdMinEcpm")
        public double firstAdMinEcpm;
        @JSONField(name = "interactionAdTimeoutSec")
        public double interactionAdTimeoutSec;
        @JSONField(name = "rewardVideoEcpmDiscount")
        public String rewardVideoEcpmDiscount;
        @JSONField(name = "interactionAdIntervalSec")
        public double interactionAdIntervalSec;
        @JSONField(name = "redPacketAutoOpenSec")
        public double redPacketAutoOpenSec;
        @JSONField(name = "secondAdToast")
        public String secondAdToast;
    }
}
