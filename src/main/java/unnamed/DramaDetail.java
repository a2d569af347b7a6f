/*
 * Holds one drama's detail record as public fields that fastjson binds by the JSON names in each
 * @JSONField annotation, so a Java field name can differ from its key, as finished does from
 * isFinished. A static copy builds a new instance field by field, and toString joins the values
 * into one text.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class DramaDetail {
    /**
     * Returns a new object with ten of the eleven fields assigned from the argument;
     * tubeDetailParam is not assigned, so it stays null in the copy. String fields share the same
     * references, which is harmless because strings are immutable, and a null argument throws
     * NullPointerException on the first read.
     */
    public static DramaDetail copy(DramaDetail dramaDetail) {
        DramaDetail params = new DramaDetail();
        params.authorId = dramaDetail.authorId;
        params.authorName = dramaDetail.authorName;
        params.tubeId = dramaDetail.tubeId;
        params.tubeName = dramaDetail.tubeName;
        params.totalEpisodeCount = dramaDetail.totalEpisodeCount;
        params.playCount = dramaDetail.playCount;
        params.coverUrl = dramaDetail.coverUrl;
        params.finished = dramaDetail.finished;
        params.freeEpisodeCount = dramaDetail.freeEpisodeCount;
        params.unlockEpisodeCount = dramaDetail.unlockEpisodeCount;
        return params;
    }

    @JSONField(name = "tubeId")
    public long tubeId;

    @JSONField(name = "tubeName")
    public String tubeName;

    @JSONField(name = "coverUrl")
    public String coverUrl;

    @JSONField(name = "authorId")
    public String authorId;

    @JSONField(name = "authorName")
    public String authorName;

    @JSONField(name = "playCount")
    public long playCount;

    @JSONField(name = "totalEpisodeCount")
    public int totalEpisodeCount;

    /**
     * Bound to the JSON key isFinished while the Java field is named finished; changing the
     * annotation value would stop this flag from being read or written.
     */
    @JSONField(name = "isFinished")
    public boolean finished;

    @JSONField(name = "freeEpisodeCount")
    public int freeEpisodeCount;

    @JSONField(name = "unlockEpisodeCount")
    public int unlockEpisodeCount;

    /**
     * Typed as Object, so fastjson fills it with whatever structure the key holds rather than a
     * fixed class.
     */
    @JSONField(name = "kSTubeDetailParam")
    public Object tubeDetailParam;

    @Override
    public String toString() {
        // Each field value is preceded by the result of an i1ilill.li1llI1ll call, string values
        // are followed by a quote, and the text ends with a closing brace.
        return i1ilill.li1llI1ll(new byte[]{}, new byte[]{}) + authorId + "'" +
                i1ilill.li1llI1ll(new byte[]{}, new byte[]{}) + authorName + "'" +
                i1ilill.li1llI1ll(new byte[]{}, new byte[]{}) + tubeId +
                i1ilill.li1llI1ll(new byte[]{}, new byte[]{}) + tubeName + "'" +
                i1ilill.li1llI1ll(new byte[]{}, new byte[]{}) + totalEpisodeCount +
                i1ilill.li1llI1ll(new byte[]{}, new byte[]{}) + playCount +
                i1ilill.li1llI1ll(new byte[]{}, new byte[]{}) + coverUrl + "'" +
                i1ilill.li1llI1ll(new byte[]{}, new byte[]{}) + finished +
                i1ilill.li1llI1ll(new byte[]{}, new byte[]{}) + freeEpisodeCount +
                i1ilill.li1llI1ll(new byte[]{}, new byte[]{}) + unlockEpisodeCount +
                i1ilill.li1llI1ll(new byte[]{}, new byte[]{}) + tubeDetailParam +
                "}";
    }
}
