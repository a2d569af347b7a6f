package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

/** One entry of the stored streak records: a device key with its v (active day) and v2 (active count). */
public class RecordEntry {
    public String key;
    @JSONField(name = "v")
    public Integer firstValue;
    @JSONField(name = "v2")
    public Integer secondValue;
}
