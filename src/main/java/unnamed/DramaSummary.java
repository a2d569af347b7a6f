package unnamed;

import java.util.List;

/** One drama type of the home page with its dramas. */
public class DramaSummary {
    public int type;
    public String typeName;
    public List<DramaItem> dramaItems;
}
