package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

/** Radar red packet of the home data. */
public class RadarRedpackBean {
    @JSONField(name = "status")
    public int status;
    @JSONField(name = "info")
    public RadarRedpackItemBean info;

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
