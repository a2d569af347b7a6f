/*
 * Plain data holder for a user's account state, filled by fastjson. JSONField names map JSON keys
 * to fields, such as "userLevel" to level; fields without the annotation are matched by their own
 * names.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class UserInfo2 {
    /**
     * Decoded once, when the class is first initialised.
     */
    public static final String DEFAULT_KEY = StringDecoder.decode(new byte[] {}, new byte[] {});

    public boolean isLoggedIn;
    public String sessionId;

    public boolean isNewUser;

    public String avatarUrl;
    public String nickname;

    /**
     * The three balances are separate doubles; nothing in this class keeps totalBalance equal to
     * the other two.
     */
    @JSONField(name = "balance")
    public double balance;
    @JSONField(name = "awardBalance")
    public double awardBalance;
    @JSONField(name = "totalBalance")
    public double totalBalance;

    @JSONField(name = "adTimes")
    public int adTimes;
    @JSONField(name = "addTimes")
    public int addTimes;

    public int status;

    @JSONField(name = "awardMovieTicket")
    public int awardMovieTicket;

    @JSONField(name = "currMovieTicket")
    public int currMovieTicket;

    @JSONField(name = "totalMovieTicket")
    public int totalMovieTicket;

    /**
     * Lists and nested objects stay null when their key is absent from the JSON.
     */
    @JSONField(name = "everydayTasks")
    public List<AppConfigResponse.ItemPair> everydayTasks;

    /**
     * Set to false explicitly, which is also Java's default for the other boolean fields.
     */
    public boolean isActive = false;

    @JSONField(name = "userStatisticalData")
    public AppConfigResponse.UserStatistics userStatisticalData;

    @JSONField(name = "awardExp")
    public long awardExp;

    @JSONField(name = "userExp")
    public long userExp;

    public boolean isBound;

    /**
     * Read from the "userLevel" key, not "level".
     */
    @JSONField(name = "userLevel")
    public int level;

    @JSONField(name = "currUnlockEpisodes")
    public List<Integer> currUnlockEpisodes;

    @JSONField(name = "viewDramaDetails")
    public List<AppConfigResponse.ViewDramaRecord> viewDramaDetails;

    public DramaItem settings;
    public boolean isEnabled;
    public boolean isOver;
    // Set by DataCenter when an add-ticket answer arrives: the load count
    public int currentCount;
}
