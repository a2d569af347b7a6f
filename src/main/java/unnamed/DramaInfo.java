/*
 * Holds one drama's listing entry as public fields bound to JSON keys through fastjson @JSONField
 * names, with status taking the INACTIVE or ACTIVE constant and current defaulting to 1. The
 * static copy produces a fresh entry whose progress starts over, and toString renders most fields
 * into one text.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class DramaInfo {

    /**
     * Copies ten fields but sets current to 1 instead of the source value, so a source at episode
     * 5 yields a copy at 1; urlPattern is not assigned and stays null. dramaExtra is shared, not
     * cloned, so changes made through either object show in both.
     */
    public static DramaInfo copy(DramaInfo dramaInfo) {
        DramaInfo params = new DramaInfo();
        params.dramaId = dramaInfo.dramaId;
        params.title = dramaInfo.title;
        params.coverImage = dramaInfo.coverImage;
        params.status = dramaInfo.status;
        params.total = dramaInfo.total;
        params.current = 1;
        params.type = dramaInfo.type;
        params.description = dramaInfo.description;
        params.scriptName = dramaInfo.scriptName;
        params.scriptAuthor = dramaInfo.scriptAuthor;
        params.dramaExtra = dramaInfo.dramaExtra;
        return params;
    }

    /**
     * Values for status; a newly constructed object starts as INACTIVE.
     */
    public static final int INACTIVE = 0;

    public static final int ACTIVE = 1;

    /**
     * The JSON key here is id, not dramaId.
     */
    @JSONField(name = "id")
    public long dramaId;

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "coverImage")
    public String coverImage;

    @JSONField(name = "status")
    public int status = INACTIVE;

    @JSONField(name = "total")
    public int total;

    /**
     * Stays at 1, the same value copy forces, when the parsed JSON lacks this key.
     */
    @JSONField(name = "current")
    public int current = 1;

    @JSONField(name = "type")
    public String type;

    /**
     * Read from and written to the JSON key desc.
     */
    @JSONField(name = "desc")
    public String description;

    @JSONField(name = "scriptName")
    public String scriptName;

    @JSONField(name = "scriptAuthor")
    public String scriptAuthor;

    @JSONField(name = "csjDPDrama")
    public Object dramaExtra;

    @JSONField(name = "urlPattern")
    public String urlPattern;

    @Override
    public String toString() {
        // Interleaves i1ilill.li1llI1ll results with field values; dramaExtra and urlPattern are
        // left out, and the text closes with a quote and a brace.
        return i1ilill.li1llI1ll(new byte[]{}, new byte[]{}) + dramaId +
                i1ilill.li1llI1ll(new byte[]{}, new byte[]{}) + title + "'" +
                i1ilill.li1llI1ll(new byte[]{}, new byte[]{}) + coverImage + "'" +
                i1ilill.li1llI1ll(new byte[]{}, new byte[]{}) + status +
                i1ilill.li1llI1ll(new byte[]{}, new byte[]{}) + total +
                i1ilill.li1llI1ll(new byte[]{}, new byte[]{}) + current +
                i1ilill.li1llI1ll(new byte[]{}, new byte[]{}) + type + "'" +
                i1ilill.li1llI1ll(new byte[]{}, new byte[]{}) + description + "'" +
                i1ilill.li1llI1ll(new byte[]{}, new byte[]{}) + scriptName + "'" +
                i1ilill.li1llI1ll(new byte[]{}, new byte[]{}) + scriptAuthor + "'}";
    }
}
