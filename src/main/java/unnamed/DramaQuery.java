package unnamed;

/** Parameters of a ticket/unlock request for one drama episode. */
public class DramaQuery {
    public String heatNum;
    public int unlockNum;
    public int episodeSize;
    public String skitKey;
    public int type;
}
