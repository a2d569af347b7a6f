package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

/** High-eCPM comparison rule: over the recent ad views, how far above them an eCPM must be. */
public class RecentStat {
    @JSONField(name = "recentTimes")
    public int recentTimes;
    @JSONField(name = "beyondPercent")
    public double beyondPercent;

    @Override
    public String toString() {
        return recentTimes + "/" + beyondPercent;
    }
}
