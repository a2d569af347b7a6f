/*
 * Holds one match result parsed by fastjson, with JSON keys isMatch, owner and testName mapped to
 * the public fields.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class MatchResultInfo {

    @JSONField(name = "isMatch")
    public int matchFlag;
    @JSONField(name = "owner")
    public String owner;
    @JSONField(name = "testName")
    public String testName;

    /**
     * Joins decoded labels with the three field values, quoting owner and testName.
     */
    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + matchFlag
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + owner + "'"
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + testName + "'}";
    }
}
