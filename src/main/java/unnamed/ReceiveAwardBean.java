/*
 * fastjson fills the inherited UserInfo2 fields together with the ones declared here, so one
 * response gives both the balance and the award.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

/** Result of an award request: the balance fields of {@link UserInfo2} plus the award itself. */
public class ReceiveAwardBean extends UserInfo2 {
    @JSONField(name = "amount")
    public double amount;
    @JSONField(name = "title")
    public String title;
    @JSONField(name = "subtitle")
    public String subtitle;
    @JSONField(name = "coins")
    public long coins;
    @JSONField(name = "totalCoins")
    public long totalCoins;
    @JSONField(name = "rewardCount")
    public int rewardCount;
    @JSONField(name = "bonusAmount")
    public double bonusAmount;
    @JSONField(name = "totalAmount")
    public double totalAmount;
    @JSONField(name = "extraInfo")
    public String extraInfo;
    @JSONField(name = "type")
    public int type;
    @JSONField(name = "redpacketPrice")
    public double redpacketPrice;
    @JSONField(name = "price")
    public double price;
    /**
     * showBalance is text rather than a number, so it is kept exactly as the server sends it.
     */
    @JSONField(name = "showBalance")
    public String showBalance;

    public double kArp;
    public double kSp;
    public int limitCount;
    public int awardLimit;
    public int lotteryCount;
    public double awardAmount;
    public String awardText;
    public double rewardAmount;
    public double rewardRate;
    public int rewardLimit;
    public int currentIndex;
    public long taskId;
    public int taskStep;

    /**
     * dramaItem is parsed as a nested DramaItem object when the key is present.
     */
    public String flowId;
    public DramaItem dramaItem;
}
