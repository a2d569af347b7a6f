package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

/** Radar red packet of the home data. */
public class RadarRedpackBean {
    @JSONField(name = "status")
    public int status;
    @JSONField(name = "info")
    public RadarRedpackItemBean info;
    /** 1 while the play page is in the background (no play), 2 once it is back. */
    public int updateNoPlayScene;

    /** Progress of the radar red packet. */
    public static class RadarRedpackItemBean {
        @JSONField(name = "current")
        public int current;
        @JSONField(name = "total")
        public int total;
        @JSONField(name = "items")
        public int items;
    }
}
