package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

/** Home data of the server: the red packets offered on the play page. */
public class HomeData {
    @JSONField(name = "progressRedpackBean")
    public ProgressRedpackBean progressRedpackBean;
    @JSONField(name = "radarRedpackBean")
    public RadarRedpackBean radarRedpackBean;
}
