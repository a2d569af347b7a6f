/*
 * fastjson fills each public field from the JSON key named in its @JSONField, parsing the nested
 * info and progress objects into Info and Progress. A key absent from the JSON leaves the Java
 * default: 0 for numbers and null for objects and lists.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/** Progress red packet of the home data. */
public class ProgressRedpackBean {
    @JSONField(name = "redpackId")
    public int redpackId;
    @JSONField(name = "dramaId")
    public int dramaId;
    @JSONField(name = "status")
    public int status;
    @JSONField(name = "watchVideoAmount")
    public double watchVideoAmount;
    @JSONField(name = "amount")
    public double amount;
    @JSONField(name = "info")
    public Info info;
    @JSONField(name = "progress")
    public Progress progress;

    public static class Info {
        @JSONField(name = "amountList")
        public List<Double> amountList;
    }

    public static class Progress {
        @JSONField(name = "index")
        public int index;
        @JSONField(name = "current")
        public int current;
        @JSONField(name = "total")
        public int total;
        @JSONField(name = "items")
        public List<Double> items;
    }
}
